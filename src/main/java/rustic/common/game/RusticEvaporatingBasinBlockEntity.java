/*
 * Holds one evaporable fluid and turns it into dust on a one-second server pass. Fluid enters
 * through the shared transfer helpers, which call accepts and then fill. serverTick moves up to 20
 * mB per pass from the stored amount into an evaporated counter, and turns each full recipe
 * quantity into one item in a single output stack. An empty-handed use takes that stack or reports
 * the contents. State changes go through setChanged, which refreshes the fill block state and
 * pushes the saved data to clients.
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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Evaporating basin. One block stores one fluid and evaporates 20 mB per
 * second, producing its corresponding dust.
 */
public final class RusticEvaporatingBasinBlockEntity extends BlockEntity
        implements RusticFluidTransfers.Tank {
    /**
     * Six 1000 mB bottles or buckets fill the basin, and accepts refuses any fill that would go
     * past it.
     */
    public static final int CAPACITY = 6000;
    /**
     * Stored fluid id; drain, serverTick and loadAdditional reset it to empty when amount reaches
     * zero.
     */
    private String fluid = "";
    private int amount;
    /**
     * Fluid whose evaporated mB are still pending; while it is set, accepts refuses every other
     * fluid.
     */
    private String progressFluid = "";
    /**
     * Evaporated mB not yet turned into product; it may sit below a recipe amount until more of
     * the same fluid arrives.
     */
    private int evaporated;
    private ItemStack output = ItemStack.EMPTY;
    /**
     * Counts server ticks toward the next one-second pass; it is not saved, so the count restarts
     * after loading.
     */
    private int ticks;

    public RusticEvaporatingBasinBlockEntity(BlockPos pos, BlockState state) {
        super(RusticProcessingContent.basinType(), pos, state);
    }

    /**
     * Evaporated mB used up per product item; 0 marks a fluid the basin cannot take, and both
     * accepts and serverTick rely on that.
     */
    private int recipeAmount(String kind) {
        return switch (kind) {
            case "ironberry_juice" -> 500;
            case "golden_apple_juice" -> 100;
            default -> 0;
        };
    }

    private ItemStack resultFor(String kind) {
        return switch (kind) {
            case "ironberry_juice" -> new ItemStack(
                    RusticCrushingTubContent.item("dust_tiny_iron"));
            case "golden_apple_juice" -> new ItemStack(
                    RusticCrushingTubContent.item("dust_gold"));
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Tries these in order: sneak-pouring into a faced tank, a bottle or bucket transfer, taking
     * the product, then a status message. It returns true on both sides when one of them applies,
     * but only the server changes state.
     */
    public boolean use(Player player, InteractionHand hand) {
        Level level = getLevel();
        if (level == null)
            return false;
        if (player.getItemInHand(hand).isEmpty()
                && RusticFluidTransfers.pourAdjacent(player, level, worldPosition, this))
            return true;
        // Fluid transfer has priority over product extraction.
        if (RusticFluidTransfers.interact(player, hand, this, level))
            return true;
        if (player.getItemInHand(hand).isEmpty()) {
            if (!output.isEmpty()) {
                if (!level.isClientSide()) {
                    // The slot's stack is copied before the slot is cleared; whatever does not fit
                    // in the inventory drops at the player.
                    ItemStack obtained = output.copy();
                    output = ItemStack.EMPTY;
                    if (!player.addItem(obtained))
                        player.drop(obtained, false);
                    setChanged();
                }
                return true;
            }
            if (amount > 0 || evaporated > 0) {
                if (!level.isClientSide()) {
                    // Once the stored fluid is gone, the pending fluid is shown instead, e.g.
                    // "ironberry_juice 0/6000 mB; evaporated 300 mB".
                    player.sendSystemMessage(Component.literal((amount > 0 ? fluid : progressFluid)
                            + " " + amount + "/" + CAPACITY + " mB; evaporated "
                            + evaporated + " mB"));
                }
                return true;
            }
        }
        return false;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
            RusticEvaporatingBasinBlockEntity basin) {
        // Everything below runs only on every 20th tick.
        if (++basin.ticks < 20)
            return;
        basin.ticks = 0;

        // Stored fluid takes precedence; otherwise finish the fluid already evaporated.
        String kind = basin.amount > 0 ? basin.fluid : basin.progressFluid;
        int needed = basin.recipeAmount(kind);
        // This also covers an empty basin, where kind is the empty string.
        if (needed == 0)
            return;
        ItemStack product = basin.resultFor(kind);
        // Pauses while the output holds a different item or a full stack, so no fluid evaporates
        // that could not become product.
        if (product.isEmpty() || (!basin.output.isEmpty()
                && (!ItemStack.isSameItemSameComponents(product, basin.output)
                        || basin.output.getCount() >= basin.output.getMaxStackSize())))
            return;

        if (basin.amount > 0) {
            // Waits if the pending mB belong to another fluid, so mB of two fluids are not counted
            // together.
            if (!basin.progressFluid.isEmpty() && !basin.progressFluid.equals(basin.fluid))
                return;
            // Example: 1000 mB of golden apple juice takes 50 passes to empty and, at 100 mB per
            // item, yields one gold dust every 5 passes, 10 in all.
            int transfer = Math.min(20, basin.amount); // 20 mB/s
            basin.amount -= transfer;
            basin.progressFluid = kind;
            basin.evaporated += transfer;
            if (basin.amount == 0)
                basin.fluid = "";
            basin.setChanged();
        }
        // At most one item comes out per pass; ironberry juice needs 25 passes (500 / 20) for each
        // tiny iron dust.
        if (basin.evaporated >= needed) {
            // product is a fresh stack from resultFor, so it can become the output directly and
            // grow later.
            if (basin.output.isEmpty())
                basin.output = product;
            else
                basin.output.grow(1);
            basin.evaporated -= needed;
            // Clearing the pending fluid lets the basin accept a different fluid again.
            if (basin.evaporated == 0)
                basin.progressFluid = "";
            basin.setChanged();
        }
    }

    public ItemStack output() {
        return output;
    }
    public String fluid() {
        return fluid;
    }
    public int amount() {
        return amount;
    }
    /**
     * Example: with 5500 mB stored, a 1000 mB bottle is refused because only 500 mB of room
     * remain.
     */
    public boolean accepts(String input, int size) {
        return recipeAmount(input) > 0 && size > 0 && size <= CAPACITY - amount
                && (fluid.isEmpty() || fluid.equals(input))
                && (progressFluid.isEmpty() || progressFluid.equals(input));
    }
    /**
     * Fills that carry a quality reach this method through the Tank default, so brew quality is
     * not kept.
     */
    public void fill(String input, int size) {
        if (!accepts(input, size))
            return;
        fluid = input;
        amount += size;
        setChanged();
    }
    public void drain(int size) {
        // Out-of-range requests are ignored instead of draining part of the amount.
        if (size <= 0 || size > amount)
            return;
        amount -= size;
        if (amount == 0)
            fluid = "";
        setChanged();
    }

    /** Spawns the stored product as an item entity and clears it. */
    public void dropOutput() {
        // The item entity spawns at the block's horizontal center, 0.3 above its base; the slot is
        // cleared on either side.
        if (level != null && !level.isClientSide() && !output.isEmpty())
            level.addFreshEntity(new ItemEntity(level, worldPosition.getX()+0.5,
                    worldPosition.getY()+0.3, worldPosition.getZ()+0.5, output.copy()));
        output = ItemStack.EMPTY;
    }

    @Override protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        tag.putString("RusticFluid", fluid);
        tag.putInt("RusticFluidAmount", amount);
        tag.putString("RusticProgressFluid", progressFluid);
        tag.putInt("RusticEvaporated", evaporated);
        // An empty output is not written; loadAdditional's orElse restores it as empty.
        if (!output.isEmpty())
            tag.store("RusticOutput", ItemStack.CODEC, output);
    }
    @Override protected void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        // Clamping keeps the loaded amount inside 0..CAPACITY, and the fluid id is dropped at
        // amount 0, so a loaded empty basin carries no fluid id.
        amount = Math.clamp(tag.getIntOr("RusticFluidAmount", 0), 0, CAPACITY);
        fluid = amount == 0 ? "" : tag.getStringOr("RusticFluid", "");
        progressFluid = tag.getStringOr("RusticProgressFluid", "");
        evaporated = Math.max(0, tag.getIntOr("RusticEvaporated", 0));
        output = tag.read("RusticOutput", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
    /**
     * Sends the full saved state, output and progress included, so clients hold the same fields
     * the server saves.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
    @Override public void setChanged() {
        super.setChanged();
        // Updates the fill and liquid block state properties from the new amount, then sends a
        // block update so clients receive the update packet.
        RusticFluidAppearance.update(this, this, CAPACITY);
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }
}
