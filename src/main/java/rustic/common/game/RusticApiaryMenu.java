package rustic.common.game;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Apiary menu: slot 0 takes bees, slot 1 honeycomb, then the player's 36 slots. */
public final class RusticApiaryMenu extends AbstractContainerMenu {
    private final Container container;

    public RusticApiaryMenu(int id, Inventory inventory) {
        // Builds a blank 2-slot container for the side that only mirrors the real one.
        this(id, inventory, new SimpleContainer(2));
    }

    public RusticApiaryMenu(int id, Inventory inventory, Container container) {
        super(RusticApiaryContent.menuType(), id);
        // Throws if the container has fewer than 2 slots, before any slot refers to index 1.
        checkContainerSize(container, 2);
        this.container = container;
        // Paired with stopOpen in removed().
        container.startOpen(inventory.player);
        addSlot(new Slot(container, 0, 80, 26) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(RusticApiaryContent.bee());
            }
        });
        addSlot(new Slot(container, 1, 80, 44) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(RusticApiaryContent.honeycomb());
            }
        });
        // Player slots start at menu index 2: the main inventory (9..35), then the hotbar (0..8).
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
        for (int column = 0; column < 9; column++)
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Menu indices: 0 is bees, 1 is honeycomb, 2 to 28 the main inventory and 29 to 37 the
        // hotbar, so 38 is the exclusive end.
        Slot slot = slots.get(index);
        if (!slot.hasItem())
            return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // From the apiary into the player slots, filling from the end; from the player side only
        // bees and honeycomb move, each into its own slot.
        if (index < 2) {
            // The reverse fill tries the hotbar first, since it comes last.
            if (!moveItemStackTo(stack, 2, 38, true))
                return ItemStack.EMPTY;
        } else if (stack.is(RusticApiaryContent.bee())) {
            if (!moveItemStackTo(stack, 0, 1, false))
                return ItemStack.EMPTY;
        } else if (stack.is(RusticApiaryContent.honeycomb())) {
            if (!moveItemStackTo(stack, 1, 2, false))
                return ItemStack.EMPTY;
        } else {
            // Other items do not move between the main inventory and the hotbar here.
            return ItemStack.EMPTY;
        }
        // An emptied slot is cleared through setByPlayer. A partly moved stack only marks the slot
        // changed.
        if (stack.isEmpty())
            slot.setByPlayer(ItemStack.EMPTY);
        else
            slot.setChanged();
        // Returning empty when nothing moved stops the caller from repeating the quick move.
        return stack.getCount() == copy.getCount() ? ItemStack.EMPTY : copy;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
