/*
 * Holds the vase's fixed 27-slot inventory and shows it in a three-row chest menu. The list itself
 * is never replaced. Saving writes the base data, then all slots. Loading empties every slot
 * before reading.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** The vase's 27 slots, shown in the vanilla three-row chest menu. */
public final class RusticVaseBlockEntity extends BaseContainerBlockEntity {
    /**
     * 27 is three rows of nine, the size ChestMenu.threeRows needs. getContainerSize reads it from
     * here.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public RusticVaseBlockEntity(BlockPos pos, BlockState state) {
        super(RusticVaseContent.blockEntityType(), pos, state);
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected void setItems(NonNullList<ItemStack> newItems) {
        // Copies into the existing list so it keeps 27 slots. With 30 incoming stacks, the first
        // 27 are kept. With 5, slots 5 to 26 become empty.
        for (int i = 0; i < items.size(); i++) {
            items.set(i, i < newItems.size() ? newItems.get(i) : ItemStack.EMPTY);
        }
    }

    @Override
    protected Component getDefaultName() {
        // Translation key used when the vase has no custom name.
        return Component.translatable("container.rustic.vase");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return ChestMenu.threeRows(id, inventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
    }

    /** Resets to empty before reading, so slots missing from the saved data keep no stale items. */
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items.replaceAll(stack -> ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
    }
}
