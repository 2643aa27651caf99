/*
 * A four-stage herb crop whose allowed soil depends on its Habitat, with fertile soil accepted in
 * every case. On each random tick it has a 1-in-16 chance to grow one stage, provided the light
 * level above it is at least 9. Bone meal adds 2 to 5 stages, capped at 3. The constructor forces
 * no-collision, instant-break, non-opaque and random-tick settings onto whatever settings it
 * receives, and the outline grows taller with age.
 */
package rustic.fabric.registry;

import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public final class RusticHerbBlock extends class_2261 implements class_2256 {
	/**
	 * The habitat chosen at construction sets which floors the herb accepts.
	 */
	public enum Habitat {
		PLAINS,
		DESERT,
		CAVE
	}

	public static final class_2758 AGE = class_2758.method_11867("age", 0, 3);
	private static final class_265[] SHAPES = new class_265[]{
		class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 2.0, 16.0),
		class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 4.0, 16.0),
		class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 8.0, 16.0),
		class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 14.0, 16.0),
	};

	private final Habitat habitat;

	RusticHerbBlock(class_4970.class_2251 settings, Habitat habitat) {
		// These settings are applied on top of the caller's settings, so every herb shares them.
		super(settings.method_9634().method_9618().method_22488().method_9640());
		this.habitat = habitat;
		this.method_9590((class_2680)((class_2680)this.method_9595().method_11664()).method_11657(AGE, 0));
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(new class_2769[]{AGE});
	}

	protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) {
		// Fertile soil is checked before the habitat switch, so every habitat accepts it.
		if (floor.method_27852(RusticFabricContent.BLOCKS.get("fertile_soil"))) {
			return true;
		}
		return switch (habitat) {
			case DESERT -> floor.method_27852(class_2246.field_10102) || floor.method_27852(class_2246.field_10534) || floor.method_26164(class_3481.field_29822);
			// A cave herb grows on any block whose top face is a solid full square.
			case CAVE -> floor.method_26206(world, pos, class_2350.field_11036);
			case PLAINS -> floor.method_26164(class_3481.field_29822) || floor.method_27852(class_2246.field_10362) || floor.method_27852(RusticFabricContent.BLOCKS.get("fertile_soil"));
		};
	}

	public boolean method_9542(class_2680 state) {
		// Random ticks stop at age 3, so a mature herb costs no tick work.
		return (Integer)state.method_11654(AGE) < 3;
	}

	public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
		int age = (Integer)state.method_11654(AGE);
		// A stage is gained only when the herb is below age 3, the light above is at least 9, and
		// a 1-in-16 roll succeeds.
		if (age < 3 && world.method_22335(pos.method_10084(), 0) >= 9 && random.method_43048(16) == 0) {
			world.method_8652(pos, (class_2680)state.method_11657(AGE, age + 1), 2);
		}
	}

	@Override
	public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) {
		// Bone meal is refused at maturity.
		return (Integer)state.method_11654(AGE) < 3;
	}

	@Override
	public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) {
		return true;
	}

	@Override
	public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
		// For example, age 1 plus an increase of 2 already reaches the cap of 3.
		int increase = 2 + random.method_43048(4);
		world.method_8652(pos, (class_2680)state.method_11657(AGE, Math.min(3, (Integer)state.method_11654(AGE) + increase)), 2);
	}

	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPES[(Integer)state.method_11654(AGE)];
	}
}
