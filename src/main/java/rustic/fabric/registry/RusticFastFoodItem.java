/*
 * Item whose use finishes after 16 ticks; everything else keeps the default behaviour.
 */
package rustic.fabric.registry;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

final class RusticFastFoodItem extends class_1792 {
    RusticFastFoodItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public int method_7881(class_1799 stack) {
        return 16;
    }
}
