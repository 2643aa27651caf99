package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A crop stake tied with rope (registered as "stake_tied", with no item). Its arms show which
 * neighbours it links to; rope anchors on it along the rope's own axis.
 */
public final class RusticTiedStakeBlock extends Block {
    public static final MapCodec<RusticTiedStakeBlock> CODEC = simpleCodec(RusticTiedStakeBlock::new);
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    /**
     * The outline is a centred 6x6 post of full height.
     */
    private static final VoxelShape OUTLINE = box(5.0, 0.0, 5.0, 11.0, 16.0, 11.0);
    /**
     * Collision is a 4x4 post inside the 6x6 outline, so the hitbox is larger than the part
     * entities bump into.
     */
    private static final VoxelShape COLLISION = box(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);

    /**
     * noOcclusion is forced because the post is far narrower than a full block.
     */
    public RusticTiedStakeBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion());
        // All arms start false until a neighbour update sets them.
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false)
                .setValue(EAST, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, SOUTH, WEST, EAST);
    }

    /**
     * Only the neighbour's block and, for rope and grape leaves, its axis decide the link. This
     * block's own state is never read.
     */
    private static boolean connected(BlockGetter level, BlockPos pos, Direction direction) {
        BlockState state = level.getBlockState(pos.relative(direction));
        // Any neighbouring tied stake links, whatever its own arms, so two adjacent tied stakes
        // always connect to each other.
        if (state.is(RusticStakeContent.block("stake_tied"))) {
            return true;
        }
        // Only the block registered as "rope" counts, not chains; it links only when its axis
        // runs toward this stake, so a rope lying across the side stays unlinked.
        if (state.is(RusticStakeContent.block("rope"))) {
            // The block registered as "rope" must carry RusticRopeBlock.AXIS, or getValue throws.
            return state.getValue(RusticRopeBlock.AXIS) == direction.getAxis();
        }
        // Grape leaves are matched by class rather than by registry id, so every
        // RusticGrapeLeavesBlock instance can link.
        if (state.getBlock() instanceof RusticGrapeLeavesBlock) {
            return state.getValue(RusticGrapeLeavesBlock.AXIS) == direction.getAxis();
        }
        return false;
    }

    /**
     * Each arm is true exactly when the block one step that way links; the vertical directions are
     * never checked.
     */
    public static BlockState connectedState(BlockState state, BlockGetter level, BlockPos pos) {
        // This returns a new state and never writes it to the level.
        return state
                .setValue(NORTH, connected(level, pos, Direction.NORTH))
                .setValue(SOUTH, connected(level, pos, Direction.SOUTH))
                .setValue(WEST, connected(level, pos, Direction.WEST))
                .setValue(EAST, connected(level, pos, Direction.EAST));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Every neighbour change recomputes all four arms, not only the side that changed, so the
        // state never keeps a stale arm.
        return connectedState(state, level, pos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return OUTLINE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // Breaking the tied stake drops the rope and leaves a plain crop stake behind; this only
        // happens when it was replaced by air on the server.
        BlockState newState = level.getBlockState(pos);
        // A replacement by any non-air block, or a state change of this block, drops no rope and
        // places no stake.
        if (!state.is(newState.getBlock()) && newState.isAir() && !level.isClientSide()) {
            // The rope drops at this position before the plain crop stake is placed there;
            // UPDATE_ALL sends the stake to clients and updates neighbours.
            popResource(level, pos, new ItemStack(RusticStakeContent.item("rope")));
            // The plain stake fills the air just left, so breaking a tied stake never empties the
            // spot.
            level.setBlock(pos, RusticStakeContent.block("crop_stake").defaultBlockState(), Block.UPDATE_ALL);
        }
        // super still runs after the stake has been placed.
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
