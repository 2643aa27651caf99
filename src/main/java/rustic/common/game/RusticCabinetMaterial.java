/*
 * Reads and writes a cabinet's wood name under one key in an item stack's custom data, copying the
 * existing tag so that its other keys are kept.
 */
package rustic.common.game;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class RusticCabinetMaterial {
    private static final String KEY = "RusticCabinetWood";

    private RusticCabinetMaterial() {}

    /**
     * Returns an empty string when the stack has no custom data or the key is missing.
     */
    public static String get(ItemStack stack) {
        var data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? "" : data.copyTag().getStringOr(KEY, "");
    }

    public static void set(ItemStack stack, String wood) {
        var old = stack.get(DataComponents.CUSTOM_DATA);
        var tag = old == null ? new CompoundTag() : old.copyTag();
        // A null or blank wood removes the key instead of storing an empty value.
        if (wood == null || wood.isBlank()) tag.remove(KEY);
        else tag.putString(KEY, wood);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }
}
