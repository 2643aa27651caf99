/*
 * Holds the condenser's seven-slot inventory and brewing state, and runs the server brewing loop
 * and client smoke effect. Each server tick turns a water bucket in the bottle slot into stored
 * water, looks up a recipe, burns fuel, advances brew progress, and on completion outputs one
 * product and consumes the inputs. Brewing requires retorts beside the condenser that face away
 * from it. The ContainerData object exposes water, burn and brew counters to the menu. State is
 * saved with range clamps on load and sent to clients through the update tag and packet.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.tags.ItemTags;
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

public final class RusticAlchemyCondenserBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int RESULT = 0;
    public static final int FUEL = 1;
    public static final int BOTTLE = 2;
    public static final int INGREDIENT_A = 3;
    public static final int INGREDIENT_B = 4;
    public static final int INGREDIENT_C = 5;
    public static final int MODIFIER = 6;
    /**
     * Seven slots, indexed by the constants RESULT through MODIFIER (0 to 6).
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(7, ItemStack.EMPTY);
    private int waterAmount;
    private int burnTime;
    private int fuelDuration;
    private int brewTicks;
    /**
     * Brew length in ticks; recipe() resets it on every server tick to 300 for the advanced
     * variant and 400 for the basic one.
     */
    private int totalTicks = 400;
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int i) {
            // Indices 0 to 4 map to the counters; any other index reads as 0.
            return switch (i) {
                case 0 -> waterAmount;
                case 1 -> burnTime;
                case 2 -> fuelDuration;
                case 3 -> brewTicks;
                case 4 -> totalTicks;
                default -> 0;
            };
        }

        @Override
        public void set(int i, int v) {
            // Only burnTime and brewTicks accept writes; writes to other indices are ignored.
            if (i == 1) burnTime = v;
            else if (i == 3) brewTicks = v;
        }

        @Override
        public int getCount() {
            return 6;
        }
    };

    public RusticAlchemyCondenserBlockEntity(BlockPos pos, BlockState state) {
        super(RusticAlchemyContent.blockEntityType(), pos, state);
    }

    public boolean advanced() {
        return getBlockState().is(RusticAlchemyContent.advancedCondenser());
    }

    public boolean hasRetorts() {
        // Returns false until the block entity has a level.
        if (level == null) return false;
        Direction front = getBlockState().getValue(RusticAlchemyCondenserBlock.FACING);
        // The advanced variant needs an advanced retort on all three horizontal sides other than
        // the front.
        if (advanced()) {
            for (Direction side : Direction.Plane.HORIZONTAL) {
                if (side != front && !hasRetortAt(side, true)) return false;
            }
            return true;
        }
        // The basic variant needs two basic retorts on the sides across the facing axis; facing
        // north (Z axis) means east and west.
        return front.getAxis() == Direction.Axis.Z
                ? hasRetortAt(Direction.EAST, false) && hasRetortAt(Direction.WEST, false)
                : hasRetortAt(Direction.NORTH, false) && hasRetortAt(Direction.SOUTH, false);
    }

    private boolean hasRetortAt(Direction direction, boolean advanced) {
        BlockState state = level.getBlockState(worldPosition.relative(direction));
        // The retort must face away from the condenser: its FACING must equal the direction from
        // the condenser to the retort.
        return state.is(RusticAlchemyContent.retort(advanced)) && state.getValue(RusticAlchemyRetortBlock.FACING) == direction;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RusticAlchemyCondenserBlockEntity machine) {
        boolean changed = false;
        // A water bucket in the bottle slot adds RusticFluidTransfers.BUCKET_MB of water while the
        // stored amount is at most 7000, and is swapped for an empty bucket.
        if (machine.items.get(BOTTLE).is(Items.WATER_BUCKET) && machine.waterAmount <= 7000) {
            machine.waterAmount += RusticFluidTransfers.BUCKET_MB;
            machine.items.set(BOTTLE, new ItemStack(Items.BUCKET));
            changed = true;
        }
        RusticAlchemyRecipes.Result result = machine.recipe();
        ItemStack product = result == null ? ItemStack.EMPTY : result.bottle();
        // Brewing is possible only with retorts, at least 125 water, a glass bottle in the bottle
        // slot, a recipe product, and room in the result slot.
        boolean valid = machine.hasRetorts()
                && machine.waterAmount >= 125
                && machine.items.get(BOTTLE).is(Items.GLASS_BOTTLE)
                && !product.isEmpty()
                && machine.canOutput(product);
        // A running burn keeps counting down even when brewing is not possible; a new fuel item is
        // used up only once the burn ends and a brew is possible. Coal, for example, sets both
        // burnTime and fuelDuration to 1600.
        if (machine.burnTime > 0) {
            machine.burnTime--;
            changed = true;
        } else if (valid) {
            int fuel = fuelTicks(machine.items.get(FUEL));
            if (fuel > 0) {
                machine.fuelDuration = fuel;
                machine.burnTime = fuel;
                machine.items.get(FUEL).shrink(1);
                changed = true;
            }
        }
        // Progress advances only while a brew is possible and fuel is burning; at totalTicks one
        // product is made and brewTicks resets to 0.
        if (valid && machine.burnTime > 0) {
            machine.brewTicks++;
            changed = true;
            if (machine.brewTicks >= machine.totalTicks) {
                if (machine.items.get(RESULT).isEmpty()) {
                    machine.items.set(RESULT, product.copy());
                } else {
                    // canOutput has already confirmed the result slot holds the same item and is
                    // below its max stack size.
                    machine.items.get(RESULT).grow(1);
                }
                machine.items.get(BOTTLE).shrink(1);
                machine.items.get(INGREDIENT_A).shrink(1);
                machine.items.get(INGREDIENT_B).shrink(1);
                if (machine.advanced()) {
                    // The third ingredient and the modifier are optional, so each is consumed only
                    // when present.
                    if (!machine.items.get(INGREDIENT_C).isEmpty()) machine.items.get(INGREDIENT_C).shrink(1);
                    if (!machine.items.get(MODIFIER).isEmpty()) machine.items.get(MODIFIER).shrink(1);
                }
                machine.waterAmount -= 125;
                machine.brewTicks = 0;
            }
        } else if (machine.brewTicks > 0) {
            machine.brewTicks = Math.max(0, machine.brewTicks - 2);
            changed = true;
        }
        if (changed) {
            machine.setChanged();
            // Clients receive an update at most once per 20 game ticks, plus whenever progress is
            // back at 0, so resets and completions reach them promptly.
            if (level.getGameTime() % 20L == 0L || machine.brewTicks == 0) level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, RusticAlchemyCondenserBlockEntity machine) {
        // Client values come from the synced update tag; smoke appears every third game tick while
        // brewing and burning with retorts attached.
        if (machine.brewTicks <= 0 || machine.burnTime <= 0 || !machine.hasRetorts() || level.getGameTime() % 3L != 0L) return;
        Direction front = state.getValue(RusticAlchemyCondenserBlock.FACING);
        if (machine.advanced()) {
            for (Direction side : Direction.Plane.HORIZONTAL) {
                if (side != front) machine.smokeAt(side);
            }
        } else if (front.getAxis() == Direction.Axis.Z) {
            machine.smokeAt(Direction.EAST);
            machine.smokeAt(Direction.WEST);
        } else {
            machine.smokeAt(Direction.NORTH);
            machine.smokeAt(Direction.SOUTH);
        }
    }

    private void smokeAt(Direction side) {
        // Particles spawn one block out on the given side, just above the lower half's top (y +
        // 1.0625).
        double x = worldPosition.getX() + 0.5 + side.getStepX();
        double y = worldPosition.getY() + 1.0625;
        double z = worldPosition.getZ() + 0.5 + side.getStepZ();
        // The game time modulo 1000 and 0.125 are passed in the particle's three velocity
        // arguments.
        level.addParticle(RusticAlchemySmokeContent.type(), x, y, z, level.getGameTime() % 1_000L, 0.125, 0.0);
    }

    /**
     * The advanced variant first tries an advanced recipe. If none matches while a modifier or
     * third ingredient is present, there is no recipe, so those slots never fall through to a
     * basic recipe. This method also sets totalTicks as a side effect.
     */
    private RusticAlchemyRecipes.Result recipe() {
        if (advanced()) {
            RusticAlchemyRecipes.Result advancedResult = RusticAlchemyRecipes.advanced(items.get(MODIFIER), items.get(INGREDIENT_A), items.get(INGREDIENT_B), items.get(INGREDIENT_C));
            if (advancedResult != null) {
                totalTicks = 300;
                return advancedResult;
            }
            if (!items.get(MODIFIER).isEmpty() || !items.get(INGREDIENT_C).isEmpty()) {
                return null;
            }
        }
        totalTicks = advanced() ? 300 : 400;
        return RusticAlchemyRecipes.basic(items.get(INGREDIENT_A), items.get(INGREDIENT_B));
    }

    private boolean canOutput(ItemStack out) {
        ItemStack slot = items.get(RESULT);
        // Because && binds tighter than ||, this reads: the slot is empty, or it holds the same
        // item and components and is not yet full.
        return slot.isEmpty() || ItemStack.isSameItemSameComponents(slot, out) && slot.getCount() < slot.getMaxStackSize();
    }

    /**
     * Returns burn length in ticks; 0 means the stack is not fuel.
     */
    public static int fuelTicks(ItemStack stack) {
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 1_600;
        if (stack.is(Items.BLAZE_ROD)) return 2_400;
        if (stack.is(Items.COAL_BLOCK)) return 16_000;
        if (stack.is(ItemTags.PLANKS) || stack.is(ItemTags.LOGS)) return 300;
        if (stack.is(Items.STICK)) return 100;
        return 0;
    }

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        ContainerHelper.saveAllItems(tag, items);
        tag.putInt("Water", waterAmount);
        tag.putInt("BurnTime", burnTime);
        tag.putInt("FuelTime", fuelDuration);
        tag.putInt("BrewTime", brewTicks);
        tag.putInt("TotalBrewTime", totalTicks);
    }

    @Override
    protected void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        // Slots are cleared first so that any slot missing from the saved data loads as empty.
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items);
        waterAmount = Math.clamp(tag.getIntOr("Water", 0), 0, 8_000);
        burnTime = Math.max(0, tag.getIntOr("BurnTime", 0));
        fuelDuration = Math.max(0, tag.getIntOr("FuelTime", 0));
        // TotalBrewTime is clamped to 1..400, or defaults to 400 when absent. BrewTime is then
        // clamped to that value, so a saved total of 0 becomes 1 and progress can never exceed it.
        totalTicks = tag.getInt("TotalBrewTime").isPresent() ? Math.clamp(tag.getIntOr("TotalBrewTime", 0), 1, 400) : 400;
        brewTicks = Math.clamp(tag.getIntOr("BrewTime", 0), 0, totalTicks);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved state so clients have brewTicks and burnTime for the smoke effect.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack out = ContainerHelper.removeItem(items, slot, count);
        // Marks the block entity dirty only when something was actually removed.
        if (!out.isEmpty()) setChanged();
        return out;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // The limit of 64.0 is a squared distance, so the player must be within 8 blocks of the
        // block centre.
        return level != null && level.getBlockEntity(worldPosition) == this && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rustic." + (advanced() ? "condenser_advanced" : "condenser"));
    }

    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        // The menu receives the shared ContainerData and the variant flag.
        return new RusticAlchemyMenu(windowId, inventory, this, data, advanced());
    }
}
