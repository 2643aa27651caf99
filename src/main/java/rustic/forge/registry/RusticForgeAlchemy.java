/*
 * Registers the brewing barrel and condenser block-entity types and their three menu types under
 * the "rustic" namespace, and holds those blocks, block entities and menus as nested classes. Work
 * runs through block-entity tickers: the barrel ticks only on the server, moving fluid between
 * item slots and its tanks and turning input fluid into a brewed result. The condenser ticks on
 * both sides, the server burning fuel and crafting from ingredients and water, the client only
 * spawning smoke. Each block entity owns its item list and tanks, calls sync to mark itself
 * changed and push a block update, and exposes progress as ContainerData ints. Menus read those
 * ints by fixed index, so index layouts must match on both sides. register(bus) has to run before
 * any RegistryObject here is read, including inside block-entity constructors.
 */
package rustic.forge.registry;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import rustic.forge.config.RusticForgeConfig;

public final class RusticForgeAlchemy {
    /**
     * Entries are only created once this register is attached to the mod event bus in register
     * below; until then the RegistryObject fields hold no value.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rustic");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "rustic");

    /**
     * The barrel type accepts one block only, while the condenser type below is shared by the
     * basic and advanced condenser blocks, so one block-entity class serves both and tells them
     * apart by its current block state.
     */
    public static final RegistryObject<BlockEntityType<BrewingBarrelBlockEntity>> BREWING_BARREL_BE =
            BLOCK_ENTITIES.register("brewing_barrel", () -> BlockEntityType.Builder
                    .m_155273_(BrewingBarrelBlockEntity::new, RusticForgeContent.block("brewing_barrel")).m_58966_(null));
    public static final RegistryObject<BlockEntityType<CondenserBlockEntity>> CONDENSER_BE =
            BLOCK_ENTITIES.register("condenser", () -> BlockEntityType.Builder
                    .m_155273_(CondenserBlockEntity::new,
                            RusticForgeContent.block("condenser"),
                            RusticForgeContent.block("condenser_advanced"))
                    .m_58966_(null));

    /**
     * Created with IForgeMenuType so the client builds each menu through its fromNetwork factory,
     * reading the extra buffer that NetworkHooks.openScreen sends with the block position.
     */
    public static final RegistryObject<MenuType<BrewingBarrelMenu>> BREWING_BARREL_MENU =
            MENUS.register("brewing_barrel", () -> IForgeMenuType.create(BrewingBarrelMenu::fromNetwork));
    public static final RegistryObject<MenuType<CondenserMenu>> CONDENSER_MENU =
            MENUS.register("condenser", () -> IForgeMenuType.create(CondenserMenu::fromNetwork));
    public static final RegistryObject<MenuType<AdvancedCondenserMenu>> ADVANCED_CONDENSER_MENU =
            MENUS.register("condenser_advanced", () -> IForgeMenuType.create(AdvancedCondenserMenu::fromNetwork));

    private RusticForgeAlchemy() {
    }

    /**
     * Must be called once with the mod event bus during setup; the block-entity constructors call
     * get() on the types above and rely on this having happened.
     */
    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
    }

    private static void give(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }

    public static final class BrewingBarrelBlock extends BaseEntityBlock {
        public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

        /**
         * The default state faces north; placement (m_5573_) overrides this with the opposite of
         * the direction the placement context reports, so the barrel front faces the player who
         * placed it.
         */
        public BrewingBarrelBlock(Properties properties) {
            super(properties);
            m_49959_((BlockState) ((BlockState) this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH));
        }

        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(FACING);
        }

        @Nullable
        public BlockState m_5573_(BlockPlaceContext context) {
            return (BlockState) this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
        }

        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Nullable
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new BrewingBarrelBlockEntity(pos, state);
        }

        @Nullable
        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                BlockEntityType<T> type) {
            // Only the server gets a ticker, so brewing never runs on the client; clients see
            // progress through sync and the menu's ContainerData instead.
            return level.f_46443_ ? null : m_152132_(type, BREWING_BARREL_BE.get(),
                    (lvl, pos, st, be) -> BrewingBarrelBlockEntity.tick(lvl, pos, st, (BrewingBarrelBlockEntity) be));
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                InteractionHand hand, BlockHitResult hit) {
            // The screen opens only on the server and carries the position, which the client-side
            // fromNetwork skips with readOptionalPos. Both sides still report a consumed click
            // whenever a barrel block entity exists, so the hand does not also use its item.
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                    && level.m_7702_(pos) instanceof BrewingBarrelBlockEntity be) {
                NetworkHooks.openScreen(serverPlayer, be, pos);
            }
            return level.m_7702_(pos) instanceof BrewingBarrelBlockEntity
                    ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
            // Contents drop only when the block itself is replaced, not when the same block just
            // changes state. Only the item slots drop; fluid in the tanks is not turned into
            // items.
            if (!state.m_60713_(newState.m_60734_())
                    && level.m_7702_(pos) instanceof BrewingBarrelBlockEntity be) {
                be.dropContents();
            }
            super.m_6810_(state, level, pos, newState, moving);
        }
    }

    /**
     * Three fluid tanks, each served by one pair of item slots: INPUT/INPUT_OUT feed the 8000-unit
     * input tank, OUTPUT/OUTPUT_OUT draw from the 8000-unit output tank, and AUX/AUX_OUT serve the
     * 1000-unit auxiliary tank. Items go into the first slot of a pair and their emptied or filled
     * counterpart lands in the second.
     */
    public static final class BrewingBarrelBlockEntity extends BlockEntity implements Container, MenuProvider {
        public static final int INPUT = 0;
        public static final int OUTPUT = 1;
        public static final int AUX = 2;
        public static final int INPUT_OUT = 3;
        public static final int OUTPUT_OUT = 4;
        public static final int AUX_OUT = 5;
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(6, ItemStack.f_41583_);
        private final RusticForgeFluidTank input = new RusticForgeFluidTank(8_000);
        private final RusticForgeFluidTank output = new RusticForgeFluidTank(8_000);
        private final RusticForgeFluidTank auxiliary = new RusticForgeFluidTank(1_000);
        /**
         * Ticks of progress toward maxBrewTime; it drops back to 0 after each brew and whenever
         * the tank contents stop allowing a brew.
         */
        private int brewTime;
        // Qualities are sent to the client scaled by 1000.
        private final ContainerData data = new ContainerData() {
            public int m_6499_() { return 10; }
            // Index layout shared with BrewingBarrelMenu's getters: 0 to 2 are tank amounts, 3 and
            // 4 are progress and its limit, 5 to 7 are fluid codes, 8 and 9 are qualities. A
            // negative quality is sent as 0, and 0.734 is sent as 734.
            public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> input.amount();
                    case 1 -> output.amount();
                    case 2 -> auxiliary.amount();
                    case 3 -> brewTime;
                    case 4 -> maxBrewTime();
                    case 5 -> RusticForgeFluidContainers.fluidCode(input.fluid());
                    case 6 -> RusticForgeFluidContainers.fluidCode(output.fluid());
                    case 7 -> RusticForgeFluidContainers.fluidCode(auxiliary.fluid());
                    case 8 -> Math.round(Math.max(0F, output.quality()) * 1000F);
                    case 9 -> Math.round(Math.max(0F, auxiliary.quality()) * 1000F);
                    default -> 0;
                };
            }
            // Only brewTime takes a written value; every other index is derived from the tanks or
            // the config, so writes to it are ignored.
            public void m_8050_(int index, int value) {
                if (index == 3) brewTime = value;
            }
        };

        public BrewingBarrelBlockEntity(BlockPos pos, BlockState state) {
            super(BREWING_BARREL_BE.get(), pos, state);
        }

        public RusticForgeFluidTank inputTank() { return input; }
        public RusticForgeFluidTank outputTank() { return output; }
        public RusticForgeFluidTank auxiliaryTank() { return auxiliary; }
        public int brewTime() { return brewTime; }
        /**
         * Read from config on every call, so a changed setting applies to brews in progress; a
         * brewTime already at or past a lowered limit brews on the next valid tick.
         */
        public int maxBrewTime() { return RusticForgeConfig.get().brewingTime; }

        /**
         * Uses non-short-circuit | so all three slot pairs are serviced every tick, even when an
         * earlier transfer already changed something.
         */
        public static void tick(Level level, BlockPos pos, BlockState state, BrewingBarrelBlockEntity be) {
            boolean changed = be.io(INPUT, INPUT_OUT, be.input, true, false)
                    | be.io(OUTPUT, OUTPUT_OUT, be.output, false, false)
                    | be.io(AUX, AUX_OUT, be.auxiliary, true, true);
            // A null result means the input fluid has no brewing recipe. The auxiliary and output
            // tanks must each be empty or already hold that same result, and the output needs room
            // for at least one unit.
            String result = RusticForgeBrewingRecipes.result(be.input.fluid());
            boolean valid = result != null
                    && (be.auxiliary.isEmpty() || be.auxiliary.contains(result))
                    && (be.output.isEmpty() || be.output.contains(result))
                    && be.output.space() > 0;
            // While brewing is invalid this runs every tick, resetting progress and syncing, so
            // the client gauge drops to zero at once.
            if (changed || !valid) {
                if (!valid) be.brewTime = 0;
                be.sync();
            }
            // With a limit of 100, the 100th valid tick brews and resets to 0, and 0 % 20 == 0
            // then syncs. In between, a sync goes out every 20 ticks.
            if (valid) {
                be.brewTime++;
                if (be.brewTime >= be.maxBrewTime()) {
                    be.brew(result);
                    be.brewTime = 0;
                }
                if (be.brewTime % 20 == 0) be.sync();
            }
        }

        /**
         * Converts as much input as the output tank can take in one batch. With 5000 units of
         * input and 3000 units of output space, 3000 units are offered. The input is drained only
         * by what fill reports as accepted, so no fluid is lost when fill takes less.
         */
        private void brew(String result) {
            int amount = Math.min(input.amount(), output.space());
            if (amount <= 0) return;
            float quality = qualityFor(result);
            int accepted = output.fill(result, amount, quality);
            if (accepted > 0) {
                input.drain(accepted);
                sync();
            }
        }

        /**
         * An auxiliary tank holding the same result with a non-negative quality steers the batch:
         * its quality plus a roll between min and max percent, clamped to 0..1. With a current
         * quality of 0.60, min -5, max 5 and a roll of 3, the result is 0.63. Without that,
         * ambrosia lands in 0.49..0.74, mostly 0.63..0.74, and other results land evenly in
         * 0.05..0.75.
         */
        private float qualityFor(String result) {
            float current = auxiliary.quality();
            if (current >= 0F && auxiliary.contains(result)) {
                int min = RusticForgeConfig.get().minimumBrewQualityChange;
                int max = RusticForgeConfig.get().maximumBrewQualityChange;
                // For ambrosia the configured range is raised so it never goes below 0 and reaches
                // at least 7, so steering with ambrosia never lowers quality.
                if ("ambrosia".equals(result)) {
                    min = Math.max(0, min);
                    max = Math.max(7, max);
                }
                // Keeps the bound given to nextInt positive; with max below min, max - min + 1
                // could be zero or negative, and nextInt rejects such bounds.
                if (max < min) max = min;
                int roll = min + ThreadLocalRandom.current().nextInt(max - min + 1);
                return Math.max(0F, Math.min(1F, current + roll / 100F));
            }
            if ("ambrosia".equals(result)) {
                // There is a one-in-four chance of an even roll from 0 to 25; otherwise the roll
                // is 14 to 25, giving a final quality of 0.49 to 0.74.
                int roll = ThreadLocalRandom.current().nextInt(4) == 0
                        ? ThreadLocalRandom.current().nextInt(26) : 14 + ThreadLocalRandom.current().nextInt(12);
                return (49 + roll) / 100F;
            }
            return (5 + ThreadLocalRandom.current().nextInt(71)) / 100F;
        }

        /**
         * Tries two transfers for one slot pair and reports whether either happened. First it
         * empties a fluid-holding item into the tank, when allowFill is set and, for the auxiliary
         * tank, only for booze. Otherwise it fills an empty bottle or bucket from the tank. The
         * output tank passes allowFill false, so its slot pair only ever drains.
         */
        private boolean io(int inSlot, int outSlot, RusticForgeFluidTank tank, boolean allowFill, boolean boozeOnly) {
            ItemStack stack = items.get(inSlot);
            if (stack.m_41619_()) return false;
            var content = RusticForgeFluidContainers.content(stack);
            if (allowFill && content != null && (!boozeOnly || RusticForgeBrewingRecipes.isBooze(content.fluid()))) {
                // Both the tank room and the output slot are checked before anything changes, so a
                // transfer either happens completely or not at all.
                if (tank.canFill(content.fluid(), content.amount()) && canOutput(outSlot, new ItemStack(content.empty()))) {
                    // The item's own quality travels into the tank along with the fluid.
                    tank.fill(content.fluid(), content.amount(), RusticForgeFluidContainers.quality(stack));
                    consume(inSlot);
                    put(outSlot, new ItemStack(content.empty()));
                    return true;
                }
            }
            // Draining needs a non-empty tank holding at least the drawn amount. The filled item
            // is built from the tank's fluid and then stamped with the tank's quality, so barrel
            // quality carries over into bottles and buckets.
            if ((stack.m_150930_(Items.f_42590_) || stack.m_150930_(Items.f_42446_)) && !tank.isEmpty()) {
                int amount = stack.m_150930_(Items.f_42446_) ? 1000 : 1000;
                if (tank.amount() >= amount) {
                    ItemStack filled = stack.m_150930_(Items.f_42446_)
                            ? RusticForgeFluidContainers.filledBucket(tank.fluid(), tank.amount())
                            : RusticForgeFluidContainers.filledBottle(tank.fluid(), tank.amount());
                    // An empty result means this fluid has no container item of that kind, and the
                    // tank and slots are left unchanged.
                    if (!filled.m_41619_() && canOutput(outSlot, filled)) {
                        RusticForgeFluidContainers.setQuality(filled, tank.quality());
                        tank.drain(amount);
                        consume(inSlot);
                        put(outSlot, filled);
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Room means an empty slot, or the same item with matching data and a count still below
         * its stack limit; this checks space for one more item only.
         */
        private boolean canOutput(int slot, ItemStack stack) {
            ItemStack out = items.get(slot);
            return out.m_41619_() || (ItemStack.m_150942_(out, stack) && out.m_41613_() < out.m_41741_());
        }

        private void consume(int slot) {
            items.get(slot).m_41774_(1);
        }

        /**
         * Merges by growing the existing stack's count and relies on canOutput having approved the
         * match first.
         */
        private void put(int slot, ItemStack stack) {
            if (items.get(slot).m_41619_()) items.set(slot, stack);
            else items.get(slot).m_41769_(stack.m_41613_());
        }

        /**
         * Marks the entity changed and, on the server, sends a block update with flag 3; that
         * update makes clients receive getUpdatePacket carrying the tag from m_5995_.
         */
        private void sync() {
            m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        /**
         * Each non-empty slot is spawned as a copy at the block centre before the list is cleared.
         * On the client nothing drops, but the list is still cleared.
         */
        public void dropContents() {
            if (f_58857_ != null && !f_58857_.f_46443_) {
                for (ItemStack stack : items) {
                    if (!stack.m_41619_()) f_58857_.m_7967_(new ItemEntity(f_58857_, f_58858_.m_123341_() + .5d,
                            f_58858_.m_123342_() + .5d, f_58858_.m_123343_() + .5d, stack.m_41777_()));
                }
            }
            m_6211_();
        }

        /**
         * The three tanks are saved as separate sub-tags; m_142466_ below reads the same four keys
         * plus the items, so the key names must match in both places.
         */
        @Override protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            ContainerHelper.m_18973_(tag, items);
            CompoundTag in = new CompoundTag();
            CompoundTag out = new CompoundTag();
            CompoundTag aux = new CompoundTag();
            input.save(in);
            output.save(out);
            auxiliary.save(aux);
            tag.m_128365_("InputTank", in);
            tag.m_128365_("OutputTank", out);
            tag.m_128365_("AuxTank", aux);
            tag.m_128405_("BrewTime", brewTime);
        }

        @Override public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            ContainerHelper.m_18980_(tag, items);
            input.load(tag.m_128469_("InputTank"));
            output.load(tag.m_128469_("OutputTank"));
            auxiliary.load(tag.m_128469_("AuxTank"));
            brewTime = tag.m_128451_("BrewTime");
        }

        /**
         * The update tag is the same data the save method writes, so clients receive items, tank
         * contents and progress together.
         */
        @Override public CompoundTag m_5995_() { return m_187482_(); }
        @Nullable @Override public ClientboundBlockEntityDataPacket getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }
        @Override public int m_6643_() { return items.size(); }
        @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
        @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
        @Override public ItemStack m_7407_(int slot, int amount) {
            ItemStack stack = ContainerHelper.m_18969_(items, slot, amount);
            if (!stack.m_41619_()) m_6596_();
            return stack;
        }
        @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
        @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
        @Override public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
        @Override public void m_6211_() { items.clear(); }
        @Override public Component m_5446_() { return Component.m_237115_("container.rustic.brewing_barrel"); }
        /**
         * The server menu gets this live container and data object; the client menu instead holds
         * blank copies built in fromNetwork and filled by menu sync.
         */
        @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            return new BrewingBarrelMenu(id, inventory, this, data);
        }
        @Nullable @Override public Packet m_58483_() { return getUpdatePacket(); }
    }

    public static final class RetortBlock extends HorizontalDirectionalBlock {
        /**
         * A centred column 8 pixels wide and full block height, used for both outline and
         * collision.
         */
        private static final VoxelShape SHAPE = Block.m_49796_(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D);

        public RetortBlock(Properties properties) {
            super(properties);
            m_49959_(((BlockState) this.f_49792_.m_61090_()).m_61124_(f_54117_, Direction.NORTH));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(f_54117_);
        }

        @Nullable
        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        // Using a retort opens the condenser it points away from.
        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            BlockPos condenserPos = pos.m_121945_(state.m_61143_(f_54117_).m_122424_());
            BlockState condenserState = level.m_8055_(condenserPos);
            // Passes the condenser's own state and position, so the condenser decides which half
            // is the base and whether its retorts are in place.
            if (condenserState.m_60734_() instanceof CondenserBlock block) {
                return block.m_6227_(condenserState, level, condenserPos, player, hand, hit);
            }
            return InteractionResult.PASS;
        }
    }

    /**
     * A two-block-tall machine: the lower half (BOTTOM true) holds the block entity and all logic,
     * while the upper half only shapes the block and forwards clicks. Basic and advanced
     * condensers share this class and differ by which block they are.
     */
    public static final class CondenserBlock extends BaseEntityBlock {
        public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
        public static final BooleanProperty BOTTOM = BooleanProperty.m_61465_("bottom");
        private static final VoxelShape FULL = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
        private static final VoxelShape BASIC_TOP = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 16.0D);
        public CondenserBlock(Properties properties) {
            super(properties);
            m_49959_(((BlockState) ((BlockState) this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH)).m_61124_(BOTTOM, true));
        }

        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(FACING, BOTTOM);
        }

        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Nullable
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            // Only the lower half gets a block entity; the upper half has none, so anything that
            // needs the entity looks one block down.
            return state.m_61143_(BOTTOM) ? new CondenserBlockEntity(pos, state) : null;
        }

        @Nullable
        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                BlockEntityType<T> type) {
            // The lower half ticks on both sides: the client only draws smoke and the server runs
            // fuel and brewing.
            if (!state.m_61143_(BOTTOM)) return null;
            return level.f_46443_
                    ? m_152132_(type, CONDENSER_BE.get(), (lvl, pos, st, be) -> CondenserBlockEntity.clientTick(lvl, pos, st, (CondenserBlockEntity) be))
                    : m_152132_(type, CONDENSER_BE.get(), (lvl, pos, st, be) -> CondenserBlockEntity.tick(lvl, pos, st, (CondenserBlockEntity) be));
        }

        private boolean advanced(BlockState state) {
            return state.m_60713_(RusticForgeContent.block("condenser_advanced"));
        }

        private VoxelShape shape(BlockState state) {
            // The upper half of a basic condenser is a half-height slab shape; every other case,
            // including an advanced upper half, is a full cube.
            return (!state.m_61143_(BOTTOM) && !advanced(state)) ? BASIC_TOP : FULL;
        }

        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return shape(state); }
        @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return shape(state); }

        @Nullable
        public BlockState m_5573_(BlockPlaceContext context) {
            // Returns null, refusing placement, unless the block above passes the check, because
            // m_6402_ will put the upper half there.
            BlockPos up = context.m_8083_().m_7494_();
            return context.m_43725_().m_8055_(up).m_247087_()
                    ? (BlockState) ((BlockState) this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_()))
                            .m_61124_(BOTTOM, true) : null;
        }

        public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
            super.m_6402_(level, pos, state, placer, stack);
            // The upper half copies the placed state with BOTTOM false, so it keeps the same
            // facing.
            if (!level.f_46443_ && state.m_61143_(BOTTOM)) {
                level.m_7731_(pos.m_7494_(), state.m_61124_(BOTTOM, false), 3);
            }
        }

        // Each half breaks when its partner above or below is gone.
        public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
                BlockPos pos, BlockPos neighborPos) {
            Direction partner = state.m_61143_(BOTTOM) ? Direction.UP : Direction.DOWN;
            // This also breaks the half when the neighbour is a condenser on the same side of the
            // split, such as two lower halves stacked; returning the replacement state removes
            // this half.
            if (direction == partner && (!neighbor.m_60713_(this) || neighbor.m_61143_(BOTTOM).equals(state.m_61143_(BOTTOM)))) {
                return Blocks.f_50016_.m_49966_();
            }
            return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
        }

        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                InteractionHand hand, BlockHitResult hit) {
            // A click on either half resolves to the lower half. The menu opens only when the
            // required retorts are present; otherwise the click passes on.
            BlockPos base = state.m_61143_(BOTTOM) ? pos : pos.m_7495_();
            if (level.m_7702_(base) instanceof CondenserBlockEntity be && be.hasValidRetorts()) {
                if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                    NetworkHooks.openScreen(serverPlayer, be, base);
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }
            return InteractionResult.PASS;
        }

        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
            // Only the lower half owns items, so only its removal drops them.
            if (state.m_61143_(BOTTOM) && !state.m_60713_(newState.m_60734_())
                    && level.m_7702_(pos) instanceof CondenserBlockEntity be) {
                be.dropContents();
            }
            super.m_6810_(state, level, pos, newState, moving);
        }
    }

    /**
     * Slots are indexed by the constants below. The single 8000-unit tank holds water for brewing,
     * and each brew uses 125 units. burnTime and itemBurnTime track the fuel currently burning and
     * its full length; brewTime advances toward totalBrewTime, which recipeResult sets to 400 for
     * basic and 300 for advanced recipes.
     */
    public static final class CondenserBlockEntity extends BlockEntity implements Container, MenuProvider {
        public static final int RESULT = 0;
        public static final int FUEL = 1;
        public static final int BOTTLE = 2;
        public static final int INGREDIENT_A = 3;
        public static final int INGREDIENT_B = 4;
        public static final int INGREDIENT_C = 5;
        public static final int MODIFIER = 6;
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(7, ItemStack.f_41583_);
        private final RusticForgeFluidTank tank = new RusticForgeFluidTank(8_000);
        private int burnTime;
        private int itemBurnTime;
        private int brewTime;
        private int totalBrewTime = 400;
        /**
         * Used only on the client, to carry a particle phase that keeps counting between server
         * syncs.
         */
        private int clientParticlePhase;
        private final ContainerData data = new ContainerData() {
            public int m_6499_() { return 6; }
            // Index layout shared with the getters of both condenser menus: tank amount, burn
            // time, fuel length, brew progress, brew total and fluid code.
            public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> tank.amount();
                    case 1 -> burnTime;
                    case 2 -> itemBurnTime;
                    case 3 -> brewTime;
                    case 4 -> totalBrewTime;
                    case 5 -> RusticForgeFluidContainers.fluidCode(tank.fluid());
                    default -> 0;
                };
            }
            // Only the two counters that change every tick accept writes; everything else is
            // derived from state.
            public void m_8050_(int index, int value) {
                if (index == 1) burnTime = value;
                else if (index == 3) brewTime = value;
            }
        };

        public CondenserBlockEntity(BlockPos pos, BlockState state) {
            super(CONDENSER_BE.get(), pos, state);
        }

        /**
         * Smoke appears only on a lower half that is both brewing and burning. Advanced condensers
         * smoke above the three non-front sides; basic ones smoke above the two sides across the
         * facing axis. For a north-facing basic condenser, the smoke sits at x - 0.5 and x + 1.5,
         * the centres of the two retort blocks.
         */
        public static void clientTick(Level level, BlockPos pos, BlockState state, CondenserBlockEntity be) {
            if (!state.m_61143_(CondenserBlock.BOTTOM) || be.brewTime <= 0 || be.burnTime <= 0) {
                be.clientParticlePhase = 0;
                return;
            }

            Direction front = state.m_61143_(CondenserBlock.FACING);
            // Restarts the phase from the last synced brewTime whenever it was reset, then
            // advances it locally each client tick.
            if (be.clientParticlePhase <= 0) be.clientParticlePhase = be.brewTime;
            double phase = be.clientParticlePhase++;
            // 1/16 above the top of the base block, which is just above the full-height retort
            // columns beside it.
            double y = pos.m_123342_() + 1.0625D;
            if (be.advanced()) {
                for (Direction side : Direction.Plane.HORIZONTAL) {
                    if (side == front) continue;
                    spawnAlchemySmoke(level, pos.m_123341_() + .5D + side.m_122429_(), y,
                            pos.m_123343_() + .5D + side.m_122431_(), phase);
                }
            } else if (front.m_122434_() == Direction.Axis.Z) {
                spawnAlchemySmoke(level, pos.m_123341_() - .5D, y, pos.m_123343_() + .5D, phase);
                spawnAlchemySmoke(level, pos.m_123341_() + 1.5D, y, pos.m_123343_() + .5D, phase);
            } else {
                spawnAlchemySmoke(level, pos.m_123341_() + .5D, y, pos.m_123343_() - .5D, phase);
                spawnAlchemySmoke(level, pos.m_123341_() + .5D, y, pos.m_123343_() + 1.5D, phase);
            }
        }

        private static void spawnAlchemySmoke(Level level, double x, double y, double z, double phase) {
            // The phase and .125 are handed to the particle as its extra arguments; how they are
            // used depends on the particle itself.
            level.m_7106_((ParticleOptions) RusticForgeParticles.ALCHEMY_SMOKE.get(), x, y, z, phase, .125D, 0D);
        }

        /**
         * Order matters: the water container is poured first, so water added this tick counts;
         * recipeResult is called next because it also sets totalBrewTime. A brew is valid only
         * with a result, the retorts in place, at least 125 units of water and room in the result
         * slot.
         */
        public static void tick(Level level, BlockPos pos, BlockState state, CondenserBlockEntity be) {
            if (!state.m_61143_(CondenserBlock.BOTTOM)) return;
            be.handleWaterContainer();
            ItemStack result = be.recipeResult();
            boolean valid = !result.m_41619_() && be.hasRetorts()
                    && be.tank.contains("water") && be.tank.amount() >= 125 && be.canOutput(result);
            // Burning fuel counts down even when nothing can brew. New fuel is taken only once the
            // count is 0 and a brew is valid, so the tick where it hits 0 counts as unfuelled and
            // refuelling happens on the next tick.
            if (be.burnTime > 0) be.burnTime--;
            else if (valid) {
                ItemStack fuelStack = be.items.get(FUEL);
                // The fuel value comes from ForgeHooks.getBurnTime; an item worth 0 is never
                // consumed.
                int fuel = ForgeHooks.getBurnTime(fuelStack, RecipeType.f_44108_);
                if (fuel > 0 && !fuelStack.m_41619_()) {
                    be.itemBurnTime = fuel;
                    be.burnTime = fuel;
                    fuelStack.m_41774_(1);
                    be.sync();
                }
            }
            if (valid && be.burnTime > 0) {
                // Syncs on the first tick and every tenth, so client smoke and gauges start
                // promptly without a packet every tick.
                if (++be.brewTime >= be.totalBrewTime) {
                    be.brewTime = 0;
                    be.finish(result);
                } else if (be.brewTime == 1 || be.brewTime % 10 == 0) {
                    be.sync();
                }
            } else if (be.brewTime > 0) {
                // Without fuel or a valid brew, progress falls by 2 per tick and stops at 0; from
                // 9 it goes 7, 5, 3, 1, 0, with one sync once it reaches zero.
                be.brewTime = Math.max(0, be.brewTime - 2);
                if (be.brewTime == 0) be.sync();
            }
        }

        private boolean advanced() {
            return m_58900_().m_60713_(RusticForgeContent.block("condenser_advanced"));
        }

        /**
         * Needs the bottle item that the barrel fills with filledBottle in the bottle slot. An
         * advanced condenser first tries an advanced recipe across the modifier and three
         * ingredients, and falls back to a basic recipe only when the modifier and third
         * ingredient slots are empty. Setting totalBrewTime here means the total always follows
         * the recipe currently in the slots.
         */
        private ItemStack recipeResult() {
            if (!items.get(BOTTLE).m_150930_(Items.f_42590_)) return ItemStack.f_41583_;
            if (advanced()) {
                var recipe = RusticForgeAlchemyRecipes.findAdvanced(items.get(MODIFIER), items.get(INGREDIENT_A),
                        items.get(INGREDIENT_B), items.get(INGREDIENT_C));
                if (recipe != null) {
                    totalBrewTime = 300;
                    return recipe.result();
                }
                if (items.get(MODIFIER).m_41619_() && items.get(INGREDIENT_C).m_41619_()) {
                    var basic = RusticForgeAlchemyRecipes.findBasic(items.get(INGREDIENT_A), items.get(INGREDIENT_B));
                    if (basic != null) {
                        totalBrewTime = 400;
                        return basic.result();
                    }
                }
                return ItemStack.f_41583_;
            }
            var basic = RusticForgeAlchemyRecipes.findBasic(items.get(INGREDIENT_A), items.get(INGREDIENT_B));
            totalBrewTime = 400;
            return basic == null ? ItemStack.f_41583_ : basic.result();
        }

        public boolean hasValidRetorts() { return hasRetorts(); }

        /**
         * An advanced condenser needs a retort on each of its three non-front sides; a basic one
         * needs retorts on the two sides across its facing axis. A retort counts only if it faces
         * away from the condenser, so a retort east of the condenser faces EAST, and clicking it
         * opens the block west of it, which is this condenser.
         */
        private boolean hasRetorts() {
            if (f_58857_ == null) return false;
            Direction front = m_58900_().m_61143_(CondenserBlock.FACING);
            if (advanced()) {
                for (Direction side : Direction.Plane.HORIZONTAL) {
                    if (side == front) continue;
                    if (!isRetort(f_58858_.m_121945_(side), side)) return false;
                }
                return true;
            }
            return front.m_122434_() == Direction.Axis.Z
                    ? isRetort(f_58858_.m_122029_(), Direction.EAST) && isRetort(f_58858_.m_122024_(), Direction.WEST)
                    : isRetort(f_58858_.m_122012_(), Direction.NORTH) && isRetort(f_58858_.m_122019_(), Direction.SOUTH);
        }

        private boolean isRetort(BlockPos pos, Direction facing) {
            BlockState state = f_58857_.m_8055_(pos);
            // Advanced condensers accept only the advanced retort block, and basic ones only the
            // plain retort; the property check guards against a state without a facing.
            return state.m_60713_(RusticForgeContent.block(advanced() ? "retort_advanced" : "retort"))
                    && state.m_61138_(HorizontalDirectionalBlock.f_54117_)
                    && state.m_61143_(HorizontalDirectionalBlock.f_54117_) == facing;
        }

        /**
         * An empty result slot receives a copy of the recipe result; an occupied one, already
         * matched by canOutput, grows by one. One bottle and one of each of the first two
         * ingredients are always used up. The advanced condenser also takes one modifier and third
         * ingredient when present. The 125 units drained match the water threshold in tick.
         */
        private void finish(ItemStack out) {
            if (items.get(RESULT).m_41619_()) items.set(RESULT, out.m_41777_());
            else items.get(RESULT).m_41769_(1);
            items.get(BOTTLE).m_41774_(1);
            items.get(INGREDIENT_A).m_41774_(1);
            items.get(INGREDIENT_B).m_41774_(1);
            if (advanced()) {
                if (!items.get(INGREDIENT_C).m_41619_()) items.get(INGREDIENT_C).m_41774_(1);
                if (!items.get(MODIFIER).m_41619_()) items.get(MODIFIER).m_41774_(1);
            }
            tank.drain(125);
            sync();
        }

        private boolean canOutput(ItemStack stack) {
            ItemStack out = items.get(RESULT);
            return out.m_41619_() || (ItemStack.m_150942_(out, stack) && out.m_41613_() < out.m_41741_());
        }

        private void handleWaterContainer() {
            ItemStack stack = items.get(BOTTLE);
            // A water-filled bucket in the bottle slot is poured in as 1000 units and swapped for
            // an empty bucket, but only when the tank can take all 1000.
            if (stack.m_150930_(Items.f_42447_) && tank.canFill("water", 1000)) {
                tank.fill("water", 1000);
                items.set(BOTTLE, new ItemStack(Items.f_42446_));
                sync();
            }
        }

        private void sync() {
            m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }

        public void dropContents() {
            if (f_58857_ != null && !f_58857_.f_46443_) {
                for (ItemStack stack : items) {
                    if (!stack.m_41619_()) f_58857_.m_7967_(new ItemEntity(f_58857_, f_58858_.m_123341_() + .5d,
                            f_58858_.m_123342_() + .5d, f_58858_.m_123343_() + .5d, stack.m_41777_()));
                }
            }
            m_6211_();
        }

        @Override protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            ContainerHelper.m_18973_(tag, items);
            CompoundTag t = new CompoundTag();
            tank.save(t);
            tag.m_128365_("Tank", t);
            tag.m_128405_("BurnTime", burnTime);
            tag.m_128405_("ItemBurnTime", itemBurnTime);
            tag.m_128405_("BrewTime", brewTime);
            tag.m_128405_("BrewTimeTotal", totalBrewTime);
        }

        /**
         * The brew total is read only when its key exists, so a tag without it keeps the default
         * of 400.
         */
        @Override public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            ContainerHelper.m_18980_(tag, items);
            tank.load(tag.m_128469_("Tank"));
            burnTime = tag.m_128451_("BurnTime");
            itemBurnTime = tag.m_128451_("ItemBurnTime");
            brewTime = tag.m_128451_("BrewTime");
            if (tag.m_128441_("BrewTimeTotal")) totalBrewTime = tag.m_128451_("BrewTimeTotal");
        }

        @Override public CompoundTag m_5995_() { return m_187482_(); }
        @Nullable @Override public ClientboundBlockEntityDataPacket getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }
        @Override public int m_6643_() { return items.size(); }
        @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
        @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
        @Override public ItemStack m_7407_(int slot, int amount) {
            ItemStack stack = ContainerHelper.m_18969_(items, slot, amount);
            if (!stack.m_41619_()) m_6596_();
            return stack;
        }
        @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
        @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
        @Override public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
        @Override public void m_6211_() { items.clear(); }
        @Override public Component m_5446_() {
            return Component.m_237115_(advanced() ? "container.rustic.condenser_advanced" : "container.rustic.condenser");
        }
        @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            // The menu type follows the current block: the advanced condenser gets the menu with
            // the modifier and third ingredient slots.
            return advanced() ? new AdvancedCondenserMenu(id, inventory, this, data) : new CondenserMenu(id, inventory, this, data);
        }
        @Nullable @Override public Packet m_58483_() { return getUpdatePacket(); }
    }

    // Skips the block position if the opening packet carries one.
    private static void readOptionalPos(FriendlyByteBuf buf) {
        // A position is written as one 8-byte long, so fewer readable bytes means none was sent
        // and nothing is skipped.
        if (buf != null && buf.readableBytes() >= 8) buf.m_130135_();
    }

    /**
     * Menu slots 0 to 5 mirror the barrel's item slots in the same order, 6 to 32 are the main
     * inventory and 33 to 41 the hotbar. On the client the two-argument constructor supplies a
     * blank 6-slot container and 10 data values that server sync fills in.
     */
    public static final class BrewingBarrelMenu extends AbstractContainerMenu {
        private final Container inv;
        private final ContainerData data;
        public static BrewingBarrelMenu fromNetwork(int id, Inventory player, FriendlyByteBuf buf) {
            readOptionalPos(buf);
            return new BrewingBarrelMenu(id, player);
        }
        public BrewingBarrelMenu(int id, Inventory player) {
            this(id, player, new SimpleContainer(6), new SimpleContainerData(10));
        }
        public BrewingBarrelMenu(int id, Inventory player, Container inv, ContainerData data) {
            super(BREWING_BARREL_MENU.get(), id);
            this.inv = inv; this.data = data; m_38869_(inv, 6); m_38886_(data, 10); m_38884_(data);
            inv.m_5856_(player.f_35978_);
            m_38897_(new Slot(inv, 0, 62, 7));
            // The output tank only drains, so its input slot takes only empty bottles or buckets;
            // the three slots after it are result slots that refuse manual insertion.
            m_38897_(new Slot(inv, 1, 116, 7) { @Override public boolean m_5857_(ItemStack s) { return s.m_150930_(Items.f_42590_) || s.m_150930_(Items.f_42446_); } });
            m_38897_(new Slot(inv, 2, 26, 15));
            m_38897_(new Slot(inv, 3, 62, 63) { @Override public boolean m_5857_(ItemStack s) { return false; } });
            m_38897_(new Slot(inv, 4, 116, 63) { @Override public boolean m_5857_(ItemStack s) { return false; } });
            m_38897_(new Slot(inv, 5, 26, 63) { @Override public boolean m_5857_(ItemStack s) { return false; } });
            for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(player, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            for (int c = 0; c < 9; c++) m_38897_(new Slot(player, c, 8 + c * 18, 142));
        }
        public int inputAmount() { return data.m_6413_(0); }
        public int outputAmount() { return data.m_6413_(1); }
        public int auxiliaryAmount() { return data.m_6413_(2); }
        public int brewTime() { return data.m_6413_(3); }
        public int maxBrewTime() { return data.m_6413_(4); }
        public String inputFluid() { return RusticForgeFluidContainers.fluidFromCode(data.m_6413_(5)); }
        public String outputFluid() { return RusticForgeFluidContainers.fluidFromCode(data.m_6413_(6)); }
        public String auxiliaryFluid() { return RusticForgeFluidContainers.fluidFromCode(data.m_6413_(7)); }
        /**
         * Undoes the scaling by 1000 applied on the server, so 734 reads as 0.734.
         */
        public float outputQuality() { return data.m_6413_(8) / 1000f; }
        public float auxiliaryQuality() { return data.m_6413_(9) / 1000f; }
        @Override public boolean m_6875_(Player player) { return inv.m_6542_(player); }
        /**
         * Shift-clicking a barrel slot (index below 6) sends the stack into the player slots 6 to
         * 41, trying from the end; a player stack goes into the first free fitting slot among 0 to
         * 2. When nothing moves, an empty stack is returned so the click loop stops.
         */
        @Override public ItemStack m_7648_(Player player, int index) {
            ItemStack original = ItemStack.f_41583_; Slot slot = f_38839_.get(index);
            if (!slot.m_6657_()) return original;
            ItemStack stack = slot.m_7993_(); original = stack.m_41777_();
            if (index < 6) { if (!m_38903_(stack, 6, 42, true)) return ItemStack.f_41583_; }
            else if (!m_38903_(stack, 0, 3, false)) return ItemStack.f_41583_;
            if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
            return original;
        }
    }

    /**
     * Shows five condenser slots whose menu index equals their container index: result, fuel,
     * bottle and the two ingredients, followed by player slots 5 to 40. Both the bottle and the
     * water-filled bucket are allowed in the bottle slot, because the block entity pours the
     * bucket into its tank.
     */
    public static final class CondenserMenu extends AbstractContainerMenu {
        private final Container inv;
        private final ContainerData data;
        public static CondenserMenu fromNetwork(int id, Inventory player, FriendlyByteBuf buf) {
            readOptionalPos(buf);
            return new CondenserMenu(id, player);
        }
        public CondenserMenu(int id, Inventory player) {
            this(id, player, new SimpleContainer(7), new SimpleContainerData(6));
        }
        public CondenserMenu(int id, Inventory player, Container inv, ContainerData data) {
            super(CONDENSER_MENU.get(), id); this.inv = inv; this.data = data; m_38869_(inv, 7); m_38886_(data, 6); m_38884_(data);
            m_38897_(new Slot(inv, RESULT, 105, 35) { @Override public boolean m_5857_(ItemStack s) { return false; } });
            m_38897_(new Slot(inv, FUEL, 66, 62) { @Override public boolean m_5857_(ItemStack s) { return ForgeHooks.getBurnTime(s, RecipeType.f_44108_) > 0; } });
            m_38897_(new Slot(inv, BOTTLE, 105, 7) { @Override public boolean m_5857_(ItemStack s) { return s.m_150930_(Items.f_42590_) || s.m_150930_(Items.f_42447_); } });
            m_38897_(new Slot(inv, INGREDIENT_A, 27, 23) { @Override public boolean m_5857_(ItemStack s) { return RusticForgeAlchemyRecipes.isBasicIngredient(s); } });
            m_38897_(new Slot(inv, INGREDIENT_B, 27, 47) { @Override public boolean m_5857_(ItemStack s) { return RusticForgeAlchemyRecipes.isBasicIngredient(s); } });
            for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(player, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            for (int c = 0; c < 9; c++) m_38897_(new Slot(player, c, 8 + c * 18, 142));
        }
        public int amount() { return data.m_6413_(0); } public int burn() { return data.m_6413_(1); }
        public int fuel() { return data.m_6413_(2); } public int brew() { return data.m_6413_(3); }
        public int total() { return data.m_6413_(4); }
        @Override public boolean m_6875_(Player player) { return inv.m_6542_(player); }
        @Override public ItemStack m_7648_(Player player, int index) {
            ItemStack original = ItemStack.f_41583_; Slot slot = f_38839_.get(index);
            if (!slot.m_6657_()) return original;
            ItemStack stack = slot.m_7993_(); original = stack.m_41777_();
            // A player stack is tried against slots 1 to 4 one at a time, skipping any whose
            // filter rejects it, and stops once the stack runs out; the result slot is never a
            // target. If no slot took anything, nothing changes.
            if (index < 5) { if (!m_38903_(stack, 5, 41, true)) return ItemStack.f_41583_; }
            else { boolean moved = false; for (int target = 1; target < 5 && !stack.m_41619_(); target++) {
                    Slot dst = f_38839_.get(target); if (dst.m_5857_(stack) && m_38903_(stack, target, target + 1, false)) moved = true;
                } if (!moved) return ItemStack.f_41583_; }
            if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
            return original;
        }
    }

    /**
     * Menu slots are in display order, not container order: menu index 3 is the container's
     * MODIFIER slot (6), and menu indices 4 to 6 are ingredients A to C. Player slots follow at 7
     * to 42. The three ingredient slots accept both basic and advanced ingredients.
     */
    public static final class AdvancedCondenserMenu extends AbstractContainerMenu {
        private final Container inv;
        private final ContainerData data;
        public static AdvancedCondenserMenu fromNetwork(int id, Inventory player, FriendlyByteBuf buf) {
            readOptionalPos(buf);
            return new AdvancedCondenserMenu(id, player);
        }
        public AdvancedCondenserMenu(int id, Inventory player) {
            this(id, player, new SimpleContainer(7), new SimpleContainerData(6));
        }
        public AdvancedCondenserMenu(int id, Inventory player, Container inv, ContainerData data) {
            super(ADVANCED_CONDENSER_MENU.get(), id); this.inv = inv; this.data = data; m_38869_(inv, 7); m_38886_(data, 6); m_38884_(data);
            m_38897_(new Slot(inv, RESULT, 105, 35) { @Override public boolean m_5857_(ItemStack s) { return false; } });
            m_38897_(new Slot(inv, FUEL, 66, 62) { @Override public boolean m_5857_(ItemStack s) { return ForgeHooks.getBurnTime(s, RecipeType.f_44108_) > 0; } });
            m_38897_(new Slot(inv, BOTTLE, 105, 7) { @Override public boolean m_5857_(ItemStack s) { return s.m_150930_(Items.f_42590_) || s.m_150930_(Items.f_42447_); } });
            m_38897_(new Slot(inv, MODIFIER, 66, 7) { @Override public boolean m_5857_(ItemStack s) { return RusticForgeAlchemyRecipes.isModifier(s); } });
            m_38897_(new Slot(inv, INGREDIENT_A, 27, 11) { @Override public boolean m_5857_(ItemStack s) { return RusticForgeAlchemyRecipes.isBasicIngredient(s) || RusticForgeAlchemyRecipes.isAdvancedIngredient(s); } });
            m_38897_(new Slot(inv, INGREDIENT_B, 27, 35) { @Override public boolean m_5857_(ItemStack s) { return RusticForgeAlchemyRecipes.isBasicIngredient(s) || RusticForgeAlchemyRecipes.isAdvancedIngredient(s); } });
            m_38897_(new Slot(inv, INGREDIENT_C, 27, 59) { @Override public boolean m_5857_(ItemStack s) { return RusticForgeAlchemyRecipes.isBasicIngredient(s) || RusticForgeAlchemyRecipes.isAdvancedIngredient(s); } });
            for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(player, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            for (int c = 0; c < 9; c++) m_38897_(new Slot(player, c, 8 + c * 18, 142));
        }
        public int amount() { return data.m_6413_(0); } public int burn() { return data.m_6413_(1); }
        public int fuel() { return data.m_6413_(2); } public int brew() { return data.m_6413_(3); }
        public int total() { return data.m_6413_(4); }
        @Override public boolean m_6875_(Player player) { return inv.m_6542_(player); }
        @Override public ItemStack m_7648_(Player player, int index) {
            ItemStack original = ItemStack.f_41583_; Slot slot = f_38839_.get(index);
            if (!slot.m_6657_()) return original;
            ItemStack stack = slot.m_7993_(); original = stack.m_41777_();
            // The same shift-click rule as the basic condenser menu, widened to the seven machine
            // slots: machine stacks go to 7 to 42, and player stacks try menu slots 1 to 6 in
            // turn.
            if (index < 7) { if (!m_38903_(stack, 7, 43, true)) return ItemStack.f_41583_; }
            else { boolean moved = false; for (int target = 1; target < 7 && !stack.m_41619_(); target++) {
                    Slot dst = f_38839_.get(target); if (dst.m_5857_(stack) && m_38903_(stack, target, target + 1, false)) moved = true;
                } if (!moved) return ItemStack.f_41583_; }
            if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
            return original;
        }
    }
}
