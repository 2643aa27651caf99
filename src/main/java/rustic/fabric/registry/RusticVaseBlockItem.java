/*
 * The item form of the vase, carrying its look as a RusticVaseVariant tag value from 0 to 12. It
 * provides reading, writing and cycling of that value, and an item name that depends on the
 * variant.
 */
package rustic.fabric.registry;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

public final class RusticVaseBlockItem extends class_1747 {
    RusticVaseBlockItem(class_2248 block, class_1792.class_1793 settings) { super(block, settings); }

    /**
     * Clamped the same way as the block's placement, and 0 when no tag is present.
     */
    public static int variant(class_1799 stack) {
        if (stack.method_7985() && stack.method_7969().method_10545("RusticVaseVariant"))
            return Math.max(0, Math.min(12, stack.method_7969().method_10550("RusticVaseVariant")));
        return 0;
    }

    /**
     * The order in which cycle steps through the variants. It lists all thirteen values 0–12
     * exactly once.
     */
    public static final int[] ITEM_ORDER = { 0, 5, 6, 2, 1, 7, 4, 3, 8, 9, 10, 12, 11 };

    public static void setVariant(class_1799 stack, int variant) {
        // Clamped so the tag always matches the range of the block's VARIANT property.
        int v = Math.max(0, Math.min(12, variant));
        stack.method_7948().method_10569("RusticVaseVariant", v);
        // Mirror the variant into CustomModelData for item model overrides.
        stack.method_7948().method_10569("CustomModelData", v);
    }

    /**
     * Steps by offset positions in ITEM_ORDER, wrapping at both ends. From 0, an offset of 1 gives
     * 5, and an offset of -1 wraps to index 12, which gives 11. A value not in the table, such as
     * 20, falls back to plain modular stepping: floorMod(21, 13) is 8.
     */
    public static int cycle(int current, int offset) {
        int index = -1;
        for (int i = 0; i < ITEM_ORDER.length; i++)
            if (ITEM_ORDER[i] == current) { index = i; break; }
        if (index < 0) return Math.floorMod(current + offset, 13);
        return ITEM_ORDER[Math.floorMod(index + offset, ITEM_ORDER.length)];
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // Builds one translation key per variant, for example item.rustic.vase.variant.5.
        return class_2561.method_43471("item.rustic.vase.variant." + variant(stack));
    }
}
