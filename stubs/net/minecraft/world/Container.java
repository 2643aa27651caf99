// Stand-in for the game's Container: only what this mod calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    boolean stillValid(Player player);

    void clearContent();

    default int getMaxStackSize() {
        return 99;
    }

    default int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    /**
     * This uses a fixed 8-block reach from the block's centre, while the game checks the player's
     * block interaction range plus a buffer.
     */
    static boolean stillValidBlockEntity(net.minecraft.world.level.block.entity.BlockEntity entity, Player player) {
        net.minecraft.core.BlockPos pos = entity.getBlockPos();
        return entity.getLevel() != null && entity.getLevel().getBlockEntity(pos) == entity
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64;
    }

    default void startOpen(Player player) {
    }

    default void stopOpen(Player player) {
    }
}
