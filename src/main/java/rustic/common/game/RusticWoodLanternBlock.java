/*
 * Wooden lantern with a six-way facing. UP means it stands on a floor, and a horizontal facing
 * means it is fixed to the side of the block behind it. Placement turns a click on an underside
 * into UP and refuses when the support face is not sturdy. updateShape removes the lantern when
 * its support changes and no longer holds it. The outline depends on the facing. Display ticks on
 * the client give off smoke and flame.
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

/** Wooden lantern standing on a floor or fixed to a wall; it always gives light 15. */
public final class RusticWoodLanternBlock extends Block {
    public static final MapCodec<RusticWoodLanternBlock> CODEC = simpleCodec(RusticWoodLanternBlock::new);
    /**
     * The property allows all six directions, but placement maps DOWN to UP.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /**
     * Standing lantern: 8 by 16 by 8 pixels, centred.
     */
    private static final VoxelShape UP = Block.box(4, 0, 4, 12, 16, 12);
    /**
     * Facing north, the lantern hangs on the block to its south, so the box reaches z 16 on that
     * side.
     */
    private static final VoxelShape NORTH = Block.box(4, 0, 4, 12, 16, 16);
    /**
     * Facing south, the support is to the north, so the box reaches z 0.
     */
    private static final VoxelShape SOUTH = Block.box(4, 0, 0, 12, 16, 12);
    /**
     * Facing west, the support is to the east, so the box reaches x 16.
     */
    private static final VoxelShape WEST = Block.box(4, 0, 4, 16, 16, 12);
    /**
     * Facing east, the support is to the west, so the box reaches x 0.
     */
    private static final VoxelShape EAST = Block.box(0, 0, 4, 12, 16, 12);

    public RusticWoodLanternBlock(BlockBehaviour.Properties props) {
        // The light function ignores the state, so every facing gives 15.
        super(props.noOcclusion().lightLevel(state -> 15));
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
        // A click on a block's underside stands the lantern upright; null cancels the placement
        // when the support is missing.
        Direction facing = ctx.getClickedFace() == Direction.DOWN ? Direction.UP : ctx.getClickedFace();
        BlockState state = defaultBlockState().setValue(FACING, facing);
        return state.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        // The support sits opposite the facing. UP checks the block below, and NORTH checks
        // pos.south().
        BlockPos support = pos.relative(facing.getOpposite());
        // The support must be sturdy on the face that points at the lantern. For NORTH, that is
        // the NORTH face of the block to the south.
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Only a change on the support side is checked. Other neighbours go to the base behaviour.
        if (direction == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
            // Air takes the lantern's place in the world.
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.getValue(FACING)) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case EAST -> EAST;
            case WEST -> WEST;
            // UP and DOWN both fall here, so a DOWN state gets the standing box.
            default -> UP;
        };
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // nextFloat is in [0, 1), so x and z land within 0.3 of the centre. A draw of 0.5 gives
        // offset 0.
        double x = pos.getX() + 0.5 + (random.nextFloat() * 0.6 - 0.3);
        // y ranges from half a block to 0.875 of a block above the block's base.
        double y = pos.getY() + 0.5 + random.nextFloat() * 0.375;
        double z = pos.getZ() + 0.5 + (random.nextFloat() * 0.6 - 0.3);
        // Smoke and flame start at the same point with no velocity.
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
        level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
    }
}
