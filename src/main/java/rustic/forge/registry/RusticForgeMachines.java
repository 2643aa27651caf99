/*
 * Defines three fluid-handling blocks, each with a block entity, and registers those block entity
 * types on a deferred register. The crushing tub holds a stack of input items and, when a living
 * entity triggers its m_142072_ hook, turns one item into fluid and an optional byproduct. The
 * evaporating basin accepts only fluids that have an evaporating recipe and converts them into an
 * item on a server ticker. The liquid barrel stores any fluid and gains water from rain. All three
 * share the same bucket and bottle extraction logic and the give helper, and the tub and basin
 * read two lazily seeded recipe tables. register(bus) must run before any block entity is built,
 * because each constructor calls get() on its RegistryObject.
 */
package rustic.forge.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.forge.config.RusticForgeConfig;

/**
 * Static holder only; the private constructor prevents instances, and the RegistryObject fields
 * stay null until register runs.
 */
public final class RusticForgeMachines {
    /**
     * Entries are added to this register in register(), and the register is attached to the bus
     * only after all three entries exist.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rustic");
    public static RegistryObject<BlockEntityType<CrushingTubBlockEntity>> CRUSHING_TUB_BE;
    public static RegistryObject<BlockEntityType<EvaporatingBasinBlockEntity>> EVAPORATING_BASIN_BE;
    public static RegistryObject<BlockEntityType<LiquidBarrelBlockEntity>> LIQUID_BARREL_BE;

    private RusticForgeMachines() {
    }

    /**
     * Each supplier is lazy, so RusticForgeContent.block is only looked up when the registry
     * fires, not when this method runs. Calling this twice would reassign the fields and register
     * the same names again.
     */
    public static void register(IEventBus bus) {
        CRUSHING_TUB_BE = BLOCK_ENTITIES.register("crushing_tub", () -> BlockEntityType.Builder.m_155273_(CrushingTubBlockEntity::new, RusticForgeContent.block("crushing_tub")).m_58966_(null));
        EVAPORATING_BASIN_BE = BLOCK_ENTITIES.register("evaporating_basin", () -> BlockEntityType.Builder.m_155273_(EvaporatingBasinBlockEntity::new, RusticForgeContent.block("evaporating_basin")).m_58966_(null));
        LIQUID_BARREL_BE = BLOCK_ENTITIES.register("liquid_barrel", () -> BlockEntityType.Builder.m_155273_(LiquidBarrelBlockEntity::new, RusticForgeContent.block("liquid_barrel")).m_58966_(null));
        // Attached last so the three entries above are already queued when the bus processes this
        // register.
        BLOCK_ENTITIES.register(bus);
    }

    /**
     * A 16x9x16 box is used for both shape overrides, so the tub's outline and collision match.
     */
    public static final class CrushingTubBlock extends BaseEntityBlock {
        private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 9, 16);

        public CrushingTubBlock(Properties properties) {
            super(properties);
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new CrushingTubBlockEntity(pos, state);
        }

        /**
         * Crushing runs only where f_46443_ is false, for living entities only, and before the
         * super call, so the parent's handling of the fall distance still happens.
         */
        @Override
        public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float distance) {
            if (!level.f_46443_ && level.m_7702_(pos) instanceof CrushingTubBlockEntity tub && entity instanceof LivingEntity living) {
                tub.tryCrush(living);
            }
            super.m_142072_(level, state, pos, entity, distance);
        }

        /**
         * Right-click handling is delegated to the block entity; if none is present at pos, PASS
         * lets other handling proceed.
         */
        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            return level.m_7702_(pos) instanceof CrushingTubBlockEntity tub ? tub.use(player, hand) : InteractionResult.PASS;
        }

        /**
         * The input stack is dropped only when the block itself changes (per m_60713_), so
         * replacing the state with another state of the same block keeps the contents.
         */
        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
            if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof CrushingTubBlockEntity tub) {
                tub.dropInput();
            }
            super.m_6810_(state, level, pos, newState, moving);
        }
    }

    /**
     * Holds one input stack and an 8000-unit tank. With the default 250-unit recipes the tank
     * takes 32 crushes before canFill refuses and crushing stops.
     */
    public static final class CrushingTubBlockEntity extends BlockEntity {
        public static final int CAPACITY = 8000;
        private ItemStack input = ItemStack.f_41583_;
        private final RusticForgeFluidTank tank = new RusticForgeFluidTank(CAPACITY);
        /**
         * Game time of the last successful crush, with -1 meaning none yet. It is not saved to
         * NBT, so the cooldown restarts after a reload.
         */
        private long lastCrushTick = -1L;

        public CrushingTubBlockEntity(BlockPos pos, BlockState state) {
            super(RusticForgeMachines.CRUSHING_TUB_BE.get(), pos, state);
        }

        public ItemStack input() {
            return input;
        }

        public RusticForgeFluidTank tank() {
            return tank;
        }

        /**
         * Branches are tried in order and the first match wins: sneak with an empty hand to empty
         * the tank, bucket out, bottle out, insert a crushable item, then take the input back with
         * an empty hand. Each branch mutates state only where f_46443_ is false but returns the
         * same m_19078_ result on both sides, so both sides agree the click was handled.
         */
        public InteractionResult use(Player player, InteractionHand hand) {
            if (f_58857_ == null) {
                return InteractionResult.PASS;
            }
            ItemStack held = player.m_21120_(hand);
            // Checked first, so a sneaking empty-handed player empties the tank and cannot take
            // the input back until the tank is empty.
            if (held.m_41619_() && player.m_6144_() && !tank.isEmpty()) {
                if (!f_58857_.f_46443_) {
                    tank.clear();
                    sync();
                }
                return InteractionResult.m_19078_(f_58857_.f_46443_);
            }
            // Each bucket or bottle drains exactly 1000 units. If the container helper returns an
            // empty stack for this fluid, the branch falls through to the later checks instead of
            // returning.
            if (held.m_150930_(Items.f_42446_) && tank.amount() >= 1000) {
                ItemStack out = RusticForgeFluidContainers.filledBucket(tank.fluid(), tank.amount());
                if (!out.m_41619_()) {
                    if (!f_58857_.f_46443_) {
                        tank.drain(1000);
                        // When the m_150110_().f_35937_ flag is set, the tank is still drained but
                        // the held item is not consumed and nothing is given.
                        if (!player.m_150110_().f_35937_) {
                            held.m_41774_(1);
                            RusticForgeMachines.give(player, out);
                        }
                        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11781_, SoundSource.BLOCKS, 1.0f, 1.0f);
                        sync();
                    }
                    return InteractionResult.m_19078_(f_58857_.f_46443_);
                }
            }
            if (held.m_150930_(Items.f_42590_) && tank.amount() >= 1000) {
                ItemStack out = RusticForgeFluidContainers.filledBottle(tank.fluid(), tank.amount());
                if (!out.m_41619_()) {
                    if (!f_58857_.f_46443_) {
                        tank.drain(1000);
                        if (!player.m_150110_().f_35937_) {
                            held.m_41774_(1);
                            RusticForgeMachines.give(player, out);
                        }
                        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11770_, SoundSource.BLOCKS, 1.0f, 1.0f);
                        sync();
                    }
                    return InteractionResult.m_19078_(f_58857_.f_46443_);
                }
            }
            // Only items with a crushing recipe can be inserted; anything else falls through to
            // the take-back branch or to PASS.
            CrushResult result = CrushingRecipes.find(held.m_41720_());
            if (!held.m_41619_() && result != null) {
                // Due to operator precedence this reads as empty input OR (same item and tags AND
                // not yet full), so a full or different stack blocks insertion.
                boolean compatible = input.m_41619_() || ItemStack.m_150942_(input, held) && input.m_41613_() < input.m_41741_();
                if (compatible) {
                    if (!f_58857_.f_46443_) {
                        // Room is the held item's max stack size when the tub is empty, otherwise
                        // the space left. Example: input 60 of 64 and held 10 gives room 4, so 4
                        // move and 6 stay in hand.
                        int room = input.m_41619_() ? held.m_41741_() : input.m_41741_() - input.m_41613_();
                        int move = Math.min(room, held.m_41613_());
                        if (input.m_41619_()) {
                            // A copy is stored so the tub never shares the player's stack object.
                            input = held.m_41777_();
                            input.m_41764_(move);
                        } else {
                            input.m_41769_(move);
                        }
                        held.m_41774_(move);
                        sync();
                    }
                    return InteractionResult.m_19078_(f_58857_.f_46443_);
                }
            }
            // With an empty hand and no sneak-clear match, the whole input stack goes to the
            // player.
            if (held.m_41619_() && !input.m_41619_()) {
                if (!f_58857_.f_46443_) {
                    RusticForgeMachines.give(player, input);
                    input = ItemStack.f_41583_;
                    sync();
                }
                return InteractionResult.m_19078_(f_58857_.f_46443_);
            }
            return InteractionResult.PASS;
        }

        /**
         * Any living entity reaches this from the block hook, but at most one crush is done within
         * the cooldown below.
         */
        public void tryCrush(LivingEntity entity) {
            if (f_58857_ == null || f_58857_.f_46443_) {
                return;
            }
            // At most one crush every 4 ticks.
            long now = f_58857_.m_46467_();
            // A new crush is allowed when now - lastCrushTick is 4 or more. Example: a crush at
            // tick 100 blocks ticks 101 to 103, and tick 104 may crush again.
            if (lastCrushTick >= 0L && now - lastCrushTick < 4L) {
                return;
            }
            // The cooldown starts only after a successful crush, so a failed attempt, such as a
            // full tank, lets the next attempt try at once.
            if (crush()) {
                lastCrushTick = now;
            }
        }

        /**
         * Converts exactly one input item per call. It returns false without changing anything
         * when there is no input, no recipe, or not enough tank room, so input is never consumed
         * without fluid being added.
         */
        private boolean crush() {
            if (f_58857_ == null || f_58857_.f_46443_ || input.m_41619_()) {
                return false;
            }
            CrushResult result = CrushingRecipes.find(input.m_41720_());
            // canFill is checked before fill, so the recipe's fluid must fit both in type and
            // amount. Otherwise the item stays in the tub.
            if (result == null || !tank.canFill(result.fluid(), result.amount())) {
                return false;
            }
            // A one-item copy is taken before the input shrinks, so the particle still shows the
            // crushed item even when the last one is used.
            ItemStack crushed = input.m_41777_();
            crushed.m_41764_(1);
            tank.fill(result.fluid(), result.amount());
            input.m_41774_(1);
            if (input.m_41619_()) {
                input = ItemStack.f_41583_;
            }
            // Byproducts are dropped as entities above the tub, not stored. The default sugar cane
            // recipe drops 2 items here.
            if (result.byproduct() != null && result.byproductCount() > 0) {
                drop(new ItemStack(result.byproduct(), result.byproductCount()));
            }
            // Particles are only spawned when the level is a ServerLevel; the sound and sync still
            // run either way.
            if (f_58857_ instanceof ServerLevel server) {
                ItemParticleOption particle = new ItemParticleOption(ParticleTypes.f_123752_, crushed);
                server.m_8767_(particle, f_58858_.m_123341_() + 0.5D, f_58858_.m_123342_() + 0.5D, f_58858_.m_123343_() + 0.5D, 10, 0.1D, 0.05D, 0.1D, 0.05D);
            }
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12390_, SoundSource.BLOCKS, 0.5f, 0.95f);
            sync();
            return true;
        }

        /**
         * Spawns the stack 0.7 above the block's base, centred on X and Z.
         */
        private void drop(ItemStack stack) {
            if (f_58857_ != null) {
                f_58857_.m_7967_(new ItemEntity(f_58857_, f_58858_.m_123341_() + 0.5D, f_58858_.m_123342_() + 0.7D, f_58858_.m_123343_() + 0.5D, stack));
            }
        }

        /**
         * Input is cleared even when nothing was dropped, such as where f_46443_ is true, so a
         * removed block entity never keeps the stack.
         */
        public void dropInput() {
            if (f_58857_ != null && !f_58857_.f_46443_ && !input.m_41619_()) {
                drop(input);
            }
            input = ItemStack.f_41583_;
        }

        /**
         * Every state change in this class ends here: m_6596_ always runs, and m_7260_ is sent
         * with the unchanged state only where f_46443_ is false.
         */
        private void sync() {
            m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // Saved under "Input" next to the tank's own keys, and read back under the same name
            // in m_142466_.
            tag.m_128365_("Input", input.m_41739_(new CompoundTag()));
            tank.save(tag);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            input = ItemStack.m_41712_(tag.m_128469_("Input"));
            tank.load(tag);
        }

        @Override
        public CompoundTag m_5995_() {
            return m_187482_();
        }

        @Nullable
        public ClientboundBlockEntityDataPacket getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }

        /**
         * Returns the same packet as getUpdatePacket, built by
         * ClientboundBlockEntityDataPacket.m_195640_ from this block entity.
         */
        @Override
        @Nullable
        public Packet m_58483_() {
            return getUpdatePacket();
        }
    }

    /**
     * A 14x4x14 box inset by one pixel, used for both shape overrides.
     */
    public static final class EvaporatingBasinBlock extends BaseEntityBlock {
        private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 4, 15);

        public EvaporatingBasinBlock(Properties properties) {
            super(properties);
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new EvaporatingBasinBlockEntity(pos, state);
        }

        /**
         * Returns no ticker where f_46443_ is true, so evaporation only runs on the other side.
         * m_152132_ attaches the ticker only when the given type matches EVAPORATING_BASIN_BE.
         */
        @Override
        @Nullable
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            return level.f_46443_ ? null : m_152132_(type, RusticForgeMachines.EVAPORATING_BASIN_BE.get(), (l, p, s, be) ->
                    EvaporatingBasinBlockEntity.tick(l, p, s, (EvaporatingBasinBlockEntity) be));
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            return level.m_7702_(pos) instanceof EvaporatingBasinBlockEntity basin ? basin.use(player, hand) : InteractionResult.PASS;
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
            if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof EvaporatingBasinBlockEntity basin) {
                basin.dropOutput();
            }
            super.m_6810_(state, level, pos, newState, moving);
        }
    }

    /**
     * Turns fluid into items through per-fluid recipes. Progress is kept in remainder,
     * evaporatingFluid and evaporatedAmount, and all three are saved so evaporation resumes after
     * a reload.
     */
    public static final class EvaporatingBasinBlockEntity extends BlockEntity {
        public static final int CAPACITY = 6000;
        private final RusticForgeFluidTank tank = new RusticForgeFluidTank(CAPACITY);
        private ItemStack output = ItemStack.f_41583_;
        /**
         * Leftover from the drain calculation in tick. It stays below the recipe amount after each
         * run.
         */
        private int remainder;
        /**
         * Fluid whose progress evaporatedAmount counts. An empty string means no progress, and
         * find("") returns null because put rejects blank fluids.
         */
        private String evaporatingFluid = "";
        /**
         * Fluid units drained so far toward the next output item; any excess carries over to the
         * next item.
         */
        private int evaporatedAmount;

        public EvaporatingBasinBlockEntity(BlockPos pos, BlockState state) {
            super(RusticForgeMachines.EVAPORATING_BASIN_BE.get(), pos, state);
        }

        public RusticForgeFluidTank tank() {
            return tank;
        }

        public ItemStack output() {
            return output;
        }

        /**
         * Runs only where f_46443_ is false, because of the ticker check in the block.
         */
        static void tick(Level level, BlockPos pos, BlockState state, EvaporatingBasinBlockEntity basin) {
            // Only runs once every 20 ticks.
            if (level.m_46467_() % 20L != 0L) {
                return;
            }
            // Putting a different fluid into a basin that has progress for another fluid discards
            // that progress.
            if (!basin.tank.isEmpty() && !basin.evaporatingFluid.isEmpty() && !basin.evaporatingFluid.equals(basin.tank.fluid())) {
                basin.evaporatingFluid = "";
                basin.evaporatedAmount = 0;
                basin.remainder = 0;
            }
            // With an empty tank, the last evaporating fluid is used, so progress already
            // collected can still produce an output after the tank runs dry.
            String fluid = !basin.tank.isEmpty() ? basin.tank.fluid() : basin.evaporatingFluid;
            EvapRecipe recipe = EvaporatingRecipes.find(fluid);
            if (recipe == null) {
                return;
            }
            if (!basin.tank.isEmpty()) {
                // Example with ironberry_juice (amount 500) and remainder 0: remainder becomes
                // 10000, drain is 20, and remainder returns to 0. So each run drains up to 20
                // units, and 25 runs (500 ticks) make one item.
                basin.remainder += 20 * recipe.amount();
                int drain = basin.remainder / recipe.amount();
                basin.remainder %= recipe.amount();
                int actual = basin.tank.drain(drain);
                // drain may return less than asked when the tank holds less. Progress and sync
                // only happen when something was actually drained.
                if (actual > 0) {
                    basin.evaporatingFluid = fluid;
                    basin.evaporatedAmount += actual;
                    basin.sync();
                }
            }
            // At most one item is produced per run, and only if the output slot is empty or holds
            // the same item below its max stack size. Otherwise progress keeps building and waits.
            if (basin.evaporatedAmount >= recipe.amount()
                    && (basin.output.m_41619_() || basin.output.m_150930_(recipe.output()) && basin.output.m_41613_() < basin.output.m_41741_())) {
                basin.evaporatedAmount -= recipe.amount();
                if (basin.output.m_41619_()) {
                    basin.output = new ItemStack(recipe.output());
                } else {
                    basin.output.m_41769_(1);
                }
                basin.sync();
            }
        }

        /**
         * Order of checks: pour a container in, bucket out, bottle out, sneak with an empty hand
         * to empty, then take the output with an empty hand. Pouring comes first, so a filled
         * container is poured rather than used to extract.
         */
        public InteractionResult use(Player player, InteractionHand hand) {
            if (f_58857_ == null) {
                return InteractionResult.PASS;
            }
            ItemStack held = player.m_21120_(hand);
            RusticForgeFluidContainers.Content content = RusticForgeFluidContainers.content(held);
            // Only fluids with an evaporating recipe are accepted, and canFill must accept the
            // full container amount.
            if (content != null && EvaporatingRecipes.find(content.fluid()) != null && tank.canFill(content.fluid(), content.amount())) {
                if (!f_58857_.f_46443_) {
                    tank.fill(content.fluid(), content.amount());
                    if (!player.m_150110_().f_35937_) {
                        held.m_41774_(1);
                        RusticForgeMachines.give(player, new ItemStack(content.empty()));
                    }
                    // A 1000-unit container plays one sound and any other amount plays the other.
                    f_58857_.m_5594_(null, f_58858_, content.amount() == 1000 ? SoundEvents.f_11778_ : SoundEvents.f_11769_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    sync();
                }
                return InteractionResult.m_19078_(f_58857_.f_46443_);
            }
            if (held.m_150930_(Items.f_42446_) && tank.amount() >= 1000) {
                ItemStack out = RusticForgeFluidContainers.filledBucket(tank.fluid(), tank.amount());
                if (!out.m_41619_()) {
                    if (!f_58857_.f_46443_) {
                        tank.drain(1000);
                        if (!player.m_150110_().f_35937_) {
                            held.m_41774_(1);
                            RusticForgeMachines.give(player, out);
                        }
                        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11781_, SoundSource.BLOCKS, 1.0f, 1.0f);
                        sync();
                    }
                    return InteractionResult.m_19078_(f_58857_.f_46443_);
                }
            }
            if (held.m_150930_(Items.f_42590_) && tank.amount() >= 1000) {
                ItemStack out = RusticForgeFluidContainers.filledBottle(tank.fluid(), tank.amount());
                if (!out.m_41619_()) {
                    if (!f_58857_.f_46443_) {
                        tank.drain(1000);
                        if (!player.m_150110_().f_35937_) {
                            held.m_41774_(1);
                            RusticForgeMachines.give(player, out);
                        }
                        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11770_, SoundSource.BLOCKS, 1.0f, 1.0f);
                        sync();
                    }
                    return InteractionResult.m_19078_(f_58857_.f_46443_);
                }
            }
            // Emptying also resets all evaporation progress, so the discarded fluid leaves no
            // partial output behind.
            if (held.m_41619_() && player.m_6144_() && !tank.isEmpty()) {
                if (!f_58857_.f_46443_) {
                    tank.clear();
                    remainder = 0;
                    evaporatingFluid = "";
                    evaporatedAmount = 0;
                    f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11778_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    sync();
                }
                return InteractionResult.m_19078_(f_58857_.f_46443_);
            }
            // Only reached with a non-sneaking empty hand, or with an empty tank, since the sneak
            // branch above runs first.
            if (held.m_41619_() && !output.m_41619_()) {
                if (!f_58857_.f_46443_) {
                    RusticForgeMachines.give(player, output);
                    output = ItemStack.f_41583_;
                    sync();
                }
                return InteractionResult.m_19078_(f_58857_.f_46443_);
            }
            return InteractionResult.PASS;
        }

        /**
         * Drops the output 0.4 above the base, then always clears it.
         */
        public void dropOutput() {
            if (f_58857_ != null && !f_58857_.f_46443_ && !output.m_41619_()) {
                f_58857_.m_7967_(new ItemEntity(f_58857_, f_58858_.m_123341_() + 0.5D, f_58858_.m_123342_() + 0.4D, f_58858_.m_123343_() + 0.5D, output));
            }
            output = ItemStack.f_41583_;
        }

        private void sync() {
            m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            tank.save(tag);
            // All progress fields are saved with the output, so a reloaded basin continues where
            // it stopped.
            tag.m_128365_("Output", output.m_41739_(new CompoundTag()));
            tag.m_128405_("Remainder", remainder);
            tag.m_128359_("EvaporatingFluid", evaporatingFluid);
            tag.m_128405_("EvaporatedAmount", evaporatedAmount);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            tank.load(tag);
            output = ItemStack.m_41712_(tag.m_128469_("Output"));
            remainder = tag.m_128451_("Remainder");
            evaporatingFluid = tag.m_128461_("EvaporatingFluid");
            evaporatedAmount = tag.m_128451_("EvaporatedAmount");
        }

        @Override
        public CompoundTag m_5995_() {
            return m_187482_();
        }

        @Nullable
        public ClientboundBlockEntityDataPacket getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }

        @Override
        @Nullable
        public Packet m_58483_() {
            return getUpdatePacket();
        }
    }

    /**
     * A 12x16x12 column. Only one shape override is present here, unlike the other two blocks.
     */
    public static final class LiquidBarrelBlock extends BaseEntityBlock {
        private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 16, 14);

        public LiquidBarrelBlock(Properties properties) {
            super(properties);
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new LiquidBarrelBlockEntity(pos, state);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            return level.m_7702_(pos) instanceof LiquidBarrelBlockEntity barrel ? barrel.use(player, hand) : InteractionResult.PASS;
        }

        /**
         * Called with the current precipitation; only RAIN adds water, and other kinds are
         * ignored.
         */
        @Override
        public void m_141997_(BlockState state, Level level, BlockPos pos, Biome.Precipitation precipitation) {
            if (precipitation == Biome.Precipitation.RAIN && level.m_7702_(pos) instanceof LiquidBarrelBlockEntity barrel) {
                barrel.addRain();
            }
        }
    }

    /**
     * Plain storage with a 16000-unit tank and no ticker. Rain adds 50 units per call, so 320
     * calls fill an empty barrel.
     */
    public static final class LiquidBarrelBlockEntity extends BlockEntity {
        public static final int CAPACITY = 16000;
        private final RusticForgeFluidTank tank = new RusticForgeFluidTank(CAPACITY);

        public LiquidBarrelBlockEntity(BlockPos pos, BlockState state) {
            super(RusticForgeMachines.LIQUID_BARREL_BE.get(), pos, state);
        }

        public RusticForgeFluidTank tank() {
            return tank;
        }

        /**
         * Same pour, bucket and bottle branches as the basin, but any fluid the tank accepts can
         * be poured in, with no recipe check.
         */
        public InteractionResult use(Player player, InteractionHand hand) {
            if (f_58857_ == null) {
                return InteractionResult.PASS;
            }
            ItemStack held = player.m_21120_(hand);
            RusticForgeFluidContainers.Content content = RusticForgeFluidContainers.content(held);
            // Pouring is checked first, so a filled bucket is emptied into the barrel rather than
            // falling through to extraction.
            if (content != null && tank.canFill(content.fluid(), content.amount())) {
                if (!f_58857_.f_46443_) {
                    tank.fill(content.fluid(), content.amount());
                    if (!player.m_150110_().f_35937_) {
                        held.m_41774_(1);
                        RusticForgeMachines.give(player, new ItemStack(content.empty()));
                    }
                    f_58857_.m_5594_(null, f_58858_, content.amount() == 1000 ? SoundEvents.f_11778_ : SoundEvents.f_11769_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    sync();
                }
                return InteractionResult.m_19078_(f_58857_.f_46443_);
            }
            if (held.m_150930_(Items.f_42446_) && tank.amount() >= 1000) {
                ItemStack out = RusticForgeFluidContainers.filledBucket(tank.fluid(), tank.amount());
                if (!out.m_41619_()) {
                    if (!f_58857_.f_46443_) {
                        tank.drain(1000);
                        if (!player.m_150110_().f_35937_) {
                            held.m_41774_(1);
                            RusticForgeMachines.give(player, out);
                        }
                        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11781_, SoundSource.BLOCKS, 1.0f, 1.0f);
                        sync();
                    }
                    return InteractionResult.m_19078_(f_58857_.f_46443_);
                }
            }
            if (held.m_150930_(Items.f_42590_) && tank.amount() >= 1000) {
                ItemStack out = RusticForgeFluidContainers.filledBottle(tank.fluid(), tank.amount());
                if (!out.m_41619_()) {
                    if (!f_58857_.f_46443_) {
                        tank.drain(1000);
                        if (!player.m_150110_().f_35937_) {
                            held.m_41774_(1);
                            RusticForgeMachines.give(player, out);
                        }
                        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11770_, SoundSource.BLOCKS, 1.0f, 1.0f);
                        sync();
                    }
                    return InteractionResult.m_19078_(f_58857_.f_46443_);
                }
            }
            return InteractionResult.PASS;
        }

        /**
         * fill returns the amount added, so a full barrel or one holding a different fluid skips
         * sync.
         */
        public void addRain() {
            if (f_58857_ != null && !f_58857_.f_46443_ && tank.fill("water", 50) > 0) {
                sync();
            }
        }

        private void sync() {
            m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            tank.save(tag);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            tank.load(tag);
        }

        @Override
        public CompoundTag m_5995_() {
            return m_187482_();
        }

        @Nullable
        public ClientboundBlockEntityDataPacket getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }

        @Override
        @Nullable
        public Packet m_58483_() {
            return getUpdatePacket();
        }
    }

    /**
     * Pairs an id with an exact input item; the match in find uses identity on the Item.
     */
    public record CrushingRecipe(ResourceLocation id, Item input, CrushResult result) {
    }

    /**
     * byproduct may be null, and byproductCount 0 means no drop; crush checks both before
     * dropping.
     */
    public record CrushResult(String fluid, int amount, Item byproduct, int byproductCount) {
    }

    /**
     * Recipe table shared by all tubs, guarded by the class monitor through synchronized methods,
     * and seeded with defaults on first use.
     */
    public static final class CrushingRecipes {
        /**
         * LinkedHashMap keeps insertion order, so find returns the first matching recipe added.
         * Re-putting an existing id replaces the value but keeps its position.
         */
        private static final Map<ResourceLocation, CrushingRecipe> RECIPES = new LinkedHashMap<>();
        /**
         * False until resetDefaults first runs; every public method goes through ensure so the
         * defaults exist before any read or change.
         */
        private static boolean initialized;

        private CrushingRecipes() {
        }

        private static ResourceLocation id(String path) {
            return new ResourceLocation("rustic", path);
        }

        private static void ensure() {
            if (!initialized) {
                resetDefaults();
            }
        }

        /**
         * Linear scan by input item. Returns null for unknown items, including when two recipes
         * share an input and only the earlier one is ever returned.
         */
        public static synchronized CrushResult find(Item item) {
            ensure();
            for (CrushingRecipe recipe : RECIPES.values()) {
                if (recipe.input() == item) {
                    return recipe.result();
                }
            }
            return null;
        }

        /**
         * Returns a read-only copy, so callers cannot change the table and do not see later
         * changes.
         */
        public static synchronized Map<ResourceLocation, CrushingRecipe> all() {
            ensure();
            return Collections.unmodifiableMap(new LinkedHashMap<>(RECIPES));
        }

        /**
         * Invalid input is ignored silently: a null id, input or result, Items.f_41852_ as input,
         * a non-positive amount, or a blank fluid. Nothing is thrown and nothing is added.
         */
        public static synchronized void put(ResourceLocation id, Item input, CrushResult result) {
            if (id == null || input == null || input == Items.f_41852_ || result == null || result.amount() <= 0 || result.fluid() == null || result.fluid().isBlank()) {
                return;
            }
            ensure();
            RECIPES.put(id, new CrushingRecipe(id, input, result));
        }

        /**
         * Returns true only when an entry with this id existed and was removed.
         */
        public static synchronized boolean remove(ResourceLocation id) {
            ensure();
            return RECIPES.remove(id) != null;
        }

        public static synchronized CrushingRecipe byId(ResourceLocation id) {
            ensure();
            return RECIPES.get(id);
        }

        /**
         * Clears any added or removed recipes and restores the built-in set. initialized is set
         * before the puts, because put calls ensure, and ensure would otherwise call back into
         * this method without end.
         */
        public static synchronized void resetDefaults() {
            RECIPES.clear();
            initialized = true;
            put(id("olives"), RusticForgeContent.item("olives"), new CrushResult("olive_oil", 250, null, 0));
            put(id("ironberries"), RusticForgeContent.item("ironberries"), new CrushResult("ironberry_juice", 250, null, 0));
            put(id("sugar_cane"), Items.f_41909_, new CrushResult("water", 250, Items.f_42501_, 2));
            put(id("wildberries"), RusticForgeContent.item("wildberries"), new CrushResult("wildberry_juice", 250, null, 0));
            put(id("grapes"), RusticForgeContent.item("grapes"), new CrushResult("grape_juice", 250, null, 0));
            // Resolved once per reset and shared by the apple, golden apple and enchanted golden
            // apple recipes.
            Item appleSeed = appleSeedOutput();
            put(id("apple"), Items.f_42410_, new CrushResult("apple_juice", 250, appleSeed, 1));
            put(id("honeycomb"), RusticForgeContent.item("honeycomb"), new CrushResult("honey", 250, null, 0));
            put(id("golden_apple"), Items.f_42436_, new CrushResult("golden_apple_juice", 100, appleSeed, 1));
            put(id("enchanted_golden_apple"), Items.f_42437_, new CrushResult("golden_apple_juice", 1000, appleSeed, 1));
            put(id("vanta_lily"), RusticForgeContent.item("vanta_lily"), new CrushResult("vanta_oil", 250, null, 0));
        }

        /**
         * Uses the item id given by RusticDynamicTreesCompat when it parses and resolves to a real
         * item; otherwise falls back to rustic's apple_seeds.
         */
        private static Item appleSeedOutput() {
            return RusticDynamicTreesCompat.appleSeedItemId(RusticForgeConfig.get())
                    .map(ResourceLocation::m_135820_)
                    .map(ForgeRegistries.ITEMS::getValue)
                    .filter(candidate -> candidate != null && candidate != Items.f_41852_)
                    .orElse(RusticForgeContent.item("apple_seeds"));
        }
    }

    /**
     * Ties one fluid to one output item; amount is the fluid needed per item and the base for the
     * drain math in the basin tick.
     */
    public record EvapRecipe(ResourceLocation id, String fluid, int amount, Item output) {
    }

    /**
     * Same lazy, synchronized table design as CrushingRecipes, but keyed on fluid name, so find
     * matches by string equality.
     */
    public static final class EvaporatingRecipes {
        private static final Map<ResourceLocation, EvapRecipe> RECIPES = new LinkedHashMap<>();
        private static boolean initialized;

        private EvaporatingRecipes() {
        }

        private static ResourceLocation id(String path) {
            return new ResourceLocation("rustic", path);
        }

        private static void ensure() {
            if (!initialized) {
                resetDefaults();
            }
        }

        /**
         * Returns the first recipe in insertion order whose fluid equals the argument; an unknown
         * fluid, or an empty string, gives null.
         */
        public static synchronized EvapRecipe find(String fluid) {
            ensure();
            for (EvapRecipe recipe : RECIPES.values()) {
                if (recipe.fluid().equals(fluid)) {
                    return recipe;
                }
            }
            return null;
        }

        public static synchronized Map<ResourceLocation, EvapRecipe> all() {
            ensure();
            return Collections.unmodifiableMap(new LinkedHashMap<>(RECIPES));
        }

        /**
         * Ignores a null id, a blank fluid, a non-positive amount, and a null or Items.f_41852_
         * output, so every stored recipe has a usable amount for the basin's division.
         */
        public static synchronized void put(ResourceLocation id, String fluid, int amount, Item output) {
            if (id == null || fluid == null || fluid.isBlank() || amount <= 0 || output == null || output == Items.f_41852_) {
                return;
            }
            ensure();
            RECIPES.put(id, new EvapRecipe(id, fluid, amount, output));
        }

        public static synchronized boolean remove(ResourceLocation id) {
            ensure();
            return RECIPES.remove(id) != null;
        }

        public static synchronized EvapRecipe byId(ResourceLocation id) {
            ensure();
            return RECIPES.get(id);
        }

        /**
         * initialized is set before the puts for the same reason as in CrushingRecipes.
         */
        public static synchronized void resetDefaults() {
            RECIPES.clear();
            initialized = true;
            // With amount 500, one iron output takes 500 drained units; golden_apple_juice at 100
            // takes five basin runs.
            put(id("ironberry_juice"), "ironberry_juice", 500, RusticForgeContent.item("dust_tiny_iron"));
            put(id("golden_apple_juice"), "golden_apple_juice", 100, RusticForgeContent.item("dust_gold"));
        }
    }

    /**
     * Tries the inventory first via m_36054_ and calls m_36176_ only when that returns false, so
     * the stack is not lost when the inventory is full.
     */
    private static void give(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
