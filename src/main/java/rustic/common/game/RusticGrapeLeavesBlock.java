/*
 * Grape vine blocks that live on rope. Each state records its rope axis, whether it bears grapes,
 * and whether it is a root or a spread leaf. A random tick first checks support at both ends of
 * the axis and reverts to rope if that fails. In enough light it then either ripens a spread leaf
 * or lets a root turn a neighbouring same-axis rope into a spread leaf. Bone meal does the same
 * growth at once, using a grape-bearing block by hand gives its grapes, and removal by anything
 * but leaves or rope puts rope back.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Grape leaves grown on a horizontal rope. The root (DISTANCE 0) spreads along the rope; spread
 * leaves (DISTANCE 1) bear grapes. Leaves that lose their support turn back into rope.
 */
public final class RusticGrapeLeavesBlock extends Block implements BonemealableBlock {
    public static final MapCodec<RusticGrapeLeavesBlock> CODEC = simpleCodec(RusticGrapeLeavesBlock::new);
    public static final BooleanProperty GRAPES = BooleanProperty.create("grapes");
    /**
     * Only two values: 0 marks a root, 1 a spread leaf.
     */
    public static final IntegerProperty DISTANCE = IntegerProperty.create("distance", 0, 1);
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /**
     * Runs the full length along X and is 10 pixels thick; Z is the same box turned 90 degrees.
     */
    private static final VoxelShape X = Block.box(0, 3, 3, 16, 13, 13);
    private static final VoxelShape Z = Block.box(3, 3, 0, 13, 13, 16);

    public RusticGrapeLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion().randomTicks());
        // A newly placed block is a root on the X axis with no grapes.
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X).setValue(GRAPES, false)
                .setValue(DISTANCE, 0));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS, GRAPES, DISTANCE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Every state ticks; randomTick itself decides whether anything happens.
        return true;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Roots are a full cube; spread leaves use a slim shape along their axis.
        if (state.getValue(DISTANCE) == 0)
            return Shapes.block();
        return state.getValue(AXIS) == Direction.Axis.X ? X : Z;
    }

    /**
     * A side counts as supported by a same-axis leaf, a same-axis rope, a tied stake, a lattice,
     * or a neighbour whose facing side is sturdy.
     */
    private boolean support(LevelReader level, BlockPos pos, BlockState state, Direction direction) {
        BlockPos next = pos.relative(direction);
        BlockState neighbor = level.getBlockState(next);
        // A leaf counts only on the same axis, so a crossing vine does not support this one.
        if (neighbor.is(this) && neighbor.getValue(AXIS) == state.getValue(AXIS))
            return true;
        if (validRope(level, next, state.getValue(AXIS)))
            return true;
        // Tied stakes and lattices count whatever their state; any other block needs a sturdy face
        // toward this one.
        return neighbor.is(RusticStakeContent.block("stake_tied")) || neighbor.getBlock() instanceof RusticLatticeBlock
                || neighbor.isFaceSturdy(level, next, direction.getOpposite());
    }

    private boolean supported(LevelReader level, BlockPos pos, BlockState state) {
        // Both ends must pass. An X-axis vine checks west and east, so a sturdy wall to the west
        // with air to the east leaves it unsupported.
        return state.getValue(AXIS) == Direction.Axis.X
                ? support(level, pos, state, Direction.WEST) && support(level, pos, state, Direction.EAST)
                : support(level, pos, state, Direction.NORTH) && support(level, pos, state, Direction.SOUTH);
    }

    private boolean validRope(LevelReader level, BlockPos pos, Direction.Axis axis) {
        BlockState state = level.getBlockState(pos);
        // A rope on the other axis does not count.
        return state.is(RusticStakeContent.block("rope")) && state.getValue(RusticRopeBlock.AXIS) == axis;
    }

    private boolean canSpread(LevelReader level, BlockPos pos, BlockState state) {
        // Spread leaves never spread.
        if (state.getValue(DISTANCE) != 0)
            return false;
        Direction.Axis axis = state.getValue(AXIS);
        // True if either end along the axis has a matching rope; spread runs the same two side
        // checks.
        return axis == Direction.Axis.X
                ? validRope(level, pos.west(), axis) || validRope(level, pos.east(), axis)
                : validRope(level, pos.north(), axis) || validRope(level, pos.south(), axis);
    }

    private void spread(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        Direction.Axis axis = state.getValue(AXIS);
        // one and two are the neighbours along the axis: west and east for X, north and south for
        // Z.
        BlockPos one = axis == Direction.Axis.X ? pos.west() : pos.north();
        BlockPos two = axis == Direction.Axis.X ? pos.east() : pos.south();
        boolean first = validRope(level, one, axis);
        boolean second = validRope(level, two, axis);
        if (!first && !second)
            return;
        // With rope on both sides a coin flip picks one. Spreading only makes distance-1 leaves,
        // which never spread further.
        BlockPos target = first && second ? (random.nextBoolean() ? one : two) : (first ? one : two);
        // The rope at the target is replaced by a spread leaf on the same axis, without grapes.
        level.setBlock(target, defaultBlockState().setValue(AXIS, axis).setValue(DISTANCE, 1), Block.UPDATE_ALL);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Unsupported leaves drop and revert to rope, even in the dark.
        if (!supported(level, pos, state)) {
            // The drops come out first, while this leaves state is still in hand. restoreRope then
            // puts a rope on the same axis in its place.
            dropResources(state, level, pos);
            restoreRope(level, pos, state);
            return;
        }
        // Growth needs a brightness of at least 9 at the block above; at 8 nothing ripens or
        // spreads.
        if (level.getMaxLocalRawBrightness(pos.above()) < 9)
            return;
        // Spread leaves with air below fruit at 1 in 36 per tick; roots spread along rope at 1 in
        // 31.
        if (state.getValue(DISTANCE) > 0 && !state.getValue(GRAPES) && level.isEmptyBlock(pos.below())) {
            // Example: with air below, no grapes and light of 9 or more, each random tick has a 1
            // in 36 chance to set GRAPES.
            if (random.nextInt(36) == 0)
                level.setBlock(pos, state.setValue(GRAPES, true), Block.UPDATE_ALL);
        } else if (state.getValue(DISTANCE) == 0 && canSpread(level, pos, state) && random.nextInt(31) == 0) {
            spread(level, pos, state, random);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Without grapes the click is passed on unhandled.
        if (!state.getValue(GRAPES))
            return InteractionResult.PASS;
        if (!level.isClientSide()) {
            level.setBlock(pos, state.setValue(GRAPES, false), Block.UPDATE_ALL);
            // Drops 1 or 2 grapes (nextInt(2) is 0 or 1) on the clicked side; the block stays as
            // leaves with GRAPES false.
            popResource(level, pos.relative(hit.getDirection()),
                    new ItemStack(RusticStakeContent.item("grapes"), 1 + level.getRandom().nextInt(2)));
        }
        return InteractionResult.SUCCESS;
    }

    private void restoreRope(Level level, BlockPos pos, BlockState state) {
        // Keeps the vine's axis, so the rope runs the same way the leaves did.
        level.setBlock(pos, RusticStakeContent.block("rope").defaultBlockState()
                .setValue(RusticRopeBlock.AXIS, state.getValue(AXIS)), Block.UPDATE_ALL);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // The default handling runs before the check on what replaced the block.
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
        // Removed leaves turn back into rope, unless they become leaves or rope already, which
        // also stops this from recursing.
        BlockState next = level.getBlockState(pos);
        if (!next.is(this) && !next.is(RusticStakeContent.block("rope")))
            restoreRope(level, pos, state);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // These are the same conditions as random growth, without the light check. A spread leaf
        // needs no grapes and air below; a root needs a matching rope beside it.
        return state.getValue(DISTANCE) > 0 ? !state.getValue(GRAPES) && level.isEmptyBlock(pos.below())
                : canSpread(level, pos, state);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Once isValidBonemealTarget passes, every use of bone meal works.
        return true;
    }

    /** Bone meal ripens spread leaves at once; roots spread instead. */
    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Spread leaves ripen. Roots spread instead, picking a side at random when both ends have
        // rope.
        if (state.getValue(DISTANCE) > 0)
            level.setBlock(pos, state.setValue(GRAPES, true), Block.UPDATE_ALL);
        else
            spread(level, pos, state, random);
    }
}
