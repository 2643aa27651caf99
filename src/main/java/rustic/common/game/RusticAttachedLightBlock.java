/*
 * One block class serves three kinds of light, chosen by the Kind passed to the constructor, and
 * each kind has its own codec so it rebuilds as the same kind. FACING holds the face that was
 * clicked, so the supporting block lies in the opposite direction. For candles,
 * getStateForPlacement turns a ceiling click into UP and rejects any state that canSurvive
 * refuses, and updateShape removes a candle once that support stops holding it. Lanterns skip
 * every support check. The shape helper picks the box from kind and facing and serves as both
 * outline and collision, while animateTick places the flame and smoke particles to match.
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

/**
 * A candle or lantern light. Candles (single or double) need a supporting face and never hang;
 * lanterns may hang from above and survive anywhere.
 */
public final class RusticAttachedLightBlock extends Block {
    public enum Kind { LANTERN, CANDLE, DOUBLE_CANDLE }

    /**
     * simpleCodec passes only the properties, so there is one codec per kind and codec() returns
     * the one that matches this instance.
     */
    private static final MapCodec<RusticAttachedLightBlock> LANTERN_CODEC = simpleCodec(p -> new RusticAttachedLightBlock(p, Kind.LANTERN));
    private static final MapCodec<RusticAttachedLightBlock> CANDLE_CODEC = simpleCodec(p -> new RusticAttachedLightBlock(p, Kind.CANDLE));
    private static final MapCodec<RusticAttachedLightBlock> DOUBLE_CANDLE_CODEC = simpleCodec(p -> new RusticAttachedLightBlock(p, Kind.DOUBLE_CANDLE));
    /**
     * All six directions are allowed. For example, clicking the north face of a wall gives FACING
     * NORTH, and the support is then the block to the south.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /**
     * The boxes are in pixels, and each wall shape sits against the support side. For example,
     * CANDLE_NORTH spans z 11.2 to 16, the southern edge, where a NORTH-facing candle's support
     * is.
     */
    private static final VoxelShape CANDLE_UP = Block.box(6.4, 0, 6.4, 9.6, 15, 9.6);
    private static final VoxelShape CANDLE_NORTH = Block.box(5.6, 0, 11.2, 10.4, 12.8, 16);
    private static final VoxelShape CANDLE_SOUTH = Block.box(5.6, 0, 0, 10.4, 12.8, 4.8);
    private static final VoxelShape CANDLE_WEST = Block.box(11.2, 0, 5.6, 16, 12.8, 10.4);
    private static final VoxelShape CANDLE_EAST = Block.box(0, 0, 5.6, 4.8, 12.8, 10.4);
    private static final VoxelShape DOUBLE_UP = Block.box(3, 0, 3, 13, 15, 13);
    private static final VoxelShape DOUBLE_NORTH = Block.box(2, 0, 9, 14, 13, 16);
    private static final VoxelShape DOUBLE_SOUTH = Block.box(2, 0, 0, 14, 13, 7);
    private static final VoxelShape DOUBLE_WEST = Block.box(9, 0, 2, 16, 13, 14);
    private static final VoxelShape DOUBLE_EAST = Block.box(0, 0, 2, 7, 13, 14);
    private static final VoxelShape LANTERN = Block.box(4, 0, 4, 12, 10, 12);
    /**
     * The hanging lantern is raised to y 6 to 16 so that it meets the block above.
     */
    private static final VoxelShape LANTERN_DOWN = Block.box(4, 6, 4, 12, 16, 12);
    private final Kind kind;

    public RusticAttachedLightBlock(BlockBehaviour.Properties props, Kind kind) {
        // Every state gives off light level 15, whatever its kind or facing.
        super(props.noOcclusion().lightLevel(state -> 15));
        this.kind = kind;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return switch (kind) {
            case LANTERN -> LANTERN_CODEC;
            case CANDLE -> CANDLE_CODEC;
            case DOUBLE_CANDLE -> DOUBLE_CANDLE_CODEC;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction side = ctx.getClickedFace();
        // Candles never hang, so a click on the underside of a block becomes UP. The candle then
        // needs a sturdy floor below the placement position, and placement fails without one.
        if (kind != Kind.LANTERN && side == Direction.DOWN) side = Direction.UP;
        BlockState state = defaultBlockState().setValue(FACING, side);
        // Returning null cancels the placement.
        return state.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A lantern has no support check, so it survives even in mid-air, whether standing or
        // hanging.
        if (kind == Kind.LANTERN) return true;
        Direction facing = state.getValue(FACING);
        // A candle facing DOWN is never valid.
        if (facing == Direction.DOWN) return false;
        BlockPos support = pos.relative(facing.getOpposite());
        // The support must have a sturdy face on the side turned toward the light. For example, a
        // candle facing UP needs the top face of the block below it.
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Only a change on the support side is checked, because that side is the opposite of
        // FACING. Returning air removes the candle, while lanterns fall through to the default
        // handling.
        if (kind != Kind.LANTERN && direction == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    /**
     * Lanterns only tell hanging from standing apart, and every other lantern facing uses the
     * standing box.
     */
    private VoxelShape shape(BlockState state) {
        if (kind == Kind.LANTERN) {
            return state.getValue(FACING) == Direction.DOWN ? LANTERN_DOWN : LANTERN;
        }
        boolean doubled = kind == Kind.DOUBLE_CANDLE;
        return switch (state.getValue(FACING)) {
            case NORTH -> doubled ? DOUBLE_NORTH : CANDLE_NORTH;
            case SOUTH -> doubled ? DOUBLE_SOUTH : CANDLE_SOUTH;
            case EAST -> doubled ? DOUBLE_EAST : CANDLE_EAST;
            case WEST -> doubled ? DOUBLE_WEST : CANDLE_WEST;
            // The default branch covers UP, and also DOWN, which a candle cannot survive in.
            default -> doubled ? DOUBLE_UP : CANDLE_UP;
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shape(state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The collision box matches the outline, so entities bump into the light or stand on it.
        return shape(state);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction facing = state.getValue(FACING);
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        if (kind == Kind.LANTERN) {
            // A hanging lantern's flame sits 0.375 higher, in line with its raised box.
            double y = pos.getY() + 0.33 + (facing == Direction.DOWN ? 0.375 : 0.0);
            level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
        } else if (kind == Kind.CANDLE) {
            double y = pos.getY() + 1.03;
            if (facing.getAxis().isHorizontal()) {
                Direction back = facing.getOpposite();
                // A wall candle's flame moves 0.27 toward the support and 0.08 lower. For example,
                // facing NORTH, back is SOUTH with stepZ +1, so z becomes block z + 0.77.
                x += 0.27 * back.getStepX();
                z += 0.27 * back.getStepZ();
                y -= 0.08;
            }
            // Smoke and flame share one point for each flame.
            level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
            level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
        } else {
            double y = pos.getY() + 1.0;
            // The two flames are spread 0.18 either side along the axis parallel to the wall. For
            // example, facing NORTH, ox is 0.18 and oz is 0, so the flames sit at x ± 0.18; for UP
            // they sit diagonally.
            double ox = facing.getAxis() == Direction.Axis.X ? 0 : 0.18;
            double oz = facing.getAxis() == Direction.Axis.Z ? 0 : 0.18;
            if (facing.getAxis().isHorizontal()) {
                Direction back = facing.getOpposite();
                // A wall pair moves 0.22 toward the support and 0.15 lower. For example, facing
                // EAST, back is WEST, so x is block x + 0.28, ox is 0 and oz is 0.18, which puts
                // the flames at z + 0.32 and z + 0.68.
                x += back.getStepX() * 0.22;
                z += back.getStepZ() * 0.22;
                y -= 0.15;
            }
            // k takes only the values -1 and +1, which gives the two flames placed symmetrically
            // about the centre point.
            for (int k = -1; k <= 1; k += 2) {
                double px = x + ox * k;
                double pz = z + oz * k;
                level.addParticle(ParticleTypes.SMOKE, px, y, pz, 0, 0, 0);
                level.addParticle(ParticleTypes.FLAME, px, y, pz, 0, 0, 0);
            }
        }
    }
}
