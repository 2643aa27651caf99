/*
 * Runs a two-slot container: slot 0 holds bee items whose count is the population, and slot 1
 * collects honeycomb. On each server tick, two timers advance whose periods shrink as the
 * population grows. When a timer expires it adds a bee or a honeycomb, and a population-scaled
 * roll may then random-tick one plant near the block. Every inventory change goes through
 * setChanged, which also pushes a block update to clients. The timers are saved alongside the
 * items, and the menu is opened over this entity itself.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

/**
 * One bee slot plus one honeycomb output slot. The bee stack count is the
 * population (capped at 64). Reproduction and production timers run faster as
 * the population rises; bees also occasionally random-tick a nearby plant.
 */
public final class RusticApiaryBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final NonNullList<ItemStack> contents =
        NonNullList.withSize(2, ItemStack.EMPTY);
    private int reproductionTimer;
    private int productionTimer;

    public RusticApiaryBlockEntity(BlockPos pos, BlockState state) {
        super(RusticApiaryContent.blockEntityType(), pos, state);
    }

    public boolean hasBees() {
        // Bees are present only if slot 0 is non-empty and holds the bee item.
        return !contents.get(0).isEmpty() && contents.get(0).is(RusticApiaryContent.bee());
    }

    public static void serverTick(
        Level level, BlockPos pos, BlockState state, RusticApiaryBlockEntity apiary
    ) {
        // On client levels, or without bees, nothing runs, so both timers pause rather than reset.
        if (!(level instanceof ServerLevel server) || !apiary.hasBees()) return;
        int count = apiary.contents.get(0).getCount();
        RusticConfig cfg = RusticSettings.get();
        // Periods shrink as the colony grows and scale by their multipliers: at multiplier 1 and
        // 20 bees reproduction takes 800 ticks and production 400; at 64 bees about 380 and 190.
        int reproduce = Math.max(1, (int)(cfg.beeReproductionMultiplier * (1_600F / (1F + count / 20F))));
        int produce = Math.max(1, (int)(cfg.beeHoneycombMultiplier * (800F / (1F + count / 20F))));
        // When a timer fires it resets to 0 even if nothing is added, so at 64 bees the
        // reproduction cycles pass without effect.
        if (++apiary.reproductionTimer >= reproduce) {
            apiary.reproductionTimer = 0;
            if (count < 64) {
                apiary.contents.get(0).grow(1);
                apiary.setChanged();
            }
        }
        if (++apiary.productionTimer >= produce) {
            apiary.productionTimer = 0;
            ItemStack comb = apiary.contents.get(1);
            // An empty output slot starts a stack of 1. A full stack or a foreign item loses that
            // cycle's honeycomb, because the timer has already reset.
            if (comb.isEmpty()) {
                apiary.contents.set(1, new ItemStack(RusticApiaryContent.honeycomb()));
                apiary.setChanged();
            } else if (comb.is(RusticApiaryContent.honeycomb())
                       && comb.getCount() < comb.getMaxStackSize()) {
                comb.grow(1);
                apiary.setChanged();
            }
        }

        RandomSource random = server.getRandom();
        // Chance per tick is about count * multiplier / 2048, e.g. 64 bees at multiplier 1 give 1 in
        // 32; the bound is kept at least 1. A multiplier of zero or less turns crop boosting off.
        float boost = cfg.beeCropBoostMultiplier;
        if (boost <= 0F || random.nextInt(Math.max(1, (int)(2_048F / (count * boost)))) != 0) return;
        // The candidate is one block above the apiary, offset by -4 to 4 on x and z, which gives a
        // 9 by 9 area.
        BlockPos candidate = pos.offset(random.nextInt(9) - 4, 1, random.nextInt(9) - 4);
        // The loop checks heights +1, 0 and -1 relative to the apiary, and ticks only the first
        // randomly ticking bush, crop or grape leaves block it finds.
        for (int dy = 0; dy >= -2; dy--) {
            BlockPos below = candidate.offset(0, dy, 0);
            BlockState growing = server.getBlockState(below);
            Block plant = growing.getBlock();
            if (!growing.isRandomlyTicking()
                || !(plant instanceof BushBlock
                     || plant instanceof CropBlock
                     || plant instanceof RusticGrapeLeavesBlock)) continue;
            growing.randomTick(server, below, random);
            break;
        }
    }

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        ContainerHelper.saveAllItems(tag, contents);
        tag.putInt("ReproductionTimer", reproductionTimer);
        tag.putInt("ProductionTimer", productionTimer);
    }

    @Override
    protected void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        // Both slots are cleared first because loadAllItems only fills slots present in the tag,
        // so an emptied slot would otherwise keep its old stack.
        for (int i = 0; i < contents.size(); i++) contents.set(i, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, contents);
        // Timers missing from older data start at 0.
        reproductionTimer = tag.getIntOr("ReproductionTimer", 0);
        productionTimer = tag.getIntOr("ProductionTimer", 0);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved state, so clients receive both slots and the timers.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (level != null && !level.isClientSide()) {
            // UPDATE_ALL notifies neighbours and sends the change to clients; every inventory change
            // therefore reaches the client.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override public int getContainerSize() { return 2; }
    @Override public boolean isEmpty() {
        return contents.get(0).isEmpty() && contents.get(1).isEmpty();
    }
    @Override public ItemStack getItem(int index) { return contents.get(index); }

    @Override
    public ItemStack removeItem(int index, int count) {
        // setChanged, and with it the block update, fires only when something was actually
        // removed.
        ItemStack removed = ContainerHelper.removeItem(contents, index, count);
        if (!removed.isEmpty()) setChanged();
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        ItemStack stack = ContainerHelper.takeItem(contents, index);
        if (!stack.isEmpty()) setChanged();
        return stack;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        // A stack of the wrong item for its slot is ignored, so slot 0 holds only bees and slot 1
        // only honeycomb.
        if (index == 0 && !stack.isEmpty() && !stack.is(RusticApiaryContent.bee())) return;
        if (index == 1 && !stack.isEmpty() && !stack.is(RusticApiaryContent.honeycomb())) return;
        contents.set(index, stack);
        // The count is clamped after storing. This works because the same stack object is held in
        // the list, which keeps the population cap at 64.
        if (stack.getCount() > 64) stack.setCount(64);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is the squared distance, so the player must be within 8 blocks of the block centre
        // and the block entity must still occupy its position.
        return level != null && level.getBlockEntity(worldPosition) == this
            && player.distanceToSqr(
                worldPosition.getX() + .5,
                worldPosition.getY() + .5,
                worldPosition.getZ() + .5
            ) <= 64;
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < contents.size(); i++) contents.set(i, ItemStack.EMPTY);
        setChanged();
    }

    @Override public Component getDisplayName() {
        return Component.translatable("container.rustic.apiary");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new RusticApiaryMenu(id, inventory, this);
    }
}
