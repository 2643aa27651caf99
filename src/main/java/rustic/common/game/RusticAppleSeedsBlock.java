/*
 * A two-stage bush that grows from seed into an apple sapling when it stands on accepted soil.
 * Random ticks and bone meal both go through performBonemeal: the first call raises AGE from 0 to
 * 1, and the next replaces the block with the sapling registered under "sapling_apple". The
 * outline shape follows AGE through SHAPES. The bush base class checks mayPlaceOn against the
 * block below, so only the listed soils can hold the seeds.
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticAppleSeedsBlock extends BushBlock implements BonemealableBlock {
    /**
     * The codec rebuilds the block from its properties alone, since the block has no extra fields.
     */
    public static final MapCodec<RusticAppleSeedsBlock> CODEC = simpleCodec(RusticAppleSeedsBlock::new);
    /**
     * AGE has only the values 0 and 1, which index SHAPES directly, so any new stage needs a
     * matching shape.
     */
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 1);
    /**
     * Indexed by AGE: 2 pixels tall at age 0 and 8 at age 1.
     */
    private static final VoxelShape[] SHAPES = {
            Block.box(0, 0, 0, 16, 2, 16), Block.box(0, 0, 0, 16, 8, 16)
    };

    public RusticAppleSeedsBlock(BlockBehaviour.Properties properties) {
        // randomTicks is what makes randomTick run at all, noCollision lets entities walk through,
        // and instabreak breaks the block in one hit.
        super(properties.noCollision().noOcclusion().randomTicks().instabreak());
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState floor, BlockGetter level, BlockPos pos) {
        // Accepts whatever RusticStakeContent.isSoil accepts, plus four vanilla dirt-type blocks.
        return RusticStakeContent.isSoil(floor) || floor.is(Blocks.GRASS_BLOCK) || floor.is(Blocks.DIRT)
                || floor.is(Blocks.COARSE_DIRT) || floor.is(Blocks.PODZOL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // AGE can only be 0 or 1, so the index always stays within the two-entry array.
        return SHAPES[state.getValue(AGE)];
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Needs light 9 or more above and then a 1 in 25 roll, slower than the sapling's 1 in 7.
        // The random tick reuses the bone meal step: seeds go to age 1, then become an apple
        // sapling.
        if (level.getMaxLocalRawBrightness(pos.above()) >= 9 && random.nextInt(25) == 0) {
            performBonemeal(level, random, pos, state);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // Always true, even at age 1, because that stage still has one step left before it becomes
        // the sapling.
        return true;
    }

    /**
     * Bone meal always succeeds here, unlike the sapling's 45%.
     */
    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    /**
     * UPDATE_ALL sends the change to clients and notifies neighbours.
     */
    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        if (state.getValue(AGE) == 0) {
            // Age 0 stays the same block and only moves to the taller age-1 shape.
            level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_ALL);
        } else {
            // At age 1 the seeds are replaced outright, and the new sapling starts from its
            // default state.
            level.setBlock(pos, RusticStakeContent.block("sapling_apple").defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
