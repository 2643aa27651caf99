/*
 * Builds the menu for a two-slot apiary container plus the player's 36 inventory slots, and moves
 * stacks between them on shift-click. The constructor adds slots in a fixed order: container slots
 * 0 and 1 first, then the main inventory, then the hotbar. The quick-move method relies on that
 * order through its hard-coded index ranges. Slot 0 accepts only the registered "bee" item and
 * slot 1 only "honeycomb".
 */
package rustic.fabric.registry;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public final class RusticApiaryScreenHandler extends class_1703 {
    private final class_1263 inv;

    public RusticApiaryScreenHandler(int id, class_1661 playerInventory) {
        // The short form backs the menu with a new two-slot inventory instead of one supplied by a
        // block.
        this(id, playerInventory, new class_1277(2));
    }

    public RusticApiaryScreenHandler(int id, class_1661 playerInventory, class_1263 inv) {
        super(RusticFabricContent.APIARY_SCREEN, id);
        this.inv = inv;
        method_17359(inv, 2);
        // Notifies the container that the inventory's player has opened it, before any slot is
        // added.
        inv.method_5435(playerInventory.field_7546);
        this.method_7621(new class_1735(inv, 0, 80, 26) { public boolean method_7680(class_1799 stack) { return stack.method_31574(RusticFabricContent.ITEMS.get("bee")); } });
        this.method_7621(new class_1735(inv, 1, 80, 44) { public boolean method_7680(class_1799 stack) { return stack.method_31574(RusticFabricContent.ITEMS.get("honeycomb")); } });
        // Main inventory indices 9 to 35 become handler slots 2 to 28. For x 8 and y 2 the index
        // is 35, drawn at 152, 120.
        for (int y = 0; y < 3; ++y) for (int x = 0; x < 9; ++x) this.method_7621(new class_1735(playerInventory, x + y * 9 + 9, 8 + x * 18, 84 + y * 18));
        // Hotbar indices 0 to 8 become handler slots 29 to 37, in the row at height 142.
        for (int x = 0; x < 9; ++x) this.method_7621(new class_1735(playerInventory, x, 8 + x * 18, 142));
    }

    @Override
    public boolean method_7597(class_1657 player) { return inv.method_5443(player); }

    /**
     * Returns a copy of the clicked stack as it was before the move, or the empty stack when
     * nothing could be moved.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        class_1799 result = class_1799.field_8037;
        class_1735 clicked = this.field_7761.get(slot);
        if (clicked.method_7681()) {
            class_1799 stack = clicked.method_7677();
            result = stack.method_7972();
            // Container stacks go to handler slots 2 up to but excluding 38, the whole player
            // range. They fill from the end, so the hotbar is tried first.
            if (slot < 2) {
                if (!this.method_7616(stack, 2, 38, true)) return class_1799.field_8037;
            } else if (stack.method_31574(RusticFabricContent.ITEMS.get("bee"))) {
                if (!this.method_7616(stack, 0, 1, false)) return class_1799.field_8037;
            } else if (stack.method_31574(RusticFabricContent.ITEMS.get("honeycomb"))) {
                if (!this.method_7616(stack, 1, 2, false)) return class_1799.field_8037;
            } else {
                // Items matching neither filter stay where they are.
                return class_1799.field_8037;
            }
            // The move shrank the stack in place. An emptied slot is cleared; otherwise the slot
            // is marked changed.
            if (stack.method_7960()) clicked.method_48931(class_1799.field_8037);
            else clicked.method_7668();
        }
        return result;
    }
}
