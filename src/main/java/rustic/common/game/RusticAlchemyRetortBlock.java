package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Alchemy retort: a slim column set beside a condenser. It faces away from the condenser it
 * belongs to, which is what the condenser checks for.
 */
public final class RusticAlchemyRetortBlock extends Block {
    public static final MapCodec<RusticAlchemyRetortBlock> CODEC = simpleCodec(RusticAlchemyRetortBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * A slim 8×16×8 column centred on the block, used for both outline and collision.
     */
    private static final VoxelShape SHAPE = Block.box(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D);

    public RusticAlchemyRetortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH applies only to states made without getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The retort faces the placing player, so the condenser it serves must lie past it in the
        // direction the player looks.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline and collision match, so the 4-pixel margins on each side are both
        // unselectable and passable.
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // Using a retort opens the condenser it points away from.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The condenser sits behind the retort, one block opposite FACING.
        BlockPos condenserPos = pos.relative(state.getValue(FACING).getOpposite());
        BlockState condenserState = level.getBlockState(condenserPos);
        // The click is handed to the condenser as if it had been made on the condenser itself.
        if (condenserState.getBlock() instanceof RusticAlchemyCondenserBlock) {
            // Only the block position of the hit is replaced. The hit point and face stay those of
            // the retort click, and the condenser's result is returned as is.
            return condenserState.useWithoutItem(level, player, hit.withPosition(condenserPos));
        }
        // With no condenser behind it, the retort itself does nothing when used.
        return InteractionResult.PASS;
    }
}
