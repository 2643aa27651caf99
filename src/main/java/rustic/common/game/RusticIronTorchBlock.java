/*
 * Places an iron torch that either stands upright or hangs on a wall, and keeps it only while the
 * block behind it offers a sturdy face. Placement picks the facing from the clicked face and
 * rejects it at once if there is no support. Neighbour updates on the supporting side remove the
 * torch when that support goes away. The facing also chooses the outline and where the smoke and
 * flame particles appear.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Iron torch standing on a floor or mounted on a wall; it always gives light 15. */
public final class RusticIronTorchBlock extends Block {
    public static final MapCodec<RusticIronTorchBlock> CODEC = simpleCodec(RusticIronTorchBlock::new);
    /**
     * Uses the six-direction property, but a DOWN facing never survives, so only UP and the four
     * horizontal facings are ever kept.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    private static final VoxelShape UP = Block.box(6.4, 0, 6.4, 9.6, 11.2, 9.6);
    /**
     * Each wall box sits against the side opposite its facing; a NORTH-facing torch hugs the south
     * edge (z 9.5 to 16), where its support block is.
     */
    private static final VoxelShape NORTH = Block.box(6, 0, 9.5, 10, 11.2, 16);
    private static final VoxelShape SOUTH = Block.box(6, 0, 0, 10, 11.2, 6.5);
    private static final VoxelShape WEST = Block.box(9.5, 0, 6, 16, 11.2, 10);
    private static final VoxelShape EAST = Block.box(0, 0, 6, 6.5, 11.2, 10);

    public RusticIronTorchBlock(BlockBehaviour.Properties props) {
        // The light level ignores the state, so every facing emits 15.
        super(props.noOcclusion().lightLevel(state -> 15));
        // The default state stands upright.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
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
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // A click on a block's underside stands the torch upright instead of hanging it; null
        // cancels the placement when the support is missing.
        Direction facing = ctx.getClickedFace() == Direction.DOWN ? Direction.UP : ctx.getClickedFace();
        BlockState state = defaultBlockState().setValue(FACING, facing);
        // The candidate state is checked here against the real world before it is returned.
        return state.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        // A DOWN facing would need support from above, and this block never allows that.
        if (facing == Direction.DOWN) return false;
        // The support is the block behind the torch, with a sturdy face turned toward it.
        BlockPos support = pos.relative(facing.getOpposite());
        // For an upright torch the support is the block below, which must have a sturdy top face.
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Only a change on the supporting side can pop the torch into air.
        if (direction == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        // For every other change the state is returned unchanged.
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.getValue(FACING)) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case EAST -> EAST;
            case WEST -> WEST;
            // UP is the only survivable facing left over, so the upright shape is the fallback.
            default -> UP;
        };
    }

    /** The wall offset 0.21875 is 3.5/16. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction facing = state.getValue(FACING);
        // The particle point starts centered, 0.7 blocks above the base.
        double x = pos.getX() + 0.5, y = pos.getY() + 0.7, z = pos.getZ() + 0.5;
        if (facing.getAxis().isHorizontal()) {
            Direction back = facing.getOpposite();
            // The point moves toward the wall: for a NORTH facing the back is SOUTH, so z becomes
            // 0.5 + 0.21875 = 0.71875.
            x += back.getStepX() * 0.21875;
            z += back.getStepZ() * 0.21875;
        }
        // Smoke and flame spawn at the same point with zero velocity on every call.
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
        level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
    }
}
