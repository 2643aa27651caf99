/*
 * Adds a narrow, non-opaque facing block that passes right-clicks to a RusticCondenserBlock one
 * step opposite its facing. When no condenser is there, the click is passed on unhandled.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

final class RusticRetortBlock extends RusticHorizontalFacingBlock {
	/**
	 * 8-pixel-wide column, inset 4 pixels on each horizontal side, full height; it serves as both
	 * outline and collision shape.
	 */
	private static final class_265 RETORT_SHAPE = method_9541(4, 0, 4, 12, 16, 12);

	RusticRetortBlock(class_4970.class_2251 settings) {
		// Marked non-opaque so the thin shape does not hide neighbouring faces.
		super(settings.method_22488());
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return RETORT_SHAPE;
	}

	@Override
	public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return RETORT_SHAPE;
	}

	@Override
	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		class_2350 facing = (class_2350)state.method_11654(field_11177);
		// The condenser sits behind the retort; interactions are forwarded to it.
		class_2338 condenserPos = pos.method_10093(facing.method_10153());
		class_2680 condenserState = world.method_8320(condenserPos);
		if (condenserState.method_26204() instanceof RusticCondenserBlock condenser) {
			// The condenser gets its own state and position, so it acts as if it had been clicked
			// directly.
			return condenser.method_9534(condenserState, world, condenserPos, player, hand, hit);
		}
		return class_1269.field_5811;
	}
}
