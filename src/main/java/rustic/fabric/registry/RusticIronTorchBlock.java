/*
 * A torch with light level 15 that either stands on a floor facing up or hangs on a wall facing
 * away from it. Placement, survival and neighbour updates all require the block behind it to show
 * a solid full face toward the torch, and when that support fails the torch becomes air. Each
 * facing selects its own outline. Display ticks emit smoke and flame at the flame's tip, shifted
 * toward the wall when the torch is wall-mounted.
 */
package rustic.fabric.registry;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

final class RusticIronTorchBlock extends class_2248 {
	/**
	 * The facing property includes down, but placement never picks down and survival rejects it.
	 */
	static final class_2753 FACING = class_2741.field_12525;
	private static final class_265 U = method_9541(6.4, 0.0, 6.4, 9.6, 11.2, 9.6);
	/**
	 * Each wall box hugs the edge next to its support: a torch facing north sits against the south
	 * edge (z 9.5 to 16).
	 */
	private static final class_265 N = method_9541(6.0, 0.0, 9.5, 10.0, 11.2, 16.0);
	private static final class_265 S = method_9541(6.0, 0.0, 0.0, 10.0, 11.2, 6.5);
	private static final class_265 W = method_9541(9.5, 0.0, 6.0, 16.0, 11.2, 10.0);
	private static final class_265 E = method_9541(0.0, 0.0, 6.0, 6.5, 11.2, 10.0);

	RusticIronTorchBlock(class_4970.class_2251 settings) {
		super(settings.method_22488().method_9631(state -> 15));
		this.method_9590((class_2680)((class_2680)this.method_9595().method_11664()).method_11657(FACING, class_2350.field_11036));
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(new class_2769[]{FACING});
	}

	public class_2680 method_9605(class_1750 context) {
		// Clicking the underside of a block counts as standing placement; the support check then
		// decides, and a failed check returns null, which cancels the placement.
		class_2350 facing = context.method_8038() == class_2350.field_11033 ? class_2350.field_11036 : context.method_8038();
		class_2680 state = (class_2680)this.method_9564().method_11657(FACING, facing);
		return state.method_26184(context.method_8045(), context.method_8037()) ? state : null;
	}

	public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
		class_2350 facing = (class_2350)state.method_11654(FACING);
		if (facing == class_2350.field_11033) {
			return false;
		}
		// The support is the block opposite the facing; for example, a torch facing north needs
		// the north face of the block to its south to be solid.
		class_2338 neighborPos = pos.method_10093(facing.method_10153());
		return world.method_8320(neighborPos).method_26206(world, neighborPos, facing);
	}

	@SuppressWarnings("deprecation")
	public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
		// Only an update coming from the support side can remove the torch, and only when the
		// torch can no longer survive.
		return direction == ((class_2350)state.method_11654(FACING)).method_10153() && !state.method_26184(world, pos)
			? class_2246.field_10124.method_9564()
			: super.method_9559(state, direction, neighborState, world, pos, neighborPos);
	}

	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return switch ((class_2350)state.method_11654(FACING)) {
			case field_11043 -> N;
			case field_11035 -> S;
			case field_11034 -> E;
			case field_11039 -> W;
			default -> U;
		};
	}

	public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
		class_2350 facing = (class_2350)state.method_11654(FACING);
		double x = pos.method_10263() + 0.5;
		double y = pos.method_10264() + 0.7;
		double z = pos.method_10260() + 0.5;
		// A wall torch shifts its particles 0.21875 toward the support; for example, facing east
		// moves x by −0.21875.
		if (facing.method_10166().method_10179()) {
			class_2350 opposite = facing.method_10153();
			x += 0.21875 * opposite.method_10148();
			z += 0.21875 * opposite.method_10165();
		}
		world.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.0, 0.0);
		world.method_8406(class_2398.field_11240, x, y, z, 0.0, 0.0, 0.0);
	}
}
