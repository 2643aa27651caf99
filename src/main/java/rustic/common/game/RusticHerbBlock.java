/*
 * Defines a growing herb whose habitat decides which floor it may stand on and which codec
 * rebuilds it. The block ages from 0 to 3, either through rare random ticks in light or through
 * bone meal. Its outline is a full-width box that gets taller with each age.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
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

public final class RusticHerbBlock extends BushBlock implements BonemealableBlock {
    /**
     * The value is fixed per block instance when it is constructed, and it is read by both codec()
     * and mayPlaceOn.
     */
    public enum Habitat {
        PLAINS,
        DESERT,
        CAVE
    }

    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
    /**
     * There is one codec per habitat, so a decoded herb is rebuilt with the same habitat it was
     * created with.
     */
    private static final MapCodec<RusticHerbBlock> PLAINS_CODEC = simpleCodec(p -> new RusticHerbBlock(p, Habitat.PLAINS));
    private static final MapCodec<RusticHerbBlock> DESERT_CODEC = simpleCodec(p -> new RusticHerbBlock(p, Habitat.DESERT));
    private static final MapCodec<RusticHerbBlock> CAVE_CODEC = simpleCodec(p -> new RusticHerbBlock(p, Habitat.CAVE));
    /**
     * Indexed by AGE: heights of 2, 4, 8 and 14 pixels for ages 0 to 3.
     */
    private static final VoxelShape[] SHAPES = {
            Block.box(0, 0, 0, 16, 2, 16), Block.box(0, 0, 0, 16, 4, 16),
            Block.box(0, 0, 0, 16, 8, 16), Block.box(0, 0, 0, 16, 14, 16)
    };
    private final Habitat habitat;

    public RusticHerbBlock(BlockBehaviour.Properties properties, Habitat habitat) {
        // The properties are extended here, so every herb gets these flags whatever the caller
        // passes.
        super(properties.noCollision().instabreak().noOcclusion().randomTicks());
        this.habitat = habitat;
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() {
        // The switch covers every Habitat value, so each herb returns the codec that matches its
        // own habitat.
        return switch (habitat) {
            case PLAINS -> PLAINS_CODEC;
            case DESERT -> DESERT_CODEC;
            case CAVE -> CAVE_CODEC;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState floor, BlockGetter level, BlockPos pos) {
        // Fertile soil is accepted before the habitat check, so herbs of every habitat can stand
        // on it.
        if (floor.is(RusticStakeContent.block("fertile_soil"))) {
            return true;
        }
        return switch (habitat) {
            // Plains herbs accept any block in the dirt tag, as well as farmland.
            case PLAINS -> floor.is(BlockTags.DIRT) || floor.is(Blocks.FARMLAND) || floor.is(RusticStakeContent.block("fertile_soil"));
            // Desert herbs accept sand, red sand, and any block in the dirt tag.
            case DESERT -> floor.is(Blocks.SAND) || floor.is(Blocks.RED_SAND) || floor.is(BlockTags.DIRT);
            // Cave herbs only need a sturdy top face, so any solid floor works, Nether floors
            // included (the Nether feature plants deathstalk mushrooms, a cave herb).
            case CAVE -> floor.isFaceSturdy(level, pos, Direction.UP);
        };
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Random ticks stop once the herb is fully grown, because there is nothing left to do at
        // age 3.
        return state.getValue(AGE) < 3;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        // Growth needs light of at least 9 above the herb and then succeeds 1 time in 16, one age
        // step at a time.
        if (age < 3 && level.getMaxLocalRawBrightness(pos.above()) >= 9 && random.nextInt(16) == 0) {
            level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // A fully grown herb refuses bone meal, which leaves the bone meal unused.
        return state.getValue(AGE) < 3;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every accepted bone meal use succeeds.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Adds 2 to 5 capped at 3, so from age 0 one use reaches age 2 a quarter of the time and
        // age 3 otherwise; from age 1 or above it always reaches 3.
        level.setBlock(pos, state.setValue(AGE, Math.min(3, state.getValue(AGE) + 2 + random.nextInt(4))), Block.UPDATE_CLIENTS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES[state.getValue(AGE)];
    }
}
