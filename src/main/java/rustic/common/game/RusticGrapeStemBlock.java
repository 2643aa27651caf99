/*
 * Grows a grape stem through four ages on random ticks or bone meal, then turns a horizontal rope
 * directly above it into a grape-leaf root carrying the rope's axis. Random ticks and bone meal
 * share the same two outcomes: below age 3 they raise the age, and at age 3 they call
 * replaceRopeAbove. When the stem is removed, the removal hook walks the leaf run on both sides of
 * its root along that axis and turns leaves back into rope, dropping any grapes they carry. The
 * last step turns the root itself back into rope.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Grape vine stem on farmland or fertile soil. Grown up (age 3), it turns the horizontal rope
 * above it into a grape-leaf root, from which RusticGrapeLeavesBlock spreads along the rope.
 */
public final class RusticGrapeStemBlock extends BushBlock implements BonemealableBlock {
    public static final MapCodec<RusticGrapeStemBlock> CODEC = simpleCodec(RusticGrapeStemBlock::new);
    /**
     * Ages run from 0 to 3; age 3 is mature and is the only age at which the rope above is
     * converted.
     */
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
    /**
     * Indexed directly by AGE, so it needs exactly four entries; ages 2 and 3 share the
     * full-height box.
     */
    private static final VoxelShape[] SHAPES = {
            Block.box(6, 0, 6, 10, 4, 10), Block.box(6, 0, 6, 10, 8, 10),
            Block.box(6, 0, 6, 10, 16, 10), Block.box(6, 0, 6, 10, 16, 10)
    };

    public RusticGrapeStemBlock(BlockBehaviour.Properties properties) {
        // These flags are added to whatever properties the caller passes.
        super(properties.noCollision().noOcclusion().randomTicks());
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState floor, BlockGetter level, BlockPos pos) {
        return RusticStakeContent.isSoil(floor);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES[state.getValue(AGE)];
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ticks at every age, because a mature stem still needs ticks to take over rope placed
        // above it later.
        return true;
    }

    // When the stem goes, its canopy falls back to rope, sharing runs with a neighbouring vine.
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
        // Skips the client, piston moves, and the case where this position still holds a stem,
        // such as a change of age, so the canopy is only torn down when the stem is really gone.
        if (level.isClientSide() || moved || level.getBlockState(pos).is(this)) {
            return;
        }
        BlockPos crown = pos.above();
        BlockState leaf = level.getBlockState(crown);
        Block leaves = RusticStakeContent.block("grape_leaves");
        // Acts only when the block above is a root leaf (DISTANCE 0); any other block leaves the
        // canopy alone.
        if (!leaf.is(leaves) || leaf.getValue(RusticGrapeLeavesBlock.DISTANCE) != 0) {
            return;
        }
        Direction.Axis axis = leaf.getValue(RusticGrapeLeavesBlock.AXIS);
        // Scans both ways along the root's axis, west and east for X, otherwise north and south.
        for (Direction dir : axis == Direction.Axis.X ? new Direction[] { Direction.WEST, Direction.EAST } : new Direction[] { Direction.NORTH, Direction.SOUTH }) {
            int length = 0;
            BlockPos scan = crown.relative(dir);
            boolean adjacentVine = false;
            // Counts at most 64 leaves on each side before stopping.
            while (length < 64) {
                BlockState part = level.getBlockState(scan);
                // A non-leaf block or a leaf on another axis ends the run.
                if (!part.is(leaves) || part.getValue(RusticGrapeLeavesBlock.AXIS) != axis) {
                    break;
                }
                if (part.getValue(RusticGrapeLeavesBlock.DISTANCE) == 0) {
                    // Reaching another root marks the run as shared only when that root has a stem
                    // of this block under it.
                    adjacentVine = level.getBlockState(scan.below()).is(this);
                    break;
                }
                length++;
                scan = scan.relative(dir);
            }
            // A shared run is split: with 5 leaves between the two roots, the near 2 revert and
            // the far 3 stay with the other vine; an unshared run reverts in full.
            int max = adjacentVine ? length / 2 : length;
            for (int i = 1; i <= max; i++) {
                BlockPos target = crown.relative(dir, i);
                BlockState part = level.getBlockState(target);
                // Only leaves with DISTANCE 1 on the same axis are reverted; the first block that
                // fails this ends the walk on that side.
                if (!part.is(leaves) || part.getValue(RusticGrapeLeavesBlock.DISTANCE) != 1 || part.getValue(RusticGrapeLeavesBlock.AXIS) != axis) {
                    break;
                }
                if (part.getValue(RusticGrapeLeavesBlock.GRAPES)) {
                    // A leaf carrying grapes drops 1 or 2 grapes before it turns into rope.
                    popResource(level, target, new ItemStack(RusticStakeContent.item("grapes"), 1 + level.getRandom().nextInt(2)));
                }
                level.setBlock(target, RusticStakeContent.block("rope").defaultBlockState().setValue(RusticRopeBlock.AXIS, axis), Block.UPDATE_ALL);
            }
        }
        // The root turns into rope only after both sides are handled, because the scans start from
        // it.
        level.setBlock(crown, RusticStakeContent.block("rope").defaultBlockState().setValue(RusticRopeBlock.AXIS, axis), Block.UPDATE_ALL);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Needs light of at least 9 above the stem, and then passes 1 tick in 4.
        if (level.getMaxLocalRawBrightness(pos.above()) < 9 || random.nextInt(4) != 0) {
            return;
        }
        int age = state.getValue(AGE);
        if (age < 3) {
            level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
        } else {
            replaceRopeAbove(level, pos);
        }
    }

    /** Grapes only take over horizontal rope, not chains or a hanging rope. */
    private static boolean horizontalRope(BlockState state) {
        return state.is(RusticStakeContent.block("rope")) && state.getValue(RusticRopeBlock.AXIS) != Direction.Axis.Y;
    }

    private void replaceRopeAbove(Level level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        // The new leaf is a root (distance 0) that takes the rope's axis.
        if (horizontalRope(above)) {
            level.setBlock(pos.above(), RusticStakeContent.block("grape_leaves").defaultBlockState()
                    .setValue(RusticGrapeLeavesBlock.AXIS, above.getValue(RusticRopeBlock.AXIS))
                    .setValue(RusticGrapeLeavesBlock.DISTANCE, 0), Block.UPDATE_ALL);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        if (state.getValue(AGE) < 3) {
            return true;
        }
        // Once the stem is mature, bone meal is only accepted when a horizontal rope sits above it
        // to be taken over.
        return horizontalRope(level.getBlockState(pos.above()));
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        if (state.getValue(AGE) < 3) {
            // Adds 2 to 5 and caps the result at 3; from age 0 the outcomes are 2, 3, 3, 3, so a
            // stem reaches maturity in one use 3 times in 4.
            level.setBlock(pos, state.setValue(AGE, Math.min(3, state.getValue(AGE) + 2 + random.nextInt(4))), Block.UPDATE_CLIENTS);
        } else {
            replaceRopeAbove(level, pos);
        }
    }
}
