/*
 * Scatters mature herbs through caves or the nether during world generation. The habitat decides
 * which dimension whitelist applies, which herb is used, the Y band and how far each probe may
 * fall. Each call first checks the settings and a chance roll. It then makes eight probes near the
 * origin. Each probe drops from a random height onto a floor and places the herb there if it can
 * survive. The call reports success if any probe placed a plant.
 */
package rustic.common.game;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import rustic.common.config.RusticSettings;

public final class RusticUndergroundHerbsFeature extends Feature<NoneFeatureConfiguration> {
    public enum Habitat { CAVE, NETHER }
    /**
     * Fixed at construction. It selects every habitat-specific branch in place.
     */
    private final Habitat habitat;

    public RusticUndergroundHerbsFeature(Codec<NoneFeatureConfiguration> codec, Habitat habitat) {
        super(codec);
        this.habitat = habitat;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        boolean nether = habitat == Habitat.NETHER;
        // Runs only when the current dimension is in the habitat's whitelist (nether or overworld),
        // herbs are enabled and the configured chance roll passes.
        String dimension = level.getLevel().dimension().identifier().toString();
        if (!(nether ? RusticSettings.get().netherGenerationDimensionWhitelist : RusticSettings.get().overworldGenerationDimensionWhitelist).contains(dimension) || !RusticSettings.get().generateHerbs || context.random().nextFloat() >= RusticSettings.get().herbGenerationChance) return false;
        RandomSource random = context.random();
        // The herb is picked once per call, so all eight probes in a cave use the same herb.
        String herbId = nether ? "deathstalk_mushroom" : random.nextBoolean() ? "core_root" : "mooncap_mushroom";
        Block plant = RusticStakeContent.block(herbId);
        BlockPos origin = context.origin();
        boolean placed = false;
        // Y band: nether 32–127, cave 10–41. The band is also kept four blocks above the world
        // floor and two below its ceiling.
        int minY = Math.max(level.getMinY() + 4, nether ? 32 : 10);
        int maxY = Math.min(level.getMaxY() - 2, nether ? 127 : 41);
        // A world too short for the band gets nothing.
        if (maxY <= minY) return false;
        for (int attempt = 0; attempt < 8; attempt++) {
            // The difference of two 0–6 rolls gives an offset of -6..6 that clusters near the
            // origin.
            int x = origin.getX() + random.nextInt(7) - random.nextInt(7);
            int z = origin.getZ() + random.nextInt(7) - random.nextInt(7);
            BlockPos cursor = new BlockPos(x, minY + random.nextInt(maxY - minY + 1), z);
            // Nether probes fall at most 24 blocks. Cave probes may fall to four blocks above the
            // world floor, and at least one block.
            int limit = nether ? 24 : Math.max(1, cursor.getY() - level.getMinY() - 4);
            // Walk down through empty blocks to find the floor below the cursor.
            int down = 0;
            while (down < limit && level.isEmptyBlock(cursor.below(down))) down++;
            // Zero means the starting block was not empty, so this probe is dropped.
            if (down == 0) continue;
            // This is the lowest empty block reached. If the fall hit its limit it may still be in
            // mid-air, and canSurvive then rejects it.
            BlockPos plantPos = cursor.below(down - 1);
            // Herbs are generated at age 3 rather than as young plants.
            BlockState state = plant.defaultBlockState().setValue(RusticHerbBlock.AGE, 3);
            if (level.isEmptyBlock(plantPos) && state.canSurvive(level, plantPos)) {
                level.setBlock(plantPos, state, Block.UPDATE_CLIENTS);
                placed = true;
            }
        }
        return placed;
    }
}
