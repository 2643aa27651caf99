// Stand-in for NeoForge's RegisterColorHandlersEvent: posted on the mod bus for mods to give blocks and items their tint handlers.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.level.block.Block, BlockColor> colors = new HashMap<>();

        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks)
                colors.put(block, color);
        }

        /** The game's part: the tint handler of the block, or null. */
        public BlockColor getColor(net.minecraft.world.level.block.Block block) {
            return colors.get(block);
        }
    }

    public static class Item extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.item.Item, ItemColor> colors = new HashMap<>();

        public void register(ItemColor color, net.minecraft.world.item.Item... items) {
            for (net.minecraft.world.item.Item item : items)
                colors.put(item, color);
        }

        /** The game's part: the tint handler of the item, or null. */
        public ItemColor getColor(net.minecraft.world.item.Item item) {
            return colors.get(item);
        }
    }
}
