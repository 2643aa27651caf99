package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Wild beehive that hangs under leaves, with bees buzzing and drifting around it by day.
 */
public final class RusticBeehiveBlock extends Block {
    public static final MapCodec<RusticBeehiveBlock> CODEC = simpleCodec(RusticBeehiveBlock::new);
    /**
     * Only the four horizontal directions are allowed, so the hive never faces up or down.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The box is inset 2 pixels on each horizontal side and is a full block tall.
     */
    private static final VoxelShape SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);

    public RusticBeehiveBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion());
        // NORTH is only the fallback, because placement always sets FACING.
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
        // The front of the hive turns toward the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // The hive hangs below leaves.
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Any subclass of LeavesBlock counts as support, including leaves from other mods.
        return level.getBlockState(pos.above()).getBlock() instanceof LeavesBlock;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Only an update from above is checked, so the hive turns to air as soon as the leaves
        // over it are gone.
        if (direction == Direction.UP && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The parent tick runs before the time and rain checks, so it is never skipped by them.
        super.animateTick(state, level, pos, random);
        // No motes or buzzing at night (the second half of the day cycle; floorMod keeps negative
        // times in range) or while rain falls on the block above the hive.
        if (Math.floorMod(level.getDayTime(), 24_000L) >= 12_000L || level.isRainingAt(pos.above())) {
            return;
        }
        // About one random display tick in three spawns a mote drifting back toward the hive.
        if (random.nextInt(3) == 0) {
            // Motes and buzzing use separate rolls, so one tick can give either, both or neither.
            RusticBeeMotes.spawn(level, pos, random);
        }
        // Only one call in four buzzes; volume stays in 0.10 to 0.22, and pitch in 0.88 to 1.12
        // around normal.
        if (random.nextInt(4) == 0) {
            // The sound plays at the hive centre, 0.75 up. It is a local, client-only sound with
            // no distance delay.
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.75, pos.getZ() + 0.5, SoundEvents.BEEHIVE_WORK,
                    SoundSource.BLOCKS, 0.10F + random.nextFloat() * 0.12F, 0.88F + random.nextFloat() * 0.24F, false);
        }
    }
}
