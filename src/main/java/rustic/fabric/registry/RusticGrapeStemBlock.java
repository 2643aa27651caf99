/*
 * A grape stem crop that sits on farmland or fertile soil, ages from 0 to 3 through random ticks
 * or bone meal, and when mature turns a horizontal, non-chain rope directly above it into a
 * grape-leaves crown with DISTANCE 0. Growth stops while the light level above the stem is below
 * 9. Breaking the stem walks the crown's rope axis in both directions and turns the leaves it owns
 * back into rope. Where a neighbouring stem's crown sits on the same line, the two stems split the
 * leaves between them. The code reads and writes the AXIS, DISTANCE and GRAPES properties of grape
 * leaves and the AXIS property of rope.
 */
package rustic.fabric.registry;

import net.minecraft.class_1799;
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
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

final class RusticGrapeStemBlock extends class_2261 implements class_2256 {
	static final class_2758 AGE = class_2758.method_11867("age", 0, 3);
	/**
	 * Outline boxes are indexed by AGE and measured in sixteenths of a block. Ages 2 and 3 share
	 * the full-height column, and the array needs one entry for each of AGE's 4 values.
	 */
	private static final class_265[] SHAPES = new class_265[]{
		method_9541(6.0, 0.0, 6.0, 10.0, 4.0, 10.0),
		method_9541(6.0, 0.0, 6.0, 10.0, 8.0, 10.0),
		method_9541(6.0, 0.0, 6.0, 10.0, 16.0, 10.0),
		method_9541(6.0, 0.0, 6.0, 10.0, 16.0, 10.0),
	};

	RusticGrapeStemBlock(class_4970.class_2251 settings) {
		super(settings);
		this.method_9590((class_2680)((class_2680)this.method_9595().method_11664()).method_11657(AGE, 0));
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(new class_2769[]{AGE});
	}

	protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) {
		// Only vanilla farmland or the registered fertile_soil block can support the stem, and the
		// soil block is looked up by name on every check.
		return floor.method_27852(class_2246.field_10362) || floor.method_27852(RusticFabricContent.BLOCKS.get("fertile_soil"));
	}

	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPES[(Integer)state.method_11654(AGE)];
	}

	/**
	 * Random ticks stay on at every age, because a mature stem still needs ticks to grow its
	 * crown.
	 */
	public boolean method_9542(class_2680 state) {
		return true;
	}

	// When the stem is removed, its vine crown and the leaves it owns turn back into rope, dropping any grapes.
	@SuppressWarnings("deprecation")
	public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 next, boolean moved) {
		super.method_9536(state, world, pos, next, moved);
		// The teardown runs only on the server, not during piston moves, and not when the new
		// state is still this block, so an age change never triggers it.
		if (!world.field_9236 && !moved && !next.method_27852(this)) {
			class_2338 crown = pos.method_10084();
			class_2680 leaf = world.method_8320(crown);
			class_2248 grapeLeaves = RusticFabricContent.BLOCKS.get("grape_leaves");
			// Only a crown (DISTANCE 0) directly above counts; grape leaves at any other distance
			// are left alone.
			if (leaf.method_27852(grapeLeaves) && (Integer)leaf.method_11654(RusticGrapeLeavesBlock.DISTANCE) == 0) {
				class_2350.class_2351 axis = (class_2350.class_2351)leaf.method_11654(RusticGrapeLeavesBlock.AXIS);
				class_2248 rope = RusticFabricContent.BLOCKS.get("rope");
				// An X-axis crown is scanned to the west and east; any other axis is scanned to
				// the north and south.
				for (class_2350 dir : axis == class_2350.class_2351.field_11048 ?
						new class_2350[]{class_2350.field_11039, class_2350.field_11034}
						: new class_2350[]{class_2350.field_11043, class_2350.field_11035}) {
					int length = 0;
					class_2338 scan = crown.method_10093(dir);
					boolean adjacentVine = false;
					// Counts the consecutive same-axis leaves outward, up to 64, and stops at a
					// gap, at a change of axis, or at another crown.
					while (length < 64) {
						class_2680 part = world.method_8320(scan);
						if (!part.method_27852(grapeLeaves) || part.method_11654(RusticGrapeLeavesBlock.AXIS) != axis) {
							break;
						}
						if ((Integer)part.method_11654(RusticGrapeLeavesBlock.DISTANCE) == 0) {
							// A crown found at the end of the scan counts as a rival vine only if
							// a stem stands beneath it.
							adjacentVine = world.method_8320(scan.method_10074()).method_27852(this);
							break;
						}
						length += 1;
						scan = scan.method_10093(dir);
					}
					// For example, with 5 leaves between this crown and a rival stemmed crown, max
					// is 2, so only the two nearest leaves are reclaimed; with no rival, every
					// counted leaf is reclaimed.
					int max = adjacentVine ? length / 2 : length;
					for (int i = 1; i <= max; i += 1) {
						class_2338 target = crown.method_10079(dir, i);
						class_2680 part = world.method_8320(target);
						// Conversion stops at the first block that is not a same-axis grape leaf
						// at DISTANCE 1.
						if (!part.method_27852(grapeLeaves) || (Integer)part.method_11654(RusticGrapeLeavesBlock.DISTANCE) != 1 || part.method_11654(RusticGrapeLeavesBlock.AXIS) != axis) {
							break;
						}
						if ((Boolean)part.method_11654(RusticGrapeLeavesBlock.GRAPES)) {
							// A leaf holding grapes drops 1 or 2 grapes before it is replaced.
							class_2248.method_9577(world, target, new class_1799(RusticFabricContent.ITEMS.get("grapes"), 1 + world.field_9229.method_43048(2)));
						}
						world.method_8652(target, (class_2680)rope.method_9564().method_11657(RusticRopeBlock.AXIS, axis), 3);
					}
				}
				// The crown itself becomes rope on the same axis, so the rope line is whole again.
				world.method_8652(crown, (class_2680)rope.method_9564().method_11657(RusticRopeBlock.AXIS, axis), 3);
			}
		}
	}

	public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
		if (world.method_22335(pos.method_10084(), 0) < 9) {
			return;
		}
		// Past the light check, each random tick has a 1-in-4 chance to do anything.
		if (random.method_43048(4) != 0) {
			return;
		}
		int age = (Integer)state.method_11654(AGE);
		if (age < 3) {
			world.method_8652(pos, (class_2680)state.method_11657(AGE, age + 1), 2);
			return;
		}
		class_2680 above = world.method_8320(pos.method_10084());
		// The rope above must not be a chain and must be horizontal; a vertical rope never becomes
		// a crown.
		if (above.method_26204() instanceof RusticRopeBlock rope && !rope.isChain() && above.method_11654(RusticRopeBlock.AXIS) != class_2350.class_2351.field_11052) {
			world.method_8652(pos.method_10084(), (class_2680)((class_2680)RusticFabricContent.BLOCKS.get("grape_leaves")
					.method_9564()
					.method_11657(RusticGrapeLeavesBlock.AXIS, above.method_11654(RusticRopeBlock.AXIS)))
					.method_11657(RusticGrapeLeavesBlock.DISTANCE, 0), 3);
		}
	}

	@Override
	public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) {
		// Bone meal applies while the stem is still growing; at age 3 it applies only if a
		// suitable rope is above, so it is not spent otherwise.
		if ((Integer)state.method_11654(AGE) < 3) {
			return true;
		}
		class_2680 above = world.method_8320(pos.method_10084());
		return above.method_26204() instanceof RusticRopeBlock rope && !rope.isChain() && above.method_11654(RusticRopeBlock.AXIS) != class_2350.class_2351.field_11052;
	}

	@Override
	public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) {
		return true;
	}

	@Override
	public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
		if ((Integer)state.method_11654(AGE) < 3) {
			// Adds 2 to 5 ages and clamps the result at 3, so from age 0 a roll of 0 gives age 2
			// and any higher roll gives age 3.
			world.method_8652(pos, (class_2680)state.method_11657(AGE, Math.min(3, (Integer)state.method_11654(AGE) + 2 + random.method_43048(4))), 2);
			return;
		}
		class_2680 above = world.method_8320(pos.method_10084());
		// Forms the same crown as a random tick would, but without the light check or the chance
		// roll.
		if (above.method_26204() instanceof RusticRopeBlock rope && !rope.isChain() && above.method_11654(RusticRopeBlock.AXIS) != class_2350.class_2351.field_11052) {
			world.method_8652(pos.method_10084(), (class_2680)((class_2680)RusticFabricContent.BLOCKS.get("grape_leaves")
					.method_9564()
					.method_11657(RusticGrapeLeavesBlock.AXIS, above.method_11654(RusticRopeBlock.AXIS)))
					.method_11657(RusticGrapeLeavesBlock.DISTANCE, 0), 3);
		}
	}
}
