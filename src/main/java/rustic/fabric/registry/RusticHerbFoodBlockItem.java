/*
 * Places its given block and adds no behaviour beyond the standard block item.
 */
package rustic.fabric.registry;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;

final class RusticHerbFoodBlockItem extends class_1747 {
	RusticHerbFoodBlockItem(class_2248 block, class_1792.class_1793 settings) {
		super(block, settings);
	}
}
