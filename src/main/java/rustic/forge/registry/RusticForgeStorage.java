/*
 * Defines three storage blocks (barrel, vase and cabinet) with their block entities, menus and a
 * cabinet crafting recipe, and registers their block entity types, menu types and recipe
 * serializer. Each block creates its block entity through RusticForgeQuarkAdapter, opens its
 * screen on the server through NetworkHooks with the block position as extra data, and drops its
 * contents when replaced by a different block. On the client, the menu constructors read that
 * position back and look up the container in the client level, falling back to an empty
 * SimpleContainer of the expected size. Two cabinets stacked with matching FACING and MIRROR form
 * a TOP/BOTTOM pair: their inventories merge into one 54-slot view, and the lower cabinet holds
 * the shared viewer count that drives the lid animation. Cabinet items carry a "material"
 * compound, which the recipe writes and placement copies into the block entity. register must be
 * called with the mod event bus before any RegistryObject here is resolved.
 */
package rustic.forge.registry;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

import rustic.forge.client.RusticForgeCabinetItemRenderer;
import rustic.forge.compat.quark.RusticForgeQuarkAdapter;

public final class RusticForgeStorage {
    /**
     * Deferred registers in the "rustic" namespace; none of their entries exist until
     * register(bus) attaches them to the event bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rustic");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "rustic");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "rustic");

    /**
     * The factory is the same RusticForgeQuarkAdapter method that BarrelBlock calls, so the
     * registered type and the block's own creation path build the same entity class.
     */
    public static final RegistryObject<BlockEntityType<BarrelBlockEntity>> BARREL_BE = BLOCK_ENTITIES.register("barrel", () -> BlockEntityType.Builder.m_155273_(RusticForgeQuarkAdapter::createBarrelBlockEntity, RusticForgeContent.block("barrel")).m_58966_(null));
    public static final RegistryObject<BlockEntityType<VaseBlockEntity>> VASE_BE = BLOCK_ENTITIES.register("vase", () -> BlockEntityType.Builder.m_155273_(RusticForgeQuarkAdapter::createVaseBlockEntity, RusticForgeContent.block("vase")).m_58966_(null));
    public static final RegistryObject<BlockEntityType<CabinetBlockEntity>> CABINET_BE = BLOCK_ENTITIES.register("cabinet", () -> BlockEntityType.Builder.m_155273_(RusticForgeQuarkAdapter::createCabinetBlockEntity, RusticForgeContent.block("cabinet")).m_58966_(null));
    /**
     * IForgeMenuType.create wires up the FriendlyByteBuf constructor, which the client uses to
     * rebuild the menu from the BlockPos that NetworkHooks.openScreen writes.
     */
    public static final RegistryObject<MenuType<BarrelMenu>> BARREL_MENU = MENUS.register("barrel", () -> IForgeMenuType.create(BarrelMenu::new));
    public static final RegistryObject<MenuType<VaseMenu>> VASE_MENU = MENUS.register("vase", () -> IForgeMenuType.create(VaseMenu::new));
    public static final RegistryObject<MenuType<CabinetMenu>> CABINET_MENU = MENUS.register("cabinet", () -> IForgeMenuType.create(CabinetMenu::new));
    public static final RegistryObject<MenuType<CabinetDoubleMenu>> CABINET_DOUBLE_MENU = MENUS.register("cabinet_double", () -> IForgeMenuType.create(CabinetDoubleMenu::new));
    /**
     * The serializer supplies only an id and a category, so all matching and output logic for the
     * cabinet lives in CabinetRecipe's code rather than in recipe JSON fields.
     */
    public static final RegistryObject<RecipeSerializer<CabinetRecipe>> CABINET_RECIPE = RECIPE_SERIALIZERS.register("cabinet", () -> new SimpleCraftingRecipeSerializer<>(CabinetRecipe::new));

    private RusticForgeStorage() {
    }

    /**
     * Attaches all three registers; it must run during mod setup, before the registry events fire,
     * or every get() on the RegistryObjects above will find nothing.
     */
    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        RECIPE_SERIALIZERS.register(bus);
    }

    public static final class BarrelBlock extends BaseEntityBlock {
        /**
         * A 12x12 footprint centred in the block (2 to 14 on x and z) that spans the full height;
         * VaseBlock uses the same box.
         */
        private static final VoxelShape SHAPE = Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D);

        public BarrelBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60955_());
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Nullable
        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return RusticForgeQuarkAdapter.createBarrelBlockEntity(pos, state);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Only the server opens the screen. The position is sent so that the client's
            // BarrelMenu buffer constructor can find the same block entity; the sound is played
            // with no excluded player, so the opener hears it too.
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof BarrelBlockEntity barrel) {
                NetworkHooks.openScreen(serverPlayer, barrel, pos);
                level.m_5594_(null, pos, SoundEvents.f_11725_, SoundSource.BLOCKS, 0.5F, 1.0F);
            }
            // The result depends only on the side, not on whether a barrel entity was found and a
            // screen opened.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
            // Contents are spilled only when the block itself changes. A change that keeps the
            // same block skips both the drop and the base removal, so the block entity and its
            // items survive.
            if (!state.m_60713_(newState.m_60734_())) {
                if (level.m_7702_(pos) instanceof BarrelBlockEntity barrel) {
                    // Drops every stack at the position before super's removal discards the block
                    // entity; in the reverse order the items would be lost.
                    Containers.m_19002_(level, pos, barrel);
                }
                super.m_6810_(state, level, pos, newState, isMoving);
            }
        }
    }

    public static final class VaseBlock extends BaseEntityBlock {
        /**
         * Thirteen variants, 0 to 12; this range matches the clamp in VaseBlockItem and the
         * modulus 13 in cycle.
         */
        public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, 12);
        private static final VoxelShape SHAPE = Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D);

        public VaseBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60955_());
            m_49959_(f_49792_.m_61090_().m_61124_(VARIANT, 0));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(VARIANT);
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            // The placed state takes its variant from the held stack, so an untagged stack always
            // places variant 0.
            return m_49966_().m_61124_(VARIANT, VaseBlockItem.variant(context.m_43722_()));
        }

        @Nullable
        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return RusticForgeQuarkAdapter.createVaseBlockEntity(pos, state);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Same server-only opening as the barrel, but without a sound.
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof VaseBlockEntity vase) {
                NetworkHooks.openScreen(serverPlayer, vase, pos);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
            if (!state.m_60713_(newState.m_60734_())) {
                if (level.m_7702_(pos) instanceof VaseBlockEntity vase) {
                    Containers.m_19002_(level, pos, vase);
                }
                super.m_6810_(state, level, pos, newState, isMoving);
            }
        }
    }

    public static final class VaseBlockItem extends BlockItem {
        /**
         * A permutation of all 13 variants (each of 0 to 12 appears once), so cycling steps
         * through every variant in this order before repeating.
         */
        public static final int[] ITEM_ORDER = new int[]{0, 5, 6, 2, 1, 7, 4, 3, 8, 9, 10, 12, 11};

        public VaseBlockItem(Block block, Item.Properties properties) {
            super(block, properties);
        }

        /**
         * A missing tag or key gives 0, and a stored value outside the range is clamped, e.g. 20
         * becomes 12 and -3 becomes 0.
         */
        public static int variant(ItemStack stack) {
            CompoundTag tag = stack.m_41783_();
            return tag != null && tag.m_128441_("RusticVaseVariant") ? Math.max(0, Math.min(12, tag.m_128451_("RusticVaseVariant"))) : 0;
        }

        /**
         * Writes the clamped value under both keys, so the item's model data always agrees with
         * the variant that placement will read back.
         */
        public static void setVariant(ItemStack stack, int variant) {
            int clamped = Math.max(0, Math.min(12, variant));
            stack.m_41784_().m_128405_("RusticVaseVariant", clamped);
            stack.m_41784_().m_128405_("CustomModelData", clamped);
        }

        /**
         * Steps from the current variant's position in ITEM_ORDER by direction. For example,
         * cycle(6, 1) finds 6 at index 2 and returns ITEM_ORDER[3] = 2, and cycle(11, 1) finds
         * index 12, wraps to index 0 and returns 0.
         */
        public static int cycle(int current, int direction) {
            int index = -1;
            for (int i = 0; i < ITEM_ORDER.length; i++) {
                if (ITEM_ORDER[i] == current) {
                    index = i;
                    break;
                }
            }
            // Only values outside 0 to 12 miss the table; they step arithmetically instead, e.g.
            // cycle(20, 1) gives 21 mod 13 = 8, and floorMod keeps negative results in range.
            if (index < 0) {
                return Math.floorMod(current + direction, 13);
            }
            // floorMod wraps in both directions: from index 0 with direction -1 the index becomes
            // 12, so cycle(0, -1) returns 11.
            return ITEM_ORDER[Math.floorMod(index + direction, ITEM_ORDER.length)];
        }

        @Override
        public Component m_7626_(ItemStack stack) {
            // One translation key per variant, e.g. "item.rustic.vase.variant.7"; the value has
            // already been clamped by variant().
            return Component.m_237115_("item.rustic.vase.variant." + variant(stack));
        }
    }

    /**
     * A fixed 27-slot inventory that also serves as its own menu provider and is exposed to
     * Forge's item handler capability through an InvWrapper around itself.
     */
    public static class BarrelBlockEntity extends BlockEntity implements Container, MenuProvider {
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        /**
         * Reassigned in reviveCaps, because once this LazyOptional has been invalidated it cannot
         * hand out the wrapper again.
         */
        private LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> new InvWrapper(this));

        public BarrelBlockEntity(BlockPos pos, BlockState state) {
            super(BARREL_BE.get(), pos, state);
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

        @Override
        public ItemStack m_7407_(int slot, int amount) {
            // The entity is flagged as changed only when something was actually taken, so removing
            // from an empty slot or removing zero items does nothing.
            ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
            if (!result.m_41619_()) {
                m_6596_();
            }
            return result;
        }

        @Override
        public ItemStack m_8016_(int slot) {
            // Takes the whole stack out of the slot without the change flag set by the other
            // removal path.
            return ContainerHelper.m_18966_(items, slot);
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            // The same instance is stored and then trimmed in place, so the stored stack itself is
            // capped; e.g. 100 items into a slot with a 64 limit leave 64.
            items.set(slot, stack);
            if (stack.m_41613_() > m_6893_()) {
                stack.m_41764_(m_6893_());
            }
            m_6596_();
        }

        @Override
        public boolean m_6542_(Player player) {
            // The usability check is delegated to Container's shared static helper, with this
            // entity and the player.
            return Container.m_272074_(this, player);
        }

        @Override
        public void m_6211_() {
            // NonNullList.clear refills every slot with the empty stack instead of shrinking the
            // list, so the size stays 27.
            items.clear();
            m_6596_();
        }

        @Override
        public Component m_5446_() {
            return Component.m_237115_("container.rustic.barrel");
        }

        @Nullable
        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            return new BarrelMenu(id, inventory, this);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            if (capability == ForgeCapabilities.ITEM_HANDLER) {
                // The same handler is returned for every side, including a null side.
                return itemHandler.cast();
            }
            return super.getCapability(capability, side);
        }

        @Override
        public void invalidateCaps() {
            super.invalidateCaps();
            // The handler is invalidated after super, so anything holding the wrapper learns that
            // it is gone when the block entity is removed or unloaded.
            itemHandler.invalidate();
        }

        @Override
        public void reviveCaps() {
            super.reviveCaps();
            itemHandler = LazyOptional.of(() -> new InvWrapper(this));
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            ContainerHelper.m_18973_(tag, items);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Slots are cleared before loading, because only non-empty slots are present in the
            // tag; without the clear, old stacks would stay in slots the tag leaves out.
            items.clear();
            ContainerHelper.m_18980_(tag, items);
        }
    }

    /**
     * Identical in storage, capability and save behaviour to BarrelBlockEntity; it differs only in
     * its type, its name key and the menu it creates.
     */
    public static class VaseBlockEntity extends BlockEntity implements Container, MenuProvider {
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        /**
         * Rebuilt in reviveCaps for the same reason as the barrel's handler.
         */
        private LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> new InvWrapper(this));

        public VaseBlockEntity(BlockPos pos, BlockState state) {
            super(VASE_BE.get(), pos, state);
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

        @Override
        public ItemStack m_7407_(int slot, int amount) {
            ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
            if (!result.m_41619_()) {
                m_6596_();
            }
            return result;
        }

        @Override
        public ItemStack m_8016_(int slot) {
            return ContainerHelper.m_18966_(items, slot);
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            // Stores the given instance, then caps its count in place at the container limit.
            items.set(slot, stack);
            if (stack.m_41613_() > m_6893_()) {
                stack.m_41764_(m_6893_());
            }
            m_6596_();
        }

        @Override
        public boolean m_6542_(Player player) {
            return Container.m_272074_(this, player);
        }

        @Override
        public void m_6211_() {
            items.clear();
            m_6596_();
        }

        @Override
        public Component m_5446_() {
            return Component.m_237115_("container.rustic.vase");
        }

        @Nullable
        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            return new VaseMenu(id, inventory, this);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            if (capability == ForgeCapabilities.ITEM_HANDLER) {
                return itemHandler.cast();
            }
            return super.getCapability(capability, side);
        }

        @Override
        public void invalidateCaps() {
            super.invalidateCaps();
            itemHandler.invalidate();
        }

        @Override
        public void reviveCaps() {
            super.reviveCaps();
            itemHandler = LazyOptional.of(() -> new InvWrapper(this));
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            ContainerHelper.m_18973_(tag, items);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Clearing first keeps slots missing from the tag empty instead of holding stale
            // stacks.
            items.clear();
            ContainerHelper.m_18980_(tag, items);
        }
    }

    public static final class CabinetBlock extends BaseEntityBlock {
        public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
        /**
         * Chooses which side of the front the cabinet is mirrored to, decided at placement from
         * where the click landed.
         */
        public static final BooleanProperty MIRROR = BooleanProperty.m_61465_("mirror");
        /**
         * True on the upper cabinet of a stacked pair; it is set only at placement and cleared by
         * updatePair.
         */
        public static final BooleanProperty TOP = BooleanProperty.m_61465_("top");
        /**
         * True on the lower cabinet of a pair; it is derived by updatePair from the cabinet above.
         */
        public static final BooleanProperty BOTTOM = BooleanProperty.m_61465_("bottom");

        public CabinetBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60955_());
            m_49959_(f_49792_.m_61090_()
                    .m_61124_(FACING, Direction.NORTH)
                    .m_61124_(MIRROR, false)
                    .m_61124_(TOP, false)
                    .m_61124_(BOTTOM, false));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(FACING, MIRROR, TOP, BOTTOM);
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            // No block model is drawn for any state of this block.
            return RenderShape.INVISIBLE;
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            // The cabinet faces back toward the placing player.
            Direction facing = context.m_8125_().m_122424_();
            BlockPos pos = context.m_8083_();
            // The fractional hit position across the front face: the x fraction for north/south
            // facing, otherwise the z fraction. For example, a click at x = 10.7 on block x = 10
            // gives 0.7.
            double hitAlong = facing.m_122434_() == Direction.Axis.Z
                    ? context.m_43720_().f_82479_ - pos.m_123341_()
                    : context.m_43720_().f_82481_ - pos.m_123343_();
            // The threshold flips with direction: a hit of 0.7 gives mirror = true when facing
            // NORTH or EAST, but false when facing SOUTH or WEST.
            boolean mirror = facing == Direction.NORTH || facing == Direction.EAST ? hitAlong >= 0.5D : hitAlong < 0.5D;
            BlockState below = context.m_43725_().m_8055_(pos.m_7495_());
            // The new cabinet becomes a top only above a matching cabinet that is not already a
            // top, so stacks pair up two at a time; a third cabinet on a pair stays standalone.
            boolean top = below.m_60713_(this)
                    && below.m_61143_(FACING) == facing
                    && below.m_61143_(MIRROR) == mirror
                    && !below.m_61143_(TOP);
            // BOTTOM is left at its default here; updatePair, run from placement and neighbour
            // updates, sets it on the cabinet below.
            return m_49966_().m_61124_(FACING, facing).m_61124_(MIRROR, mirror).m_61124_(TOP, top);
        }

        @Override
        public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
            // The material is copied from the item's "material" tag before pairing is recomputed,
            // so a new cabinet shows its material straight away.
            super.m_6402_(level, pos, state, placer, stack);
            if (level.m_7702_(pos) instanceof CabinetBlockEntity cabinet) {
                cabinet.setMaterial(materialFromCabinetStack(stack));
            }
            updatePair(level, pos);
        }

        @Override
        public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
            // Any neighbour change, such as the partner being broken, re-checks this cabinet's
            // flags.
            updatePair(level, pos);
            super.m_6861_(state, level, pos, block, fromPos, moving);
        }

        // Keeps the TOP/BOTTOM flags of a stacked cabinet pair in sync with the neighbouring blocks.
        private void updatePair(Level level, BlockPos pos) {
            BlockState state = level.m_8055_(pos);
            // Returns early if the position no longer holds a cabinet, e.g. when the update comes
            // during removal.
            if (!state.m_60713_(this)) {
                return;
            }
            boolean top = state.m_61143_(TOP);
            if (top) {
                BlockState below = level.m_8055_(pos.m_7495_());
                // A top whose partner below is gone or no longer matches in facing or mirror drops
                // TOP; the early return leaves BOTTOM to a later update.
                if (!below.m_60713_(this) || below.m_61143_(FACING) != state.m_61143_(FACING) || below.m_61143_(MIRROR) != state.m_61143_(MIRROR)) {
                    level.m_7731_(pos, state.m_61124_(TOP, false), 2);
                    return;
                }
            }
            BlockState above = level.m_8055_(pos.m_7494_());
            // BOTTOM holds only for a non-top cabinet whose upper neighbour is a top. The upper
            // neighbour's facing is not re-checked here, because TOP is granted only to a matching
            // pair.
            boolean bottom = !top && above.m_60713_(this) && above.m_61143_(TOP);
            // The state is written only when the flag actually differs, so repeated neighbour
            // updates settle instead of rewriting the same state.
            if (state.m_61143_(BOTTOM) != bottom) {
                level.m_7731_(pos, state.m_61124_(BOTTOM, bottom), 2);
            }
        }

        @Nullable
        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return RusticForgeQuarkAdapter.createCabinetBlockEntity(pos, state);
        }

        @Nullable
        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // Only the client ticks cabinets, and only when the requested type is the cabinet
            // type. The lid animation depends on viewerCount, which reaches the client through
            // block events.
            if (level.f_46443_) {
                return m_152132_(type, CABINET_BE.get(), (tickLevel, tickPos, tickState, tickEntity) ->
                        CabinetBlockEntity.clientTick(tickLevel, tickPos, tickState, (CabinetBlockEntity) tickEntity));
            }
            return null;
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Only a click on the front face (the face equal to FACING) opens the cabinet; clicks
            // on other faces pass, so other interactions can handle them.
            if (hit.m_82434_() != state.m_61143_(FACING)) {
                return InteractionResult.PASS;
            }
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof CabinetBlockEntity cabinet) {
                NetworkHooks.openScreen(serverPlayer, cabinet, pos);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
            // TOP/BOTTOM changes from updatePair keep the same block, so they never spill the
            // pair's items.
            if (!state.m_60713_(newState.m_60734_())) {
                if (level.m_7702_(pos) instanceof CabinetBlockEntity cabinet) {
                    Containers.m_19002_(level, pos, cabinet);
                }
                super.m_6810_(state, level, pos, newState, isMoving);
            }
        }
    }

    public static final class CabinetBlockItem extends BlockItem {
        public CabinetBlockItem(Block block, Item.Properties properties) {
            super(block, properties);
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                // Created lazily on the first request and then reused for every later render of
                // this item.
                private RusticForgeCabinetItemRenderer renderer;

                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    if (renderer == null) {
                        renderer = new RusticForgeCabinetItemRenderer();
                    }
                    return renderer;
                }
            });
        }
    }

    /**
     * Reads the "material" entry only if it is a compound (NBT type 10); otherwise the cabinet has
     * no material and the empty stack is returned.
     */
    public static ItemStack materialFromCabinetStack(ItemStack stack) {
        CompoundTag root = stack.m_41783_();
        if (root != null && root.m_128425_("material", 10)) {
            return ItemStack.m_41712_(root.m_128469_("material"));
        }
        return ItemStack.f_41583_;
    }

    /**
     * Picks a tint by substring of the item's registry id, and the first match wins. That is why
     * "dark_oak" is tested before the generic "oak": an id like "minecraft:dark_oak_planks" would
     * otherwise match oak. A null or empty material gets the same constant as oak, and ids that
     * match nothing fall through to the last constant.
     */
    public static int cabinetColor(ItemStack material) {
        if (material == null || material.m_41619_()) {
            return 0xB18455;
        }
        String id = ForgeRegistries.ITEMS.getKey(material.m_41720_()).toString();
        if (id.contains("planks_olive") || id.contains("olive")) {
            return 0xA47539;
        } else if (id.contains("planks_ironwood") || id.contains("ironwood")) {
            return 0x9A7E62;
        } else if (id.contains("dark_oak")) {
            return 0x5A3A21;
        } else if (id.contains("spruce")) {
            return 0x72502E;
        } else if (id.contains("birch")) {
            return 0xD7CB8D;
        } else if (id.contains("jungle")) {
            return 0xB57A52;
        } else if (id.contains("acacia")) {
            return 0xB8643C;
        } else if (id.contains("mangrove")) {
            return 0x7F3E3A;
        } else if (id.contains("cherry")) {
            return 0xD89A9E;
        } else if (id.contains("bamboo")) {
            return 0xC5A85A;
        } else if (id.contains("crimson")) {
            return 0x7A3C53;
        } else if (id.contains("warped")) {
            return 0x3A8178;
        } else if (id.contains("oak")) {
            return 0xB18455;
        }
        return 0xFFFFFF;
    }

    public static class CabinetBlockEntity extends BlockEntity implements Container, MenuProvider {
        /**
         * The same 27-slot layout as the other storage entities; a pair is viewed as two of these
         * joined together.
         */
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        /**
         * Kept at a count of 1, or empty; it is saved and sent to clients only when non-empty.
         */
        private ItemStack material = ItemStack.f_41583_;
        /**
         * On the lower cabinet of a pair, this counts viewers of both halves: the server
         * increments it, and clients receive it through block event 1.
         */
        private int viewerCount;
        /**
         * Lid open progress from 0 to 1; previousLidAngle holds the value from the prior tick, for
         * interpolation between ticks.
         */
        private float lidAngle;
        private float previousLidAngle;
        private LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> new InvWrapper(this));

        public CabinetBlockEntity(BlockPos pos, BlockState state) {
            super(CABINET_BE.get(), pos, state);
        }

        /**
         * Looks for the partner below if this cabinet is TOP, otherwise above. The two are merged
         * only if the partner is the same block and one of the two is TOP. The TOP cabinet always
         * comes first, so its slots are 0 to 26 and the lower cabinet's are 27 to 53, whichever
         * half was clicked.
         */
        private Container screenContainer() {
            // Without a level there is no way to find a partner, so the cabinet presents only
            // itself.
            if (f_58857_ == null) {
                return this;
            }
            BlockState state = m_58900_();
            BlockPos otherPos = state.m_61143_(CabinetBlock.TOP) ? f_58858_.m_7495_() : f_58858_.m_7494_();
            BlockEntity other = f_58857_.m_7702_(otherPos);
            if (other instanceof CabinetBlockEntity) {
                CabinetBlockEntity cabinet = (CabinetBlockEntity) other;
                BlockState otherState = f_58857_.m_8055_(otherPos);
                if (otherState.m_60713_(state.m_60734_())
                        && (state.m_61143_(CabinetBlock.TOP) || otherState.m_61143_(CabinetBlock.TOP))) {
                    return state.m_61143_(CabinetBlock.TOP)
                            ? new CompoundContainer(this, cabinet)
                            : new CompoundContainer(cabinet, this);
                }
            }
            return this;
        }

        @Nullable
        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            Container screen = screenContainer();
            // A merged pair reports 54 slots and gets the six-row menu; a single cabinet gets the
            // three-row menu.
            return screen.m_6643_() == 54
                    ? new CabinetDoubleMenu(id, inventory, screen)
                    : new CabinetMenu(id, inventory, screen);
        }

        /**
         * A TOP cabinet defers to the entity below, so both halves share one counter and one
         * animation. The property check guards against a state that lacks TOP.
         */
        private CabinetBlockEntity animationOwner() {
            if (f_58857_ != null && m_58900_().m_61138_(CabinetBlock.TOP)
                    && m_58900_().m_61143_(CabinetBlock.TOP)) {
                BlockEntity below = f_58857_.m_7702_(f_58858_.m_7495_());
                if (below instanceof CabinetBlockEntity) {
                    return (CabinetBlockEntity) below;
                }
            }
            return this;
        }

        @Override
        public void m_5856_(Player player) {
            // Spectators are ignored, so they neither count as viewers nor trigger the open sound.
            if (player.m_5833_() || f_58857_ == null) {
                return;
            }
            CabinetBlockEntity owner = animationOwner();
            // Counting happens only on the server; the block event carries the new count to
            // clients, where the event handler below stores it. When a merged pair is opened, both
            // halves forward the open here and resolve to the same lower cabinet, so one viewer
            // adds two, but the sound still plays only on the first step from 0.
            if (!f_58857_.f_46443_) {
                ++owner.viewerCount;
                f_58857_.m_7696_(owner.f_58858_, owner.m_58900_().m_60734_(), 1, owner.viewerCount);
                if (owner.viewerCount == 1) {
                    f_58857_.m_5594_(null, owner.f_58858_, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.5F, 0.95F + f_58857_.f_46441_.m_188501_() * 0.1F);
                }
            }
        }

        @Override
        public void m_5785_(Player player) {
            if (player.m_5833_() || f_58857_ == null) {
                return;
            }
            CabinetBlockEntity owner = animationOwner();
            if (!f_58857_.f_46443_) {
                // The count is clamped at 0, so an extra close cannot drive it negative.
                owner.viewerCount = Math.max(0, owner.viewerCount - 1);
                f_58857_.m_7696_(owner.f_58858_, owner.m_58900_().m_60734_(), 1, owner.viewerCount);
                if (owner.viewerCount == 0) {
                    f_58857_.m_5594_(null, owner.f_58858_, SoundEvents.f_11747_, SoundSource.BLOCKS, 0.5F, 0.95F + f_58857_.f_46441_.m_188501_() * 0.1F);
                }
            }
        }

        @Override
        public boolean m_7531_(int id, int value) {
            // Event id 1 is the viewer count sent by the open and close handlers; other ids go to
            // super.
            if (id == 1) {
                viewerCount = value;
                return true;
            }
            return super.m_7531_(id, value);
        }

        /**
         * The previous angle is saved first, so rendering can interpolate. The lid then moves 0.1
         * per tick toward fully open while viewerCount > 0, or toward closed otherwise, so a full
         * swing takes 10 ticks.
         */
        public static void clientTick(Level level, BlockPos pos, BlockState state, CabinetBlockEntity cabinet) {
            cabinet.previousLidAngle = cabinet.lidAngle;
            float target = cabinet.viewerCount > 0 ? 1.0F : 0.0F;
            if (cabinet.lidAngle < target) {
                cabinet.lidAngle = Math.min(target, cabinet.lidAngle + 0.1F);
            } else if (cabinet.lidAngle > target) {
                cabinet.lidAngle = Math.max(target, cabinet.lidAngle - 0.1F);
            }
        }

        /**
         * Interpolates between ticks, then eases out with a cubic: a raw value of 0.5 becomes 1 -
         * 0.5^3 = 0.875, while 0 and 1 map to themselves.
         */
        public float lidAngle(float partialTick) {
            float angle = previousLidAngle + (lidAngle - previousLidAngle) * partialTick;
            angle = 1.0F - angle;
            return 1.0F - angle * angle * angle;
        }

        public boolean isAnimationOwner() {
            // Matches animationOwner: any cabinet that is not TOP runs its own animation.
            return !m_58900_().m_61143_(CabinetBlock.TOP);
        }

        /**
         * Stores a copy with its count forced to 1, or 0 when empty, so the caller's stack is
         * never changed. On the server it also sends a block update, so clients receive the new
         * material in the update tag.
         */
        public void setMaterial(ItemStack stack) {
            material = stack.m_41777_();
            material.m_41764_(material.m_41619_() ? 0 : 1);
            m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
            }
        }

        public ItemStack getMaterial() {
            // Returns a copy, so callers cannot alter the stored material.
            return material.m_41777_();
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

        @Override
        public ItemStack m_7407_(int slot, int amount) {
            ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
            if (!result.m_41619_()) {
                m_6596_();
            }
            return result;
        }

        @Override
        public ItemStack m_8016_(int slot) {
            return ContainerHelper.m_18966_(items, slot);
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            // Stores the given instance, then caps its count in place at the container limit.
            items.set(slot, stack);
            if (stack.m_41613_() > m_6893_()) {
                stack.m_41764_(m_6893_());
            }
            m_6596_();
        }

        @Override
        public boolean m_6542_(Player player) {
            return Container.m_272074_(this, player);
        }

        @Override
        public void m_6211_() {
            items.clear();
            m_6596_();
        }

        @Override
        public Component m_5446_() {
            return Component.m_237115_("container.rustic.cabinet");
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            if (capability == ForgeCapabilities.ITEM_HANDLER) {
                return itemHandler.cast();
            }
            return super.getCapability(capability, side);
        }

        @Override
        public void invalidateCaps() {
            super.invalidateCaps();
            itemHandler.invalidate();
        }

        @Override
        public void reviveCaps() {
            super.reviveCaps();
            itemHandler = LazyOptional.of(() -> new InvWrapper(this));
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            ContainerHelper.m_18973_(tag, items);
            // The material is written only when present; on load a missing entry reads back as the
            // empty stack.
            if (!material.m_41619_()) {
                CompoundTag materialTag = new CompoundTag();
                material.m_41739_(materialTag);
                tag.m_128365_("material", materialTag);
            }
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Clearing first keeps slots missing from the tag empty instead of holding stale
            // stacks.
            items.clear();
            ContainerHelper.m_18980_(tag, items);
            material = tag.m_128425_("material", 10) ? ItemStack.m_41712_(tag.m_128469_("material")) : ItemStack.f_41583_;
        }

        @Override
        public CompoundTag m_5995_() {
            // The update tag carries the full saved data without metadata, so clients receive both
            // the items and the material used for the tint.
            return m_187482_();
        }

        @Nullable
        @Override
        public Packet<ClientGamePacketListener> m_58483_() {
            // The data packet is built from this entity, so the update tag above is what clients
            // receive after setMaterial's block update.
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }
    }

    /**
     * A chest-style layout shared by all four menus: rows × 9 container slots come first, then 27
     * main-inventory slots, then 9 hotbar slots. quickMoveStack relies on this order.
     */
    public abstract static class StorageMenu extends AbstractContainerMenu {
        protected final Container container;
        protected final int rows;

        protected StorageMenu(MenuType<?> type, int id, Inventory playerInventory, Container container, int rows) {
            super(type, id);
            this.container = container;
            this.rows = rows;
            // The container must have at least rows × 9 slots before any slots are added, so a
            // mismatched container is refused here.
            m_38869_(container, rows * 9);
            // Opening is reported to the container on both sides; the close in removed() balances
            // it, which keeps the cabinet viewer count correct.
            container.m_5856_(playerInventory.f_35978_);

            // Pixel offsets depend on the row count. With 6 rows, storage starts at y 18, the
            // player inventory at y 140 and the hotbar at y 198; with 3 rows they are 17, 84 and
            // 142.
            int storageY = rows == 6 ? 18 : 17;
            for (int row = 0; row < rows; ++row) {
                for (int col = 0; col < 9; ++col) {
                    m_38897_(new Slot(container, col + row * 9, 8 + col * 18, storageY + row * 18));
                }
            }

            int inventoryY = rows == 6 ? 140 : 84;
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 9; ++col) {
                    // Player inventory indices start at 9, because indices 0 to 8 are the hotbar
                    // added below.
                    m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, inventoryY + row * 18));
                }
            }
            for (int col = 0; col < 9; ++col) {
                m_38897_(new Slot(playerInventory, col, 8 + col * 18, inventoryY + 58));
            }
        }

        @Override
        public boolean m_6875_(Player player) {
            return container.m_6542_(player);
        }

        /**
         * Moves a stack between the container part and the player part. With 3 rows, slots 0 to 26
         * are storage and 27 to 62 belong to the player. Storage stacks fill the player slots from
         * the end, and player stacks fill storage from the front. Returning the empty stack when
         * nothing moved tells the caller to stop repeating the move.
         */
        @Override
        public ItemStack m_7648_(Player player, int index) {
            ItemStack result = ItemStack.f_41583_;
            Slot slot = f_38839_.get(index);
            if (slot != null && slot.m_6657_()) {
                ItemStack stack = slot.m_7993_();
                result = stack.m_41777_();
                int storageSlots = rows * 9;
                if (index < storageSlots) {
                    if (!m_38903_(stack, storageSlots, f_38839_.size(), true)) {
                        return ItemStack.f_41583_;
                    }
                } else if (!m_38903_(stack, 0, storageSlots, false)) {
                    return ItemStack.f_41583_;
                }
                // If the source stack was used up, the slot is cleared explicitly; otherwise the
                // slot is told its remaining contents changed.
                if (stack.m_41619_()) {
                    slot.m_5852_(ItemStack.f_41583_);
                } else {
                    slot.m_6654_();
                }
            }
            return result;
        }

        @Override
        public void m_6877_(Player player) {
            super.m_6877_(player);
            // Closes the container after super, matching the open in the constructor.
            container.m_5785_(player);
        }
    }

    public static final class BarrelMenu extends StorageMenu {
        public BarrelMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
            // The client-side path: it reads the position sent by openScreen and requires a
            // BarrelBlockEntity there, otherwise it uses an empty 27-slot container.
            this(id, inventory, resolve(inventory, buffer.m_130135_(), BarrelBlockEntity.class, 27));
        }

        public BarrelMenu(int id, Inventory inventory, Container container) {
            super(BARREL_MENU.get(), id, inventory, container, 3);
        }
    }

    public static final class VaseMenu extends StorageMenu {
        public VaseMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
            this(id, inventory, resolve(inventory, buffer.m_130135_(), VaseBlockEntity.class, 27));
        }

        public VaseMenu(int id, Inventory inventory, Container container) {
            super(VASE_MENU.get(), id, inventory, container, 3);
        }
    }

    public static final class CabinetMenu extends StorageMenu {
        public CabinetMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
            // Expects a single cabinet; if the client sees a pair at that position, resolveCabinet
            // falls back to an empty container.
            this(id, inventory, resolveCabinet(inventory, buffer.m_130135_(), false));
        }

        public CabinetMenu(int id, Inventory inventory, Container container) {
            super(CABINET_MENU.get(), id, inventory, container, 3);
        }
    }

    public static final class CabinetDoubleMenu extends StorageMenu {
        public CabinetDoubleMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
            // Expects a merged pair of 54 slots.
            this(id, inventory, resolveCabinet(inventory, buffer.m_130135_(), true));
        }

        public CabinetDoubleMenu(int id, Inventory inventory, Container container) {
            super(CABINET_DOUBLE_MENU.get(), id, inventory, container, 6);
        }
    }

    /**
     * The type check keeps a different block entity at the same position (for example a vase where
     * a barrel was expected) from being used. Any miss yields an empty SimpleContainer of the
     * given size, so the slot count still matches the server's menu.
     */
    private static Container resolve(Inventory inventory, BlockPos pos, Class<? extends BlockEntity> type, int size) {
        BlockEntity be = inventory.f_35978_.m_9236_().m_7702_(pos);
        return type.isInstance(be) && be instanceof Container container ? container : new SimpleContainer(size);
    }

    /**
     * Uses the client's own view of the pairing. If it disagrees with the menu the server chose
     * (54 slots vs. doubled), an empty container of the expected size is returned, so the slot
     * indices line up with the server.
     */
    private static Container resolveCabinet(Inventory inventory, BlockPos pos, boolean doubled) {
        BlockEntity be = inventory.f_35978_.m_9236_().m_7702_(pos);
        if (be instanceof CabinetBlockEntity) {
            Container screen = ((CabinetBlockEntity) be).screenContainer();
            if ((screen.m_6643_() == 54) == doubled) {
                return screen;
            }
        }
        return new SimpleContainer(doubled ? 54 : 27);
    }

    public static final class CabinetRecipe extends CustomRecipe {
        public CabinetRecipe(ResourceLocation id, CraftingBookCategory category) {
            super(id, category);
        }

        /**
         * The grid must be at least 3x3, and only its top-left 3x3 may hold items. Rows 0 and 2
         * must be all f_13168_ items, and the middle of row 1 must be empty. For example, three
         * f_13168_ items on the top and bottom rows, with an f_13178_ item, an empty slot and an
         * f_13168_ item in the middle row, matches.
         */
        public boolean matches(CraftingContainer container, Level level) {
            if (container.m_39347_() < 3 || container.m_39346_() < 3) {
                return false;
            }
            for (int y = 0; y < container.m_39346_(); ++y) {
                for (int x = 0; x < container.m_39347_(); ++x) {
                    ItemStack stack = container.m_8020_(x + y * container.m_39347_());
                    boolean inside = x < 3 && y < 3;
                    if (!inside && !stack.m_41619_()) {
                        return false;
                    }
                    // The loop does not check the middle row's outer cells; that is done after the
                    // loop.
                    if (inside && (y == 0 || y == 2)) {
                        if (!stack.m_204117_(ItemTags.f_13168_)) {
                            return false;
                        }
                    } else if (inside && x == 1 && !stack.m_41619_()) {
                        return false;
                    }
                }
            }
            // Index width is cell (0,1) and width + 2 is cell (2,1). One of the two must be
            // f_13168_ and the other f_13178_, in either order.
            ItemStack left = container.m_8020_(container.m_39347_());
            ItemStack right = container.m_8020_(container.m_39347_() + 2);
            return left.m_204117_(ItemTags.f_13168_) && right.m_204117_(ItemTags.f_13178_)
                    || right.m_204117_(ItemTags.f_13168_) && left.m_204117_(ItemTags.f_13178_);
        }

        public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
            // Matching is re-run with a null level; matches never reads the level.
            if (!matches(container, null)) {
                return ItemStack.f_41583_;
            }
            ItemStack result = new ItemStack(RusticForgeContent.item("cabinet"));
            ItemStack material = ItemStack.f_41583_;
            boolean mixed = false;
            // Takes a one-item copy of the first f_13168_ stack as the material. A later f_13168_
            // stack that is not the same item with the same tags makes the material empty; the
            // middle-row side piece is included in this scan. The mixed flag stops the outer loop,
            // because break leaves only the inner one.
            for (int y = 0; y < 3 && !mixed; ++y) {
                for (int x = 0; x < 3; ++x) {
                    ItemStack stack = container.m_8020_(x + y * container.m_39347_());
                    if (stack.m_204117_(ItemTags.f_13168_)) {
                        ItemStack one = stack.m_255036_(1);
                        if (material.m_41619_()) {
                            material = one;
                        } else if (!ItemStack.m_150942_(material, one)) {
                            material = ItemStack.f_41583_;
                            mixed = true;
                            break;
                        }
                    }
                }
            }
            CompoundTag materialTag = new CompoundTag();
            if (!material.m_41619_()) {
                material.m_41739_(materialTag);
            }
            // A "material" compound is always written, even empty when the pieces were mixed, and
            // materialFromCabinetStack later reads it back.
            result.m_41784_().m_128365_("material", materialTag);
            return result;
        }

        @Override
        public ItemStack m_8043_(RegistryAccess registryAccess) {
            // The preview result is an untagged cabinet; the material appears only on the
            // assembled result.
            return new ItemStack(RusticForgeContent.item("cabinet"));
        }

        public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
            // Every remainder is empty, so no ingredient leaves anything behind in the grid.
            return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        }

        @Override
        public boolean m_8004_(int width, int height) {
            // Any grid of at least 3x3 can hold the pattern, matching the size check in matches.
            return width >= 3 && height >= 3;
        }

        @Override
        public RecipeSerializer<?> m_7707_() {
            return CABINET_RECIPE.get();
        }

        @Override
        public NonNullList<ItemStack> m_7457_(CraftingContainer container) {
            // Delegates to the method above, so both names give the same remainders.
            return getRemainingItems(container);
        }

        @Override
        public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
            // Delegates to assemble, so the material tag is computed on either path.
            return assemble(container, access);
        }

        @Override
        public boolean m_5818_(CraftingContainer container, Level level) {
            // Delegates to matches, so both names apply the same grid checks.
            return matches(container, level);
        }
    }
}
