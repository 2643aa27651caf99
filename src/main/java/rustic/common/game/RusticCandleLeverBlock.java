/*
 * A candle that sits on a floor or wall and acts as a button: using it powers it, and a scheduled
 * tick 80 ticks later unpowers it. FACING points away from the block it rests on, which must have
 * a sturdy face toward it; when that support stops qualifying, the candle becomes air. While
 * powered, it gives weak signal 15 on every side and strong signal only for the side equal to
 * FACING. It updates both its own neighbours and the support's. On the client, smoke and flame
 * particles mark the wick, which moves when pressed.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticCandleLeverBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /**
     * Shapes are in sixteenths of a block; each wall shape sits against the side of the space
     * opposite its facing, so NORTH spans z 11 to 16, next to a support to the south.
     */
    private static final VoxelShape UP = box(5.5, 0.0, 5.5, 10.5, 15.0, 10.5);
    private static final VoxelShape NORTH = box(5.5, 0.0, 11.0, 10.5, 13.0, 16.0);
    private static final VoxelShape SOUTH = box(5.5, 0.0, 0.0, 10.5, 13.0, 5.0);
    private static final VoxelShape WEST = box(11.0, 0.0, 5.5, 16.0, 13.0, 10.5);
    private static final VoxelShape EAST = box(0.0, 0.0, 5.5, 5.0, 13.0, 10.5);

    public RusticCandleLeverBlock(BlockBehaviour.Properties props) {
        // The candle always emits full light, pressed or not
        super(props.noOcclusion().lightLevel(state -> 15));
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, POWERED); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // A click on a block's underside would hang the candle downward, which canSurvive rejects,
        // so it is placed upright instead and needs a sturdy surface below the clicked position.
        Direction face = ctx.getClickedFace() == Direction.DOWN ? Direction.UP : ctx.getClickedFace();
        BlockState result = defaultBlockState().setValue(FACING, face);
        // Returning null cancels the placement when no sturdy support is there.
        return result.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? result : null;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction face = state.getValue(FACING);
        if (face == Direction.DOWN) return false;
        // The support lies behind the candle: FACING EAST checks the block to the west and that
        // block's east face.
        BlockPos support = pos.relative(face.getOpposite());
        return level.getBlockState(support).isFaceSturdy(level, support, face);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction side, BlockPos neighbourPos,
                                     BlockState neighbour, RandomSource random) {
        // Only a change on the support side can remove the candle, and only when it can no longer
        // survive.
        return side == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, level, ticks, pos, side, neighbourPos, neighbour, random);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A press while still powered does nothing and does not restart the 80-tick timer.
        if (state.getValue(POWERED)) return InteractionResult.SUCCESS;
        if (!level.isClientSide()) {
            // UPDATE_ALL updates neighbours and sends the change to clients.
            level.setBlock(pos, state.setValue(POWERED, true), Block.UPDATE_ALL);
            notifySupports(level, pos, state.getValue(FACING));
            level.playSound(null, pos, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.3f, 0.6f);
            // 80 ticks later, tick switches the candle back off.
            level.scheduleTick(pos, this, 80);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The POWERED check makes a tick that reaches an unpowered candle do nothing.
        if (state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, false), Block.UPDATE_ALL);
            notifySupports(level, pos, state.getValue(FACING));
            level.playSound(null, pos, SoundEvents.STONE_BUTTON_CLICK_OFF, SoundSource.BLOCKS, 0.3f, 0.5f);
        }
    }

    private void notifySupports(Level level, BlockPos pos, Direction face) {
        level.updateNeighborsAt(pos, this);
        // Updating the support's neighbours as well lets the blocks around the strongly powered
        // support react to the change.
        level.updateNeighborsAt(pos.relative(face.getOpposite()), this);
    }

    @Override
    protected boolean isSignalSource(BlockState state) { return true; }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        // The support behind the candle queries with the side equal to FACING, so only it receives
        // strong power.
        return state.getValue(POWERED) && state.getValue(FACING) == side ? 15 : 0;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            // UP shares this shape with DOWN, which canSurvive rejects anyway.
            default -> UP;
        };
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction face = state.getValue(FACING);
        boolean pressed = state.getValue(POWERED);
        // Starts at the block centre, 0.7 up.
        double x = pos.getX() + 0.5, y = pos.getY() + 0.7, z = pos.getZ() + 0.5;
        if (face.getAxis().isHorizontal()) {
            Direction back = face.getOpposite();
            // Unpressed, a wall candle's flame moves 0.27 toward its support. For example, FACING
            // NORTH gives z + 0.77 and y + 0.95, and pressed it gives z + 0.5 and y + 0.825.
            x += 0.27 * back.getStepX() * (pressed ? 0 : 1);
            z += 0.27 * back.getStepZ() * (pressed ? 0 : 1);
            y += 0.25 + (pressed ? -0.125 : 0);
        } else {
            // An upright flame sits at y + 1.03, or at y + 0.905 and z + 0.15 when pressed.
            y += 0.33 + (pressed ? -0.125 : 0);
            z += pressed ? -0.35 : 0;
        }
        // Both particles share one spot and have no velocity.
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
        level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
    }
}
