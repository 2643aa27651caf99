/*
 * Leaves that grow an apple: random ticks raise APPLE_AGE by one with a chance of 1 in 50, bone
 * meal by 2 to 5 (capped at 3), and a click at age 3 drops an apple and resets the age to 0. Both
 * growth paths need the leaf to be exposed, which the shared exposed helper tests. The block never
 * holds water: placement clears WATERLOGGED, its fluid state is always empty, and it refuses
 * placed liquid. Leaf decay is left to the parent class and runs before any ripening in the same
 * tick.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Leaves that ripen an apple through APPLE_AGE 0 to 3. Only age 3 can be picked. Tinted and
 * without falling-leaf particles, like the olive and ironwood leaves.
 */
public final class RusticAppleLeavesBlock extends TintedParticleLeavesBlock implements BonemealableBlock {
    /**
     * Built from the one-argument constructor and returned by codec().
     */
    public static final MapCodec<RusticAppleLeavesBlock> CODEC = simpleCodec(RusticAppleLeavesBlock::new);
    /**
     * Stage 3 is ripe; stages 0 to 2 are still growing.
     */
    public static final IntegerProperty APPLE_AGE = IntegerProperty.create("apple_age", 0, 3);

    public RusticAppleLeavesBlock(BlockBehaviour.Properties properties) {
        // randomTicks is needed for ripening, and noOcclusion keeps faces behind the leaves
        // visible.
        super(0.0F, properties.randomTicks().noOcclusion());
        // Default state: unripe, dry, non-persistent, at the maximum distance 7; placement starts
        // from super's state, which supplies its own values.
        registerDefaultState(stateDefinition.any()
                .setValue(APPLE_AGE, 0)
                .setValue(DISTANCE, 7)
                .setValue(PERSISTENT, false)
                .setValue(WATERLOGGED, false));
    }

    @Override
    protected MapCodec<RusticAppleLeavesBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(APPLE_AGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Unripe leaves keep ticking even when the parent would stop, so persistent player-placed
        // leaves still ripen; at age 3 ticking falls back to the parent rule.
        return state.getValue(APPLE_AGE) < 3 || super.isRandomlyTicking(state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // Placement is forced dry; a null from super, meaning no placement, passes through.
        return state == null ? null : state.setValue(WATERLOGGED, false);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // The fluid state is always empty, so even a state with WATERLOGGED set reports no water.
        return Fluids.EMPTY.defaultFluidState();
    }

    @Override
    public boolean canPlaceLiquid(LivingEntity owner, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Buckets and other liquid sources can never fill these leaves.
        return false;
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        // Nothing is stored, so a liquid placement is always reported as failed.
        return false;
    }

    /**
     * Checks below and the four sides, never above, and returns on the first air found; leaves
     * buried inside a canopy never ripen.
     */
    private boolean exposed(LevelReader level, BlockPos pos) {
        for (Direction d : new Direction[] { Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST }) {
            if (level.getBlockState(pos.relative(d)).isAir()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The normal leaf decay tick runs first. APPLE_AGE changes are written from the post-tick
        // state.
        super.randomTick(state, level, pos, random);
        // The state is read again because the decay tick may have removed or changed the block;
        // the is(this) check stops an age from being written onto air.
        state = level.getBlockState(pos);
        if (state.is(this) && state.getValue(APPLE_AGE) < 3 && exposed(level, pos) && random.nextInt(50) == 0) {
            // UPDATE_CLIENTS sends the new age to clients without neighbour updates.
            level.setBlock(pos, state.setValue(APPLE_AGE, state.getValue(APPLE_AGE) + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // PASS on unripe leaves lets the click fall through to other interactions.
        if (state.getValue(APPLE_AGE) < 3) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            // Only the server resets the age and drops the apple; the client still returns
            // SUCCESS, so the hand swings.
            level.setBlock(pos, state.setValue(APPLE_AGE, 0), Block.UPDATE_ALL);
            // Picking drops one apple on the clicked side and resets the leaf to age 0.
            popResource(level, pos.relative(hit.getDirection()), new ItemStack(Items.APPLE));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Bone meal follows the random-tick rule: the leaf must be unripe with air beside or below.
     */
    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return state.getValue(APPLE_AGE) < 3 && exposed(level, pos);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every valid use of bone meal succeeds and advances the age.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // The step is 2 plus nextInt(4), so 2 to 5, capped at 3: from age 0, a roll of 0 gives age
        // 2 and any other roll gives 3; from age 1 or 2 the leaf always ends at 3.
        level.setBlock(pos, state.setValue(APPLE_AGE, Math.min(3, state.getValue(APPLE_AGE) + 2 + random.nextInt(4))), Block.UPDATE_ALL);
    }
}
