/*
 * Keeps one fluid kind, its amount in mB and a brew quality, and changes them through the Tank
 * operations (accepts, fill, drain) that RusticFluidTransfers calls. Each successful change ends
 * in setChanged, which refreshes the fluid appearance and, on the server, sends a block update so
 * clients receive the full saved tag from getUpdateTag. The same three keys are written by
 * saveAdditional and read back by loadAdditional or, from an item's tag, by restoreFromItem. Both
 * readers clamp amount and quality.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Single-fluid tank in mB. */
public final class RusticLiquidBarrelBlockEntity extends BlockEntity implements RusticFluidTransfers.Tank {
    /**
     * Upper bound for amount, in mB; accepts, restoreFromItem and loadAdditional all hold amount
     * within 0..CAPACITY.
     */
    public static final int CAPACITY = 16_000;
    /**
     * An empty string means no fluid; drain and loadAdditional reset it whenever amount is zero.
     */
    private String fluid = "";
    private int amount;
    /**
     * -1 marks no recorded quality; loaded values are clamped to the range -1..1.
     */
    private float quality = -1.0F;

    public RusticLiquidBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(RusticProcessingContent.liquidBarrelType(), pos, state);
    }

    @Override public String fluid() { return fluid; }
    @Override public int amount() { return amount; }
    @Override public float quality() { return quality; }

    @Override
    public boolean accepts(String input, int size) {
        // A pour must fit the free space, match the stored fluid unless the barrel is empty, and
        // be either a fluid with a filled bottle or "water". With 15000 mB stored, 1000 fits but
        // 1001 is refused.
        return size > 0
                && size <= CAPACITY - amount
                && (fluid.isEmpty() || fluid.equals(input))
                && (!RusticFluidTransfers.filledBottle(input).isEmpty() || input.equals("water"));
    }

    @Override
    public void fill(String input, int size) {
        // Pours with quality -1, which leaves a non-empty barrel's quality unchanged.
        fill(input, size, -1.0F);
    }

    @Override
    public void fill(String input, int size, float bottleQuality) {
        if (!accepts(input, size)) return;
        // Quality becomes the volume-weighted average of the stored and poured fluid.
        if (amount == 0) {
            // An empty barrel takes the poured quality as is, even -1.
            quality = bottleQuality;
        } else if (bottleQuality >= 0.0F) {
            // Example: 1000 mB at 0.5 plus 1000 mB at 1.0 gives (500 + 1000) / 2000 = 0.75. A
            // stored quality of -1 is replaced outright rather than averaged.
            quality = quality < 0
                    ? bottleQuality
                    : (quality * amount + bottleQuality * size) / (amount + size);
        }
        fluid = input;
        amount += size;
        setChanged();
    }

    @Override
    public void drain(int size) {
        // Requests that are zero, negative or larger than the stock are ignored whole; there is no
        // partial drain.
        if (size <= 0 || size > amount) return;
        amount -= size;
        if (amount == 0) { fluid = ""; quality = -1.0F; }
        setChanged();
    }

    public void restoreFromItem(CompoundTag tag) {
        // A missing amount reads as 0, and a zero amount or a fluid not in RusticFluidCatalog
        // leaves the barrel untouched.
        int qty = Math.clamp(tag.getIntOr("RusticFluidAmount", 0), 0, CAPACITY);
        String kind = tag.getStringOr("RusticFluid", "");
        if (qty <= 0 || !RusticFluidCatalog.known(kind)) return;
        fluid = kind;
        amount = qty;
        // Quality is read only when the key exists; otherwise it stays at -1.
        quality = tag.getFloat("RusticBrewQuality").isPresent()
                ? Math.clamp(tag.getFloatOr("RusticBrewQuality", -1.0F), -1.0F, 1.0F) : -1.0F;
        setChanged();
    }

    public boolean use(Player player, InteractionHand hand) {
        Level level = getLevel();
        if (level == null) return false;
        // An empty hand first tries pouring into a neighbour, then the held item gets its turn,
        // and only then does an empty hand show the status.
        if (player.getItemInHand(hand).isEmpty() && RusticFluidTransfers.pourAdjacent(player, level, worldPosition, this)) return true;
        if (RusticFluidTransfers.interact(player, hand, this, level)) return true;
        if (player.getItemInHand(hand).isEmpty() && !level.isClientSide()) {
            player.sendSystemMessage(Component.literal((fluid.isEmpty() ? "Empty" : fluid) + " " + amount + "/" + CAPACITY + " mB"));
            return true;
        }
        // On the client an empty hand still reports the use as handled, while a held item that no
        // transfer took returns false.
        return player.getItemInHand(hand).isEmpty();
    }

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        tag.putString("RusticFluid", fluid);
        tag.putInt("RusticFluidAmount", amount);
        tag.putFloat("RusticBrewQuality", quality);
    }

    @Override
    protected void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        amount = Math.clamp(tag.getIntOr("RusticFluidAmount", 0), 0, CAPACITY);
        // Fluid and amount are kept empty together: a zero amount blanks the fluid, and a blank
        // fluid zeroes the amount.
        fluid = amount == 0 ? "" : tag.getStringOr("RusticFluid", "");
        if (fluid.isEmpty()) amount = 0;
        quality = amount == 0 ? -1.0F : Math.clamp(tag.getFloatOr("RusticBrewQuality", -1.0F), -1.0F, 1.0F);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    @Override
    public void setChanged() {
        super.setChanged();
        // The appearance is refreshed on both sides, but only the server sends the block update.
        RusticFluidAppearance.update(this, this, CAPACITY);
        // UPDATE_ALL sends the update to clients and notifies neighbours; clients only refresh their
        // appearance.
        if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }
}
