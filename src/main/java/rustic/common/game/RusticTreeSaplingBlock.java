/*
 * Sapling for three tree kinds, with each block instance bound to one kind by its kind field.
 * Random ticks and bone meal both feed advance, which works in two stages. A sapling at STAGE 0
 * only moves to STAGE 1. One at STAGE 1 is cleared and handed to RusticTreeGenerator.generate, and
 * is put back unchanged if generation fails. So at least two successful growth steps are needed
 * before a tree can appear, and placement is limited to the soils isTreeSoil accepts.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Two-step sapling of an olive, ironwood or apple tree: the first growth step only sets STAGE to
 * 1, and the second tries to grow the tree through RusticTreeGenerator.
 */
public final class RusticTreeSaplingBlock extends BushBlock implements BonemealableBlock {
    /**
     * Only two values, 0 and 1, matching the two growth steps in advance.
     */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 1);
    /**
     * One codec per kind, each rebuilding the block with its fixed kind, since simpleCodec passes
     * only the properties.
     */
    private static final MapCodec<RusticTreeSaplingBlock> OLIVE_CODEC = simpleCodec(p -> new RusticTreeSaplingBlock(p, RusticTreeGenerator.Kind.OLIVE));
    private static final MapCodec<RusticTreeSaplingBlock> IRONWOOD_CODEC = simpleCodec(p -> new RusticTreeSaplingBlock(p, RusticTreeGenerator.Kind.IRONWOOD));
    private static final MapCodec<RusticTreeSaplingBlock> APPLE_CODEC = simpleCodec(p -> new RusticTreeSaplingBlock(p, RusticTreeGenerator.Kind.APPLE));
    private final RusticTreeGenerator.Kind kind;

    public RusticTreeSaplingBlock(BlockBehaviour.Properties properties, RusticTreeGenerator.Kind kind) {
        // noCollision lets entities pass through, randomTicks enables randomTick, and instabreak
        // makes the sapling break at once.
        super(properties.noCollision().noOcclusion().randomTicks().instabreak());
        this.kind = kind;
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0));
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() {
        // The switch covers every Kind constant, so adding a constant requires a matching codec
        // here before this compiles.
        return switch (kind) {
            case OLIVE -> OLIVE_CODEC;
            case IRONWOOD -> IRONWOOD_CODEC;
            case APPLE -> APPLE_CODEC;
        };
    }

    /**
     * Soils a sapling stands on and a tree grows from, including "fertile_soil".
     */
    public static boolean isTreeSoil(BlockState floor) {
        // Shared by mayPlaceOn and usable by other code; only these six vanilla blocks and
        // fertile_soil qualify.
        return floor.is(Blocks.GRASS_BLOCK) || floor.is(Blocks.DIRT) || floor.is(Blocks.COARSE_DIRT)
                || floor.is(Blocks.PODZOL) || floor.is(Blocks.FARMLAND) || floor.is(Blocks.ROOTED_DIRT)
                || floor.is(RusticStakeContent.block("fertile_soil"));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState floor, BlockGetter level, BlockPos pos) {
        return isTreeSoil(floor);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Always true, so saplings keep ticking at STAGE 1 as well.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Needs light level 9 or more at the block above and a 1-in-7 roll per random tick.
        if (level.getMaxLocalRawBrightness(pos.above()) >= 9 && random.nextInt(7) == 0) {
            advance(level, random, pos, state);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // Bone meal is accepted at both stages; whether it advances the sapling is decided by
        // isBonemealSuccess.
        return true;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // A 45% chance per application.
        return random.nextFloat() < 0.45f;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        advance(level, random, pos, state);
    }

    // First step marks the sapling ready; the second tries to grow the tree and restores the
    // sapling on failure.
    private void advance(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        if (state.getValue(STAGE) == 0) {
            // UPDATE_CLIENTS sends the change to clients without notifying neighbours.
            level.setBlock(pos, state.setValue(STAGE, 1), Block.UPDATE_CLIENTS);
            return;
        }
        // The position is cleared before generate runs, so the generator finds air there rather
        // than the sapling.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        if (!RusticTreeGenerator.generate(level, pos, random, kind)) {
            // On failure the original STAGE 1 state is restored, so a later growth step tries
            // again.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }
}
