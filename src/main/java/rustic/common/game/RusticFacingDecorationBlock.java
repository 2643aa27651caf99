/*
 * One block class serves both the plain decoration and the gargoyle, chosen by a constructor flag.
 * The flag is fixed per instance and picks the codec, whether the block occludes, and the outline
 * shape.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Decoration turned to one of four horizontal directions, north by default, facing the player who
 * places it. A gargoyle is the smaller, see-through variant with its own box.
 */
public final class RusticFacingDecorationBlock extends HorizontalDirectionalBlock {
    /**
     * Two codecs, so that a codec-built block keeps its flag: each lambda passes a fixed false or
     * true.
     */
    private static final MapCodec<RusticFacingDecorationBlock> PLAIN_CODEC = simpleCodec(p -> new RusticFacingDecorationBlock(p, false));
    private static final MapCodec<RusticFacingDecorationBlock> GARGOYLE_CODEC = simpleCodec(p -> new RusticFacingDecorationBlock(p, true));
    private static final VoxelShape GARGOYLE_SHAPE = Block.box(2, 0, 2, 14, 14, 14);
    private final boolean gargoyle;

    public RusticFacingDecorationBlock(BlockBehaviour.Properties props, boolean gargoyle) {
        // Only the gargoyle drops occlusion, since its box does not fill the cube; the plain
        // variant keeps the given properties as they are.
        super(gargoyle ? props.noOcclusion() : props);
        this.gargoyle = gargoyle;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return gargoyle ? GARGOYLE_CODEC : PLAIN_CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // This is the opposite of the placer's horizontal look direction: looking east places it
        // facing west.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The plain variant uses the inherited shape. The gargoyle uses a 12 by 12 box, 14 pixels
        // high, that does not turn with FACING.
        return gargoyle ? GARGOYLE_SHAPE : super.getShape(state, level, pos, ctx);
    }
}
