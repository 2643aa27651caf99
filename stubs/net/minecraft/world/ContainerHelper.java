// Stand-in for the game's ContainerHelper: slot helpers and the "Items" save list.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private static final Codec<List<Map<String, Object>>> SLOTS = Codec.of(list -> list, data -> {
        List<Map<String, Object>> slots = new ArrayList<>();
        for (Object entry : (List<?>) data)
            slots.add(castMap(entry));
        return slots;
    });

    private ContainerHelper() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object entry) {
        return (Map<String, Object>) entry;
    }

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0
                ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        return slot >= 0 && slot < items.size() ? items.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    public static void saveAllItems(ValueOutput output, List<ItemStack> items) {
        List<Map<String, Object>> slots = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).isEmpty())
                slots.add(Map.of("Slot", i, "Item", ItemStack.CODEC.encode(items.get(i))));
        // An all-empty list writes nothing here, while the game's two-argument saveAllItems still
        // stores an empty Items list.
        if (!slots.isEmpty())
            output.store("Items", SLOTS, slots);
    }

    public static void loadAllItems(ValueInput input, List<ItemStack> items) {
        for (Map<String, Object> slot : input.read("Items", SLOTS).orElse(List.of())) {
            int index = (Integer) slot.get("Slot");
            if (index >= 0 && index < items.size())
                items.set(index, ItemStack.CODEC.decode(slot.get("Item")));
        }
    }
}
