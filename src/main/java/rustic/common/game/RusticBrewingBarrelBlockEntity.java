/*
 * Runs a brewing barrel with six item slots and three fluid tanks (input, output, starter),
 * turning the input fluid into its brewed result once a configured number of ticks has passed.
 * Each server tick first moves at most one bottle or bucket per tank between slots and tanks, then
 * advances, completes or resets the brew counter. The anonymous ContainerData lets the menu read
 * tank amounts, fluid codes, qualities and progress. Every change goes through setChanged, which
 * on the server also sends a block update carrying the full saved tag. A tank quality of -1 means
 * no known quality.
 */
package rustic.common.game;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import rustic.common.config.RusticSettings;

public final class RusticBrewingBarrelBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * Each X_RETURN slot sits three above its source slot and receives the emptied container or
     * filled bottle that transfer produces from it.
     */
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;
    public static final int STARTER = 2;
    public static final int INPUT_RETURN = 3;
    public static final int OUTPUT_RETURN = 4;
    public static final int STARTER_RETURN = 5;
    public static final int MAX_BREW_TICKS = 12_000;

    private final NonNullList<ItemStack> items = NonNullList.withSize(6, ItemStack.EMPTY);
    /**
     * Capacities are in the same units as RusticFluidTransfers.BOTTLE_MB and BUCKET_MB.
     */
    private final Tank input = new Tank(8_000);
    private final Tank output = new Tank(8_000);
    private final Tank starter = new Tank(1_000);
    private int brewingTicks;

    public RusticBrewingBarrelBlockEntity(final BlockPos position, final BlockState state) {
        super(RusticBrewingContent.blockEntityType(), position, state);
    }

    /**
     * Slots 8 and 9 carry quality times 1000, with unknown (-1) sent as 0, so 0.734 becomes 734;
     * only slot 3 can be written back.
     */
    private final ContainerData data = new ContainerData() {
        @Override public int get(final int slot) {
            return switch (slot) {
                case 0 -> input.amount;
                case 1 -> output.amount;
                case 2 -> starter.amount;
                case 3 -> brewingTicks;
                case 4 -> RusticSettings.get().brewingTime;
                case 5 -> RusticFluidCatalog.code(input.fluid);
                case 6 -> RusticFluidCatalog.code(output.fluid);
                case 7 -> RusticFluidCatalog.code(starter.fluid);
                case 8 -> Math.round(Math.max(0F, output.quality) * 1000F);
                case 9 -> Math.round(Math.max(0F, starter.quality) * 1000F);
                default -> 0;
            };
        }

        @Override public void set(final int slot, final int value) {
            if (slot == 3) brewingTicks = value;
        }

        @Override public int getCount() { return 10; }
    };

    /**
     * An empty tank always holds fluid "" and quality -1, kept that way by drain and load.
     */
    private static final class Tank {
        final int capacity;
        String fluid = "";
        int amount;
        float quality = -1F;

        Tank(final int capacity) { this.capacity = capacity; }

        /**
         * The volume must fit the free space, so a full 8000 tank holding 7500 accepts at most
         * 500, and only of the same fluid unless it is empty.
         */
        boolean accepts(final String fluid, final int volume) {
            return RusticFluidCatalog.known(fluid) && volume > 0 && volume <= capacity - amount
                    && (amount == 0 || this.fluid.equals(fluid));
        }

        /**
         * Rejected fills are dropped silently. Mixing takes a volume-weighted average: 1000 at 0.5
         * plus 250 at 1.0 gives (500 + 250) / 1250 = 0.6. An unknown incoming quality leaves the
         * current one unchanged, and an unknown current quality is replaced outright.
         */
        void fill(final String fluid, final int volume, final float quality) {
            if (!accepts(fluid, volume)) return;
            if (amount == 0) {
                this.fluid = fluid;
                this.quality = quality;
            } else if (quality >= 0F) {
                this.quality = this.quality < 0F
                        ? quality
                        : (this.quality * amount + quality * volume) / (amount + volume);
            }
            amount += volume;
        }

        /**
         * A request larger than the contents is ignored rather than partly served.
         */
        void drain(final int volume) {
            if (volume <= 0 || volume > amount) return;
            amount -= volume;
            if (amount == 0) {
                fluid = "";
                quality = -1F;
            }
        }

        void save(final ValueOutput output, final String key) {
            final var tag = output.child(key);
            tag.putString("Fluid", fluid);
            tag.putInt("Amount", amount);
            tag.putFloat("Quality", quality);
        }

        /**
         * Amount is clamped to capacity, an unknown fluid or zero amount clears both fluid and
         * amount, and quality is clamped to -1..1.
         */
        void load(final ValueInput input, final String key) {
            final var tag = input.childOrEmpty(key);
            amount = Math.clamp(tag.getIntOr("Amount", 0), 0, capacity);
            fluid = amount > 0 && RusticFluidCatalog.known(tag.getStringOr("Fluid", "")) ? tag.getStringOr("Fluid", "") : "";
            if (fluid.isEmpty()) amount = 0;
            quality = amount == 0 ? -1F : Math.clamp(tag.getFloatOr("Quality", -1F), -1F, 1F);
        }
    }

    /**
     * Exposes the input tank to RusticFluidTransfers; each mutating call marks the barrel changed
     * even when the tank rejected it, and the two-argument fill records an unknown quality.
     */
    private final RusticFluidTransfers.Tank inputPort = new RusticFluidTransfers.Tank() {
        @Override public String fluid() { return input.fluid; }
        @Override public int amount() { return input.amount; }
        @Override public boolean accepts(final String fluid, final int volume) { return input.accepts(fluid, volume); }
        @Override public void fill(final String fluid, final int volume) {
            input.fill(fluid, volume, -1F);
            RusticBrewingBarrelBlockEntity.this.setChanged();
        }
        @Override public void fill(final String fluid, final int volume, final float quality) {
            input.fill(fluid, volume, quality);
            RusticBrewingBarrelBlockEntity.this.setChanged();
        }
        @Override public void drain(final int volume) {
            input.drain(volume);
            RusticBrewingBarrelBlockEntity.this.setChanged();
        }
        @Override public float quality() { return input.quality; }
    };

    // The output tank can only be drained from outside.
    private final RusticFluidTransfers.Tank outputPort = new RusticFluidTransfers.Tank() {
        @Override public String fluid() { return output.fluid; }
        @Override public int amount() { return output.amount; }
        @Override public boolean accepts(final String fluid, final int volume) { return false; }
        @Override public void fill(final String fluid, final int volume) { }
        @Override public void drain(final int volume) {
            output.drain(volume);
            RusticBrewingBarrelBlockEntity.this.setChanged();
        }
        @Override public float quality() { return output.quality; }
    };

    public RusticFluidTransfers.Tank inputPort() { return inputPort; }
    public RusticFluidTransfers.Tank outputPort() { return outputPort; }
    /**
     * Returns false when the entity has no level; otherwise pouring is handled by
     * RusticFluidTransfers through the drain-only output port.
     */
    public boolean pourOutput(final Player player) {
        return level != null && RusticFluidTransfers.pourAdjacent(player, level, worldPosition, outputPort);
    }

    /**
     * Transfers run before the brew check, so fluid poured in this tick already counts. The output
     * slot only fills empty bottles, and the starter slot only takes booze fluids.
     */
    public static void serverTick(final Level level, final BlockPos position, final BlockState state,
                                  final RusticBrewingBarrelBlockEntity entity) {
        var changed = entity.transfer(INPUT, INPUT_RETURN, entity.input, true, false);
        changed |= entity.transfer(OUTPUT, OUTPUT_RETURN, entity.output, false, false);
        changed |= entity.transfer(STARTER, STARTER_RETURN, entity.starter, true, true);
        final var result = RusticBrewingRecipes.result(entity.input.fluid);
        // Brewing needs a recipe for the input fluid, room in the output, and both output and
        // starter either empty or already holding that result; a mismatched starter blocks
        // brewing.
        final var valid = result != null && entity.input.amount > 0
                && entity.output.amount < entity.output.capacity
                && (entity.output.amount == 0 || entity.output.fluid.equals(result))
                && (entity.starter.amount == 0 || entity.starter.fluid.equals(result));
        if (!valid) {
            // Any invalid state restarts progress from zero.
            if (entity.brewingTicks != 0) { entity.brewingTicks = 0; changed = true; }
        } else if (++entity.brewingTicks >= RusticSettings.get().brewingTime) {
            // Converts as much as fits in one step: 8000 input with 3000 ale already in output
            // gives min(8000, 5000) = 5000.
            final var quantity = Math.min(entity.input.amount, entity.output.capacity - entity.output.amount);
            if (quantity > 0) {
                entity.output.fill(result, quantity, entity.determineQuality(result));
                entity.input.drain(quantity);
            }
            entity.brewingTicks = 0;
            changed = true;
        } else if (entity.brewingTicks % 20 == 0) {
            changed = true;
        }
        if (changed) entity.setChanged();
    }

    // A matching starter carries its quality over with a small random shift; otherwise quality is rolled.
    private float determineQuality(final String result) {
        final var base = starter.quality;
        // The starter is only read, never drained, so one starter can carry its quality into many
        // batches.
        if (starter.amount > 0 && starter.fluid.equals(result) && base >= 0F) {
            // The shift range comes from the settings, for ambrosia raised to at least 0..7; a
            // maximum below the minimum collapses to the minimum.
            final var cfg = RusticSettings.get();
            final var low = "ambrosia".equals(result) ? Math.max(0, cfg.minimumBrewQualityChange) : cfg.minimumBrewQualityChange;
            final var high = Math.max(low, "ambrosia".equals(result) ? Math.max(7, cfg.maximumBrewQualityChange) : cfg.maximumBrewQualityChange);
            // The shift is a whole number of hundredths with the maximum inclusive: base 0.50 and
            // a roll of 3 gives 0.53, and results are clamped to 0..1.
            return Math.clamp(base + ThreadLocalRandom.current().nextInt(low, high + 1) / 100F, 0F, 1F);
        }
        // Without a usable starter, ambrosia has a one-in-four roll of 0..25 and otherwise 14..25,
        // giving quality 0.49..0.74, mostly in 0.63..0.74.
        if ("ambrosia".equals(result)) {
            final var roll = ThreadLocalRandom.current().nextInt(4) == 0
                    ? ThreadLocalRandom.current().nextInt(26)
                    : ThreadLocalRandom.current().nextInt(12) + 14;
            return (49 + roll) / 100F;
        }
        // Other brews roll uniformly from 0.05 to 0.75.
        return (5 + ThreadLocalRandom.current().nextInt(71)) / 100F;
    }

    /**
     * Tries, in order, emptying a bottle into the tank, emptying a bucket into it, and filling an
     * empty glass bottle from it, stopping at the first success; so at most one item moves per
     * call. fillFromInput false leaves only the bottle-filling branch, and brewIngredient limits
     * filling to booze fluids.
     */
    private boolean transfer(final int inputSlot, final int returnSlot, final Tank tank,
                             final boolean fillFromInput, final boolean brewIngredient) {
        final var stack = items.get(inputSlot);
        if (stack.isEmpty()) return false;
        final var bottleFluid = RusticFluidTransfers.bottleFluid(stack);
        if (fillFromInput && !bottleFluid.isEmpty() && (!brewIngredient || RusticBrewingRecipes.isBooze(bottleFluid))
                && tank.accepts(bottleFluid, RusticFluidTransfers.BOTTLE_MB)
                && canReturn(returnSlot, new ItemStack(Items.GLASS_BOTTLE))) {
            tank.fill(bottleFluid, RusticFluidTransfers.BOTTLE_MB, RusticFluidTransfers.quality(stack));
            stack.shrink(1);
            addReturn(returnSlot, new ItemStack(Items.GLASS_BOTTLE));
            return true;
        }
        final var bucketFluid = RusticFluidTransfers.bucketFluid(stack);
        if (fillFromInput && !bucketFluid.isEmpty() && (!brewIngredient || RusticBrewingRecipes.isBooze(bucketFluid))
                && tank.accepts(bucketFluid, RusticFluidTransfers.BUCKET_MB)
                && canReturn(returnSlot, new ItemStack(Items.BUCKET))) {
            // Buckets carry no quality, so they add fluid with quality -1.
            tank.fill(bucketFluid, RusticFluidTransfers.BUCKET_MB, -1F);
            stack.shrink(1);
            addReturn(returnSlot, new ItemStack(Items.BUCKET));
            return true;
        }
        if (stack.is(Items.GLASS_BOTTLE) && tank.amount >= RusticFluidTransfers.BOTTLE_MB) {
            final var filled = RusticFluidTransfers.filledBottle(tank.fluid);
            if (filled.isEmpty()) return false;
            // The tank quality is stamped on before canReturn, since canReturn compares components
            // and a bottle of different quality will not stack onto existing ones.
            RusticFluidTransfers.quality(filled, tank.quality);
            if (!canReturn(returnSlot, filled)) return false;
            tank.drain(RusticFluidTransfers.BOTTLE_MB);
            stack.shrink(1);
            addReturn(returnSlot, filled);
            return true;
        }
        return false;
    }

    /**
     * Checks room for only one more item, which matches every caller passing a single item.
     */
    private boolean canReturn(final int slot, final ItemStack stack) {
        final var existing = items.get(slot);
        return existing.isEmpty()
                || ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < existing.getMaxStackSize();
    }

    /**
     * Relies on canReturn having passed, and grows the existing stack without a size check.
     */
    private void addReturn(final int slot, final ItemStack stack) {
        final var existing = items.get(slot);
        if (existing.isEmpty()) items.set(slot, stack);
        else existing.grow(stack.getCount());
    }

    @Override protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        input.save(output, "InputTank");
        this.output.save(output, "OutputTank");
        // The starter tank is stored under the key "AuxTank".
        starter.save(output, "AuxTank");
        output.putInt("BrewTime", brewingTicks);
    }

    @Override protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        // Slots are cleared first so that slots absent from the saved data end up empty.
        for (var i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        this.input.load(input, "InputTank");
        output.load(input, "OutputTank");
        starter.load(input, "AuxTank");
        // Progress is clamped to the current brewingTime, so lowering that setting cannot leave a
        // counter above the target.
        brewingTicks = Math.clamp(input.getIntOr("BrewTime", 0), 0, RusticSettings.get().brewingTime);
    }

    @Override public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
        // The update tag is the full save, so clients receive tank contents and progress as well
        // as items.
        return saveWithoutMetadata(registries);
    }

    @Override public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override public void setChanged() {
        super.setChanged();
        // Every server-side change triggers a block update, so clients stay in sync through
        // getUpdatePacket.
        if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(final int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(final int slot, final int amount) {
        final var removed = ContainerHelper.removeItem(items, slot, amount);
        if (!removed.isEmpty()) setChanged();
        return removed;
    }
    @Override public ItemStack removeItemNoUpdate(final int slot) {
        final var removed = ContainerHelper.takeItem(items, slot);
        if (!removed.isEmpty()) setChanged();
        return removed;
    }
    @Override public void setItem(final int slot, final ItemStack stack) {
        items.set(slot, stack);
        // The stack is stored first and then trimmed in place to the container's stack limit.
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }
    @Override public boolean stillValid(final Player player) {
        // 64 is the square of 8, so players must stay within 8 blocks of the block centre.
        return level != null && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5) <= 64D;
    }
    @Override public void clearContent() { items.replaceAll(ignored -> ItemStack.EMPTY); setChanged(); }
    @Override public Component getDisplayName() {
        return Component.translatable("container.rustic.brewing_barrel");
    }
    @Override public AbstractContainerMenu createMenu(final int id, final Inventory playerInventory, final Player player) {
        // On the server the menu receives the live data object, and its values reach the client
        // through the menu's data slots.
        return new RusticBrewingBarrelMenu(id, playerInventory, this, data);
    }
}
