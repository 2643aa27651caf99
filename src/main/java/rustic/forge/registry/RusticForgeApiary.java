/*
 * Registers the apiary block entity type and menu type, and defines the apiary block, its block
 * entity and its menu. The block creates the block entity, attaches a ticker only when
 * level.f_46443_ is false, and opens the menu on use. Each server tick the block entity grows the
 * bee stack in slot 0, adds honeycomb to slot 1 and sometimes random-ticks a nearby plant, with
 * intervals scaled by bee count and config multipliers. Slot changes go through setChangedAndSync,
 * which also sends a block update so the data packet reaches clients. Automation reaches the two
 * slots through per-side item handlers, and players reach them through ApiaryMenu.
 */
package rustic.forge.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.MossBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

import rustic.common.config.RusticConfig;
import rustic.forge.config.RusticForgeConfig;

public final class RusticForgeApiary {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rustic");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "rustic");

    /**
     * ApiaryBlockEntity's constructor reads APIARY_BE.get(), so apiary block entities can only be
     * built once this entry is registered.
     */
    public static final RegistryObject<BlockEntityType<ApiaryBlockEntity>> APIARY_BE =
            BLOCK_ENTITIES.register("apiary", () -> BlockEntityType.Builder.m_155273_(
                    ApiaryBlockEntity::new, RusticForgeContent.block("apiary")).m_58966_(null));

    /**
     * IForgeMenuType.create binds the FriendlyByteBuf constructor of ApiaryMenu, which reads the
     * position that NetworkHooks.openScreen writes in m_6227_.
     */
    public static final RegistryObject<MenuType<ApiaryMenu>> APIARY_MENU =
            MENUS.register("apiary", () -> IForgeMenuType.create(ApiaryMenu::new));

    private RusticForgeApiary() {}

    /**
     * The two deferred registers only take effect once attached to the mod event bus here;
     * APIARY_BE and APIARY_MENU cannot resolve before that.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
    }

    /**
     * Horizontal-facing block that owns an ApiaryBlockEntity, renders as a normal model, drops the
     * inventory when replaced and shows bee particles while the apiary holds bees.
     */
    public static final class ApiaryBlock extends BaseEntityBlock {
        public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

        public ApiaryBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60955_());
            // The default state faces NORTH; m_7926_ must add FACING to the state definition for
            // this m_61124_ call to be valid.
            m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(FACING);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
        }

        @Override
        public BlockState m_6843_(BlockState state, Rotation rotation) {
            return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
        }

        @Override
        public BlockState m_6943_(BlockState state, Mirror mirror) {
            return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Nullable
        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new ApiaryBlockEntity(pos, state);
        }

        @Nullable
        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // No ticker is returned when f_46443_ is set, and m_152132_ attaches the lambda only
            // when the requested type is APIARY_BE, so the cast to ApiaryBlockEntity holds.
            return level.f_46443_
                    ? null
                    : m_152132_(type, APIARY_BE.get(), (tickerLevel, pos, tickerState, blockEntity) ->
                            ApiaryBlockEntity.tick(tickerLevel, pos, tickerState, (ApiaryBlockEntity) blockEntity));
        }

        @Override
        public InteractionResult m_6227_(BlockState state,
                                         Level level,
                                         BlockPos pos,
                                         Player player,
                                         InteractionHand hand,
                                         BlockHitResult hit) {
            // The screen opens only for a ServerPlayer, with f_46443_ false and an
            // ApiaryBlockEntity at pos; the result value still depends only on f_46443_.
            if (!level.f_46443_
                    && player instanceof ServerPlayer serverPlayer
                    && level.m_7702_(pos) instanceof ApiaryBlockEntity apiary) {
                NetworkHooks.openScreen(serverPlayer, apiary, pos);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
            // Contents are dropped and super is called only when the block itself changes; a state
            // change that keeps this block, such as a new FACING, skips both, so the inventory and
            // block entity stay.
            if (!state.m_60713_(newState.m_60734_())) {
                if (level.m_7702_(pos) instanceof ApiaryBlockEntity apiary) {
                    Containers.m_19002_(level, pos, apiary);
                }
                super.m_6810_(state, level, pos, newState, movedByPiston);
            }
        }

        @Override
        public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
            super.m_214162_(state, level, pos, random);
            // Particles and buzzing need bee daytime, no m_46758_ at the block above, and a bee
            // stack in the apiary; otherwise the method returns after the super call.
            if (!RusticForgeBeehiveBlock.isBeeDaytime(level) || level.m_46758_(pos.m_7494_())) {
                return;
            }
            if (!(level.m_7702_(pos) instanceof ApiaryBlockEntity apiary) || !apiary.hasBees()) {
                return;
            }
            // A mote appears only when m_188503_(3) rolls 0, one call in three on average, while
            // maybeBuzz runs on every call past the guards.
            if (random.m_188503_(3) == 0) {
                RusticForgeBeehiveBlock.spawnBeeMote(level, pos, random);
            }
            RusticForgeBeehiveBlock.maybeBuzz(level, pos, random);
        }
    }

    /**
     * Two-slot inventory that breeds bees and produces honeycomb on the server tick, exposed as a
     * Container for the menu, as item handlers for automation and as NBT for saving and client
     * sync.
     */
    public static final class ApiaryBlockEntity extends BlockEntity implements MenuProvider, Container {
        /**
         * Slot 0 holds bees and slot 1 honeycomb; m_7013_, the menu slots and both item handlers
         * all address these two indices.
         */
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
        /**
         * Both timers count ticks, reset when they reach their interval, and are saved, so
         * progress survives reloads.
         */
        private int reproductionTimer;
        private int productionTimer;
        /**
         * One handler per slot; reviveCaps replaces both because an invalidated LazyOptional
         * cannot be reused.
         */
        private LazyOptional<IItemHandler> beeHandler = LazyOptional.of(() -> new ApiaryItemHandler(0));
        private LazyOptional<IItemHandler> honeycombHandler = LazyOptional.of(() -> new ApiaryItemHandler(1));

        public ApiaryBlockEntity(BlockPos pos, BlockState state) {
            super(APIARY_BE.get(), pos, state);
        }

        public static void tick(Level level, BlockPos pos, BlockState state, ApiaryBlockEntity apiary) {
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            ItemStack beeStack = apiary.items.get(0);
            // Without a bee stack in slot 0 the method returns before any timer advances, so
            // timers pause rather than reset.
            if (beeStack.m_41619_() || !beeStack.m_150930_(RusticForgeContent.item("bee"))) {
                return;
            }

            int beeCount = beeStack.m_41613_();
            RusticConfig config = RusticForgeConfig.get();
            // More bees shorten both intervals
            int reproductionInterval = Math.max(1, (int) (config.beeReproductionMultiplier * (1600.0F / ((beeCount / 20.0F) + 1))));
            // With beeCount 20 and both multipliers at 1.0, the divisor is 20/20 + 1 = 2, giving
            // 800 ticks per new bee and 400 per honeycomb; a multiplier of 0 makes the product 0,
            // and Math.max lifts it to 1.
            int productionInterval = Math.max(1, (int) (config.beeHoneycombMultiplier * (800.0F / ((beeCount / 20.0F) + 1))));

            apiary.reproductionTimer++;
            // Intervals are recomputed each tick, so if bees are taken out and a timer already
            // exceeds the new interval, it fires on this tick because the test is >=.
            if (apiary.reproductionTimer >= reproductionInterval) {
                apiary.reproductionTimer = 0;
                if (beeCount < beeStack.m_41741_()) {
                    beeStack.m_41769_(1);
                    apiary.setChangedAndSync();
                    // beeCount is reread so the crop-boost chance below sees the new count; the
                    // production interval for this tick was already computed from the old count.
                    beeCount = beeStack.m_41613_();
                }
            }

            apiary.productionTimer++;
            // An empty slot 1 gets a fresh honeycomb; a slot holding another item or a full
            // honeycomb stack produces nothing, yet the timer still resets.
            if (apiary.productionTimer >= productionInterval) {
                apiary.productionTimer = 0;

                ItemStack honeycombStack = apiary.items.get(1);
                if (honeycombStack.m_41619_()) {
                    apiary.items.set(1, new ItemStack(RusticForgeContent.item("honeycomb")));
                    apiary.setChangedAndSync();
                } else if (honeycombStack.m_150930_(RusticForgeContent.item("honeycomb"))
                        && honeycombStack.m_41613_() < honeycombStack.m_41741_()) {
                    honeycombStack.m_41769_(1);
                    apiary.setChangedAndSync();
                }
            }

            // Occasionally random-tick a plant within 4 blocks horizontally and 1 block vertically
            float multiplier = config.beeCropBoostMultiplier;
            // With beeCount 20 and multiplier 1.0, 2048 / 20 = 102.4 rounds up to 103, a
            // one-in-103 chance per tick; very small products cast to int saturate at
            // Integer.MAX_VALUE, and a multiplier at or below zero disables the roll entirely.
            int randomInt = multiplier <= 0.0F
                    ? Integer.MAX_VALUE
                    : Math.max(1, (int) Math.ceil(2048.0F / (beeCount * multiplier)));
            if (multiplier > 0.0F && serverLevel.f_46441_.m_188503_(randomInt) == 0) {
                // Offsets range over -4..4 on x and z, picking one column in a 9x9 area around the
                // apiary.
                int x = serverLevel.f_46441_.m_188503_(9) - 4;
                int z = serverLevel.f_46441_.m_188503_(9) - 4;
                // Checks the block above, level with and below the apiary in that column, top
                // first, and ticks only the first match.
                for (int y = 1; y >= -1; y--) {
                    BlockPos candidate = pos.m_7918_(x, y, z);
                    BlockState candidateState = serverLevel.m_8055_(candidate);
                    if (isApiaryGrowthTarget(candidateState)) {
                        candidateState.m_222972_(serverLevel, candidate, serverLevel.f_46441_);
                        break;
                    }
                }
            }

            // Timers change on every tick, so the block entity is marked changed here without the
            // extra block update of setChangedAndSync.
            apiary.m_6596_();
        }

        /**
         * Bushes and bonemealable blocks qualify, except grass and moss blocks, which are excluded
         * even though they fall under BonemealableBlock.
         */
        private static boolean isApiaryGrowthTarget(BlockState state) {
            Block block = state.m_60734_();
            if (block instanceof GrassBlock
                    || block instanceof MossBlock) {
                return false;
            }
            return block instanceof BushBlock || block instanceof BonemealableBlock;
        }

        public boolean hasBees() {
            ItemStack beeStack = items.get(0);
            return !beeStack.m_41619_() && beeStack.m_150930_(RusticForgeContent.item("bee"));
        }

        /**
         * Marks the block entity changed and, on a level where f_46443_ is false, sends a block
         * update with the same old and new state and flag 2 so clients receive the packet from
         * m_58483_.
         */
        private void setChangedAndSync() {
            super.m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
            }
        }

        @Override
        public int m_6643_() {
            return items.size();
        }

        @Override
        public boolean m_7983_() {
            for (ItemStack stack : items) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack m_8020_(int slot) {
            return items.get(slot);
        }

        /**
         * Syncs only when ContainerHelper actually removed something, so a failed removal causes
         * no block update.
         */
        @Override
        public ItemStack m_7407_(int slot, int amount) {
            ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
            if (!result.m_41619_()) {
                setChangedAndSync();
            }
            return result;
        }

        @Override
        public ItemStack m_8016_(int slot) {
            return ContainerHelper.m_18966_(items, slot);
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            // The stack is stored before its count is clamped to m_6893_; since the same object is
            // stored, the clamp applies to the stored stack.
            items.set(slot, stack);
            if (stack.m_41613_() > m_6893_()) {
                stack.m_41764_(m_6893_());
            }
            setChangedAndSync();
        }

        @Override
        public boolean m_7013_(int slot, ItemStack stack) {
            // Slot 0 accepts only the bee item and slot 1 only honeycomb; any other index rejects
            // everything.
            if (slot == 0) {
                return stack.m_150930_(RusticForgeContent.item("bee"));
            }
            if (slot == 1) {
                return stack.m_150930_(RusticForgeContent.item("honeycomb"));
            }
            return false;
        }

        @Override
        public boolean m_6542_(Player player) {
            return Container.m_272074_(this, player);
        }

        @Override
        public void m_6211_() {
            items.clear();
            setChangedAndSync();
        }

        @Override
        public Component m_5446_() {
            return Component.m_237115_("container.rustic.apiary");
        }

        @Nullable
        @Override
        public AbstractContainerMenu m_7208_(int containerId,
                                             Inventory inventory,
                                             Player player) {
            return new ApiaryMenu(containerId, inventory, this);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap,
                                                 @Nullable Direction side) {
            if (cap == ForgeCapabilities.ITEM_HANDLER) {
                // The DOWN face reaches the honeycomb slot; every other side, including a null
                // side, reaches the bee slot.
                return side == Direction.DOWN ? honeycombHandler.cast() : beeHandler.cast();
            }
            return super.getCapability(cap, side);
        }

        @Override
        public void invalidateCaps() {
            super.invalidateCaps();
            beeHandler.invalidate();
            honeycombHandler.invalidate();
        }

        @Override
        public void reviveCaps() {
            super.reviveCaps();
            beeHandler = LazyOptional.of(() -> new ApiaryItemHandler(0));
            honeycombHandler = LazyOptional.of(() -> new ApiaryItemHandler(1));
        }

        // Exposes a single container slot as a one-slot item handler
        private final class ApiaryItemHandler implements IItemHandler {
            /**
             * slotIndex picks the container slot; the handler exposes it as its own slot 0 and
             * treats any other slot argument as empty or invalid.
             */
            private final int slotIndex;

            private ApiaryItemHandler(int slotIndex) {
                this.slotIndex = slotIndex;
            }

            @Override
            public int getSlots() {
                return 1;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return slot == 0 ? items.get(slotIndex) : ItemStack.f_41583_;
            }

            @Override
            public int getSlotLimit(int slot) {
                return m_6893_();
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return slot == 0 && m_7013_(slotIndex, stack);
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                // Invalid slot, empty stack or an item m_7013_ rejects for this slot returns the
                // whole stack as not inserted.
                if (slot != 0 || stack.m_41619_() || !isItemValid(slot, stack)) {
                    return stack;
                }

                ItemStack current = items.get(slotIndex);
                // If m_6893_ is 64 and the slot holds 60 matching items, limit becomes 4;
                // inserting 10 then places 4 and returns a remainder of 6.
                int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
                if (!current.m_41619_()) {
                    // A non-empty slot only accepts a stack that m_150942_ matches against its
                    // contents.
                    if (!ItemStack.m_150942_(current, stack)) {
                        return stack;
                    }
                    limit -= current.m_41613_();
                }
                if (limit <= 0) {
                    return stack;
                }

                int inserted = Math.min(limit, stack.m_41613_());
                if (!simulate) {
                    if (current.m_41619_()) {
                        // An empty slot receives stack.m_255036_(inserted), a new stack, so the
                        // slot does not take ownership of the caller's stack object.
                        items.set(slotIndex, stack.m_255036_(inserted));
                    } else {
                        current.m_41769_(inserted);
                    }
                    setChangedAndSync();
                }

                if (inserted == stack.m_41613_()) {
                    return ItemStack.f_41583_;
                }
                // The remainder comes from m_41777_ and is shrunk by the inserted amount, so the
                // caller gets the part that did not fit.
                ItemStack remainder = stack.m_41777_();
                remainder.m_41774_(inserted);
                return remainder;
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // A non-positive amount or foreign slot extracts nothing.
                if (slot != 0 || amount <= 0) {
                    return ItemStack.f_41583_;
                }

                ItemStack current = items.get(slotIndex);
                if (current.m_41619_()) {
                    return ItemStack.f_41583_;
                }

                int extracted = Math.min(amount, current.m_41613_());
                // The result is built before the slot shrinks, so a simulated call returns the
                // same stack a real one would while leaving the slot untouched.
                ItemStack result = current.m_255036_(extracted);
                if (!simulate) {
                    current.m_41774_(extracted);
                    // A slot emptied by extraction is set back to ItemStack.f_41583_.
                    if (current.m_41619_()) {
                        items.set(slotIndex, ItemStack.f_41583_);
                    }
                    setChangedAndSync();
                }
                return result;
            }
        }

        /**
         * ContainerHelper writes the slots under "Items" in a scratch tag, and that list is copied
         * into the saved tag under "items"; nothing is written under "items" when ContainerHelper
         * produced no "Items" entry.
         */
        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            CompoundTag temp = new CompoundTag();
            ContainerHelper.m_18973_(temp, items);
            if (temp.m_128441_("Items")) {
                tag.m_128365_("items", temp.m_128423_("Items").m_6426_());
            }
            tag.m_128405_("reproductionTimer", reproductionTimer);
            tag.m_128405_("productionTimer", productionTimer);
        }

        /**
         * "items" wins when both keys exist; the chosen list is copied into a scratch tag under
         * "Items" so ContainerHelper can read it back into the slots.
         */
        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            items.clear();
            CompoundTag temp = new CompoundTag();
            // Items are stored under "items"; "Items" is also accepted
            if (tag.m_128441_("items")) {
                temp.m_128365_("Items", tag.m_128423_("items").m_6426_());
            } else if (tag.m_128441_("Items")) {
                temp.m_128365_("Items", tag.m_128423_("Items").m_6426_());
            }
            ContainerHelper.m_18980_(temp, items);
            reproductionTimer = tag.m_128451_("reproductionTimer");
            productionTimer = tag.m_128451_("productionTimer");
        }

        /**
         * The update tag and the data packet both come from this block entity's own save output,
         * so clients see the same slot contents and timers that are saved.
         */
        @Override
        public CompoundTag m_5995_() {
            return m_187482_();
        }

        @Nullable
        @Override
        public Packet<ClientGamePacketListener> m_58483_() {
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }
    }

    /**
     * Menu with the two apiary slots followed by the player's inventory; the server builds it from
     * the block entity, the client from the position in the open-screen buffer.
     */
    public static final class ApiaryMenu extends AbstractContainerMenu {
        private final Container container;

        /**
         * The buffer carries the apiary's position, which resolveClientContainer turns back into
         * the client-side block entity.
         */
        public ApiaryMenu(int containerId, Inventory inventory, FriendlyByteBuf buf) {
            this(containerId, inventory, resolveClientContainer(inventory, buf.m_130135_()));
        }

        public ApiaryMenu(int containerId, Inventory inventory, Container container) {
            super(APIARY_MENU.get(), containerId);
            this.container = container;

            m_38869_(container, 2);
            // Paired with the m_5785_ call in m_6877_ when the menu closes.
            container.m_5856_(inventory.f_35978_);

            // Menu slots repeat the item rules of m_7013_, so players cannot place items the block
            // entity would reject.
            m_38897_(new Slot(container, 0, 80, 26) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_150930_(RusticForgeContent.item("bee"));
                }
            });
            m_38897_(new Slot(container, 1, 80, 44) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_150930_(RusticForgeContent.item("honeycomb"));
                }
            });

            // Menu slots 2..28 map to inventory indices 9..35; row 1, column 2 gives inventory
            // index 20 at x 44, y 102, and the hotbar loop then fills menu slots 29..37 with
            // inventory 0..8.
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 9; column++) {
                    m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
                }
            }

            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
            }
        }

        /**
         * If no apiary is found at the position, a two-slot SimpleContainer stands in so the slot
         * layout still matches the server's.
         */
        private static Container resolveClientContainer(Inventory inventory, BlockPos pos) {
            var blockEntity = inventory.f_35978_.m_9236_().m_7702_(pos);
            return blockEntity instanceof ApiaryBlockEntity apiary
                    ? apiary
                    : new SimpleContainer(2);
        }

        @Override
        public boolean m_6875_(Player player) {
            return container.m_6542_(player);
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            ItemStack copy = ItemStack.f_41583_;
            Slot slot = f_38839_.get(index);
            if (!slot.m_6657_()) {
                return copy;
            }

            ItemStack stack = slot.m_7993_();
            copy = stack.m_41777_();
            if (index < 2) {
                if (!m_38903_(stack, 2, 38, true)) {
                    return ItemStack.f_41583_;
                }
            } else if (stack.m_150930_(RusticForgeContent.item("bee"))) {
                if (!m_38903_(stack, 0, 1, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (stack.m_150930_(RusticForgeContent.item("honeycomb"))) {
                if (!m_38903_(stack, 1, 2, false)) {
                    return ItemStack.f_41583_;
                }
            } else {
                return ItemStack.f_41583_;
            }

            if (stack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // Returning empty when the count did not change stops the caller from repeating the
            // move.
            if (stack.m_41613_() == copy.m_41613_()) {
                return ItemStack.f_41583_;
            }

            slot.m_142406_(player, stack);
            return copy;
        }

        @Override
        public void m_6877_(Player player) {
            super.m_6877_(player);
            container.m_5785_(player);
        }
    }
}
