/*
 * Adds a pillar-style log that, when removed or swapped for a different block on the server, walks
 * the 9×9×9 cube around it. Every RusticFruitLeavesBlock there with its persistent leaf flag set
 * has the flag turned off, so those leaves follow normal leaf rules again.
 */
package rustic.fabric.registry;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

public final class RusticLogBlock extends class_2465 {
	public RusticLogBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		super.method_9536(state, world, pos, newState, moved);
		// Same-block changes, such as a new axis, keep nearby leaves as they are.
		if (state.method_27852(newState.method_26204())) {
			return;
		}
		if (world.field_9236 || !(world instanceof class_3218)) {
			return;
		}
		// Offsets of -4 to 4 on each axis cover 729 positions.
		for (class_2338 nearPos : class_2338.method_10097(pos.method_10069(-4, -4, -4), pos.method_10069(4, 4, 4))) {
			class_2680 leaf = world.method_8320(nearPos);
			if (leaf.method_26204() instanceof RusticFruitLeavesBlock && leaf.method_28498(class_2397.field_11200) && (Boolean)leaf.method_11654(class_2397.field_11200)) {
				world.method_8652(nearPos, (class_2680)leaf.method_11657(class_2397.field_11200, false), 2);
			}
		}
	}
}
