/*
 * Builds the condenser's slot layout over a 7-slot container and 6 synced integers. It adds 5
 * machine slots, or 7 when advanced, then 27 main-inventory and 9 hotbar slots. The getters read
 * synced indices 0 to 4 for the screen. Shift-click sends machine items to the player inventory,
 * and sends player items to the bottle, fuel or first ingredient slot. The constructor calls the
 * container's startOpen and removed calls stopOpen, so the two calls pair up for each viewer.
 */
package rustic.common.game;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Server menu for the Rustic alchemy condenser.
 */
public final class RusticAlchemyMenu extends AbstractContainerMenu {
    private final Container contents;
    private final ContainerData data;
    private final boolean advanced;

    public RusticAlchemyMenu(int id, Inventory playerInventory, boolean advanced) {
        // The client-side form backs the menu with an empty 7-slot container and 6 data values, so
        // both size checks below pass.
        this(id, playerInventory, new SimpleContainer(7),
                new SimpleContainerData(6), advanced);
    }

    public RusticAlchemyMenu(int id, Inventory playerInventory, Container container, ContainerData synced,
            boolean advanced) {
        super(RusticAlchemyContent.menu(advanced), id);
        // Both checks throw if the container or data is smaller than the layout below indexes, so
        // a short block entity fails here rather than on a later slot access.
        checkContainerSize(container, 7);
        checkContainerDataCount(synced, 6);
        contents = container;
        data = synced;
        this.advanced = advanced;
        // Registering the data slots keeps the client copy of these six values in step with the
        // server, which the getters below depend on.
        addDataSlots(synced);
        container.startOpen(playerInventory.player);

        addSlot(new Slot(container, 0, 105, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The output slot only accepts items taken out by the player, never items placed
                // in.
                return false;
            }
        });
        addSlot(new Slot(container, 1, 66, 62) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // This accepts only stacks the block entity gives a positive burn time, matching
                // the fuel routing in quickMoveStack.
                return RusticAlchemyCondenserBlockEntity.fuelTicks(stack) > 0;
            }
        });
        addSlot(new Slot(container, 2, 105, 7) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.GLASS_BOTTLE) || stack.is(Items.WATER_BUCKET);
            }
        });
        // With only two ingredient slots, the basic layout moves them down 12 pixels. Container
        // slots 5 and 6 get no Slot unless the menu is advanced.
        addSlot(new Slot(container, 3, 27, advanced ? 11 : 23));
        addSlot(new Slot(container, 4, 27, advanced ? 35 : 47));
        if (advanced) {
            addSlot(new Slot(container, 5, 27, 59));
            addSlot(new Slot(container, 6, 66, 7));
        }
        // The player slots start at menu index 5 in basic menus and 7 in advanced ones, and span
        // 36 indices. This matches firstPlayer + 36 in quickMoveStack.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    public int water() {
        return data.get(0);
    }

    public int burn() {
        return data.get(1);
    }

    public int fuelDuration() {
        return data.get(2);
    }

    public int progress() {
        return data.get(3);
    }

    public int totalTicks() {
        return data.get(4);
    }

    public boolean advanced() {
        return advanced;
    }

    @Override
    public boolean stillValid(Player player) {
        return contents.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        contents.stopOpen(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // For example, in an advanced menu indices 0 to 6 are machine slots and 7 to 42 are player
        // slots.
        int firstPlayer = advanced ? 7 : 5;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack item = slot.getItem();
        ItemStack copy = item.copy();
        if (index < firstPlayer) {
            // With reverse set to true, the machine item fills the hotbar end first. Returning
            // EMPTY when nothing moves ends the client's shift-click loop.
            if (!moveItemStackTo(item, firstPlayer, firstPlayer + 36, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Bottles and water buckets go to slot 2, positive-burn items to slot 1, and anything
            // else only to slot 3. The range target..target+1 covers one slot, so other ingredient
            // slots are never filled by shift-click.
            int target = item.is(Items.GLASS_BOTTLE) || item.is(Items.WATER_BUCKET)
                    ? 2
                    : RusticAlchemyCondenserBlockEntity.fuelTicks(item) > 0 ? 1 : 3;
            if (!moveItemStackTo(item, target, target + 1, false)) {
                return ItemStack.EMPTY;
            }
        }
        // If the whole stack moved, the slot is emptied. Otherwise the source slot is marked
        // changed so its smaller count is synced.
        if (item.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }
}
