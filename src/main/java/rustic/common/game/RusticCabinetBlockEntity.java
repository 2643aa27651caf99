package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Single cabinet storage of 27 slots; a stacked pair is presented as one 54-slot chest menu. The
 * block drives the doors through setOpen while a player has the menu open; the client eases the
 * doors toward that flag.
 */
public final class RusticCabinetBlockEntity extends BaseContainerBlockEntity {
    /**
     * The size is fixed at 27; getContainerSize and setItems both rely on this list never being
     * replaced.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
    /** The wood id set on placement, for example "minecraft:oak_planks"; only the tint reads it. */
    private String wood = "";
    /**
     * The open flag is saved and synced. The angles below exist only on the client and are never
     * saved.
     */
    private boolean open;
    private float doorAngle;
    /**
     * The previous tick's angle, kept so doorAngle can blend between ticks.
     */
    private float previousDoorAngle;

    public RusticCabinetBlockEntity(BlockPos pos, BlockState state) {
        super(RusticCabinetContent.blockEntityType(), pos, state);
    }

    private Container screenContainer() {
        // Without a level, neighbours cannot be looked up, so the cabinet stands alone.
        if (level == null) return this;
        BlockState state = getBlockState();
        // A TOP cabinet pairs with the one below it and any other cabinet with the one above. The
        // pair is only used when the neighbour is the same block and one of the two is TOP, which
        // rules out two unrelated cabinets that merely touch.
        BlockPos otherPos = state.getValue(RusticCabinetBlock.TOP) ? worldPosition.below() : worldPosition.above();
        // The instanceof check also rejects an empty or foreign block entity above or below.
        if (level.getBlockEntity(otherPos) instanceof RusticCabinetBlockEntity cabinet) {
            BlockState otherState = level.getBlockState(otherPos);
            if (otherState.is(state.getBlock())
                    && (state.getValue(RusticCabinetBlock.TOP) || otherState.getValue(RusticCabinetBlock.TOP))) {
                // The TOP half always comes first, so slots 0 to 26 belong to the upper cabinet
                // and 27 to 53 to the lower one, whichever half was clicked.
                return state.getValue(RusticCabinetBlock.TOP)
                        ? new CompoundContainer(this, cabinet)
                        : new CompoundContainer(cabinet, this);
            }
        }
        // With no matching neighbour the menu shows only these 27 slots.
        return this;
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
        // Slots are copied into the fixed list. Extra entries are dropped, and missing ones become
        // EMPTY.
        for (int i = 0; i < items.size(); i++) {
            items.set(i, i < newItems.size() ? newItems.get(i) : ItemStack.EMPTY);
        }
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.rustic.cabinet");
    }

    /** The size of the chosen container picks the six-row or the three-row chest menu. */
    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        Container screen = screenContainer();
        // 54 slots means the pair resolved, since each half holds 27.
        return screen.getContainerSize() == 54
                ? ChestMenu.sixRows(id, inventory, screen)
                : ChestMenu.threeRows(id, inventory, screen);
    }

    /**
     * Runs on the client only (see the block's ticker). The doors move 0.1 per tick toward 1 while
     * open and toward 0 otherwise, so a full swing takes 10 ticks.
     */
    public void animate() {
        previousDoorAngle = doorAngle;
        float target = open ? 1.0F : 0.0F;
        // min and max stop the angle overshooting. For example, 0.95 + 0.1 gives 1.0, not 1.05.
        if (doorAngle < target) doorAngle = Math.min(target, doorAngle + 0.1F);
        else if (doorAngle > target) doorAngle = Math.max(target, doorAngle - 0.1F);
    }

    /**
     * Blends the last two ticks by partialTick, then applies 1 - (1 - a)^3 so the doors slow near
     * fully open. For example, a raw 0.5 gives 1 - 0.125 = 0.875.
     */
    public float doorAngle(float partialTick) {
        float angle = previousDoorAngle + (doorAngle - previousDoorAngle) * partialTick;
        angle = 1.0F - angle;
        // The ends stay fixed: 0 maps to 0 and 1 maps to 1.
        return 1.0F - angle * angle * angle;
    }

    public boolean isOpen() {
        return open;
    }

    /** A change is sent to clients, which animate the doors from it. */
    public void setOpen(boolean opened) {
        // Skipping unchanged values avoids sending a block update on every call.
        if (open == opened) return;
        open = opened;
        sync();
    }

    public String wood() {
        return wood;
    }

    /** Sent to clients, so they tint the cabinet by its wood. */
    public void setWood(String id) {
        wood = id;
        sync();
    }

    /** Marks the change and, on the server, sends a block update that carries the update tag. */
    private void sync() {
        setChanged();
        // The client only marks the change; block updates are sent by the server alone.
        if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        // These key names are stored in saves, so renaming them loses existing data.
        output.putString("RusticCabinetWood", wood);
        output.putBoolean("Open", open);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Slots are cleared first, because loadAllItems fills only the slots present in the input.
        // Stale stacks would survive otherwise.
        items.replaceAll(stack -> ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys fall back to an empty wood id and a closed cabinet.
        wood = input.getStringOr("RusticCabinetWood", "");
        open = input.getBooleanOr("Open", false);
    }

    /** The full saved tag is sent to clients, so they receive the wood and the open flag. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // This tag carries the items too, not just the wood and the flag.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
