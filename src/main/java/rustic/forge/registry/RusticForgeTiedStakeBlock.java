/*
 * Defines a thin post block with four flags, one per horizontal side, that record whether the
 * block on that side is another tied stake, a non-chain rope, or grape leaves lying along that
 * side's axis. connectedState rebuilds all four flags from the neighbours, and the
 * neighbour-update override returns its result. Outline and collision shapes are fixed columns
 * that never depend on the flags. When the block is removed, a rope item drops and a crop_stake is
 * put in its place.
 */
package rustic.forge.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticForgeTiedStakeBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.f_61368_;
    public static final BooleanProperty SOUTH = BlockStateProperties.f_61370_;
    public static final BooleanProperty WEST = BlockStateProperties.f_61371_;
    public static final BooleanProperty EAST = BlockStateProperties.f_61369_;
    /**
     * Coordinates 5 to 11 on x and z give a centred column 6 units wide over the full 0 to 16
     * height; the collision column below spans 6 to 10, so it is 4 units wide.
     */
    private static final VoxelShape OUTLINE = m_49796_(5.0, 0.0, 5.0, 11.0, 16.0, 11.0);
    private static final VoxelShape COLLISION = m_49796_(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);

    public RusticForgeTiedStakeBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60955_());
        // Every side starts unconnected, and a flag becomes true only once connectedState is
        // applied.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(NORTH, false)
                .m_61124_(SOUTH, false)
                .m_61124_(WEST, false)
                .m_61124_(EAST, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NORTH, SOUTH, WEST, EAST);
    }

    private static boolean connected(BlockGetter level, BlockPos pos, Direction direction) {
        BlockState state = level.m_8055_(pos.m_121945_(direction));
        if (state.m_60713_(RusticForgeContent.block("stake_tied"))) {
            return true;
        }
        // A rope counts only when it is not a chain and its AXIS matches the side's axis, so a
        // rope to the north connects only if it runs north-south; grape leaves get the same axis
        // test, while tied stakes connect on any side.
        if (state.m_60734_() instanceof RusticForgeRopeBlock rope && !rope.isChain()) {
            return state.m_61143_(RusticForgeRopeBlock.AXIS) == direction.m_122434_();
        }
        if (state.m_60734_() instanceof RusticForgePlants.GrapeLeavesBlock) {
            return state.m_61143_(RusticForgePlants.GrapeLeavesBlock.AXIS) == direction.m_122434_();
        }
        return false;
    }

    public static BlockState connectedState(BlockState state, BlockGetter level, BlockPos pos) {
        return state
                .m_61124_(NORTH, connected(level, pos, Direction.NORTH))
                .m_61124_(SOUTH, connected(level, pos, Direction.SOUTH))
                .m_61124_(WEST, connected(level, pos, Direction.WEST))
                .m_61124_(EAST, connected(level, pos, Direction.EAST));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // All four flags are recomputed from the world on each call, whichever neighbour changed.
        return connectedState(state, level, pos);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return OUTLINE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Breaking the tied stake drops the rope and leaves a plain crop stake behind.
        if (!state.m_60713_(newState.m_60734_()) && newState.m_60795_() && !level.f_46443_) {
            m_49840_(level, pos, new ItemStack(RusticForgeContent.item("rope")));
            // This runs before super, so the crop_stake replaces the new state at pos.
            level.m_7731_(pos, RusticForgeContent.block("crop_stake").m_49966_(), 3);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
