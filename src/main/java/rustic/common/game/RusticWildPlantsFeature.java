/*
 * Places wild herbs and wildberry bushes during world generation. place makes four patch rolls,
 * and each roll that passes the herb chance calls scatterHerbs to fill surface spots in the
 * origin's chunk. It then makes one wildberry roll when the surface biome at the origin is tagged
 * for berries, and that roll calls scatter. The static counters are shared by every call, and
 * report and sampleFailure log them as diagnostics. The method returns true once any block was
 * set.
 */
package rustic.common.game;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rustic.common.config.RusticSettings;

public final class RusticWildPlantsFeature extends Feature<NoneFeatureConfiguration> {
    private static final Logger LOGGER = LoggerFactory.getLogger("Rustic/HerbWorldgen");
    /**
     * The counters are static, so every instance and call adds to the same totals, and nothing
     * resets them. Atomic increments keep the counts whole if place runs on more than one thread
     * at once.
     */
    private static final AtomicLong DIAGNOSTIC_SAMPLES = new AtomicLong();
    private static final AtomicLong NO_SUPPORTING_SOIL = new AtomicLong();
    private static final AtomicLong FEATURE_CALLS = new AtomicLong();
    private static final AtomicLong PATCH_ROLLS = new AtomicLong();
    private static final AtomicLong PATCHES_STARTED = new AtomicLong();
    private static final AtomicLong SITES_TESTED = new AtomicLong();
    /**
     * Counts spots whose biome matches no herb tag, so chooseHerb returned null.
     */
    private static final AtomicLong NO_BIOME_MATCH = new AtomicLong();
    private static final AtomicLong BLOCKED_OR_FLUID = new AtomicLong();
    /**
     * Every survival failure also increments NO_SUPPORTING_SOIL, so these two counters always move
     * together.
     */
    private static final AtomicLong SURVIVAL_REJECTED = new AtomicLong();
    private static final AtomicLong HERBS_PLACED = new AtomicLong();

    // Logs the counters only on the 1st, 32nd and every 256th call.
    private static void report(long calls) {
        // For example, call 1 logs, calls 2 to 31 do not, call 32 logs, call 64 does not (64 % 256
        // is 64), and calls 256 and 512 log.
        if (calls != 1L && calls != 32L && calls % 256L != 0L) {
            return;
        }
        LOGGER.info("[Rustic/HerbWorldgen] calls=" + calls + " chance=" + RusticSettings.get().herbGenerationChance
                + " maxAttempts=" + RusticSettings.get().maxHerbGenerationAttempts + " patchRolls=" + PATCH_ROLLS.get()
                + " patches=" + PATCHES_STARTED.get() + " positions=" + SITES_TESTED.get() + " biomeRejected="
                + NO_BIOME_MATCH.get() + " blocked=" + BLOCKED_OR_FLUID.get() + " survivalRejected="
                + SURVIVAL_REJECTED.get() + " noSoil=" + NO_SUPPORTING_SOIL.get() + " placed=" + HERBS_PLACED.get());
    }

    public RusticWildPlantsFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    @Override public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level(); BlockPos origin = context.origin(); RandomSource random = context.random();
        // Nothing grows in a dimension missing from the overworld whitelist.
        if (!RusticSettings.get().overworldGenerationDimensionWhitelist.contains(level.getLevel().dimension().identifier().toString())) return false;
        boolean changed = false;
        // The rolls are independent. With a chance of 0.25, one patch starts per call on average,
        // and since each patch stops at four herbs, one call places at most sixteen.
        for (int patch = 0; patch < 4; patch++) {
            PATCH_ROLLS.incrementAndGet();
            // generateHerbs is tested first, so when it is off no random float is drawn. nextFloat
            // lies in [0, 1), so a chance of 0 never starts a patch and a chance of 1 always does.
            if (RusticSettings.get().generateHerbs && random.nextFloat() < RusticSettings.get().herbGenerationChance) {
                PATCHES_STARTED.incrementAndGet();
                changed |= scatterHerbs(level, origin, random, RusticSettings.get().maxHerbGenerationAttempts);
            }
        }
        // Calls rejected by the dimension whitelist return before this line, so they are not
        // counted.
        report(FEATURE_CALLS.incrementAndGet());
        // The biome is sampled at the surface of the origin column rather than at the origin's own
        // y.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.getX(), origin.getZ());
        Holder<Biome> biome = level.getBiome(new BlockPos(origin.getX(), y, origin.getZ()));
        if (RusticSettings.get().generateWildberryBushes && biome.is(tag("wildberry")) && random.nextFloat() < RusticSettings.get().wildberryGenerationChance) {
            changed |= scatter(level, origin, random, "wildberry_bush", RusticSettings.get().maxWildberryGenerationAttempts, true);
        }
        return changed;
    }

    // Tries random surface spots within the origin's chunk, stopping after four herbs are placed.
    private static boolean scatterHerbs(WorldGenLevel level, BlockPos origin, RandomSource random, int attempts) {
        // Clearing the low four bits gives the chunk's minimum corner: x 37 becomes 32, and x -5
        // becomes -16 through two's complement.
        boolean placed = false; int success = 0; int chunkX = origin.getX() & ~15; int chunkZ = origin.getZ() & ~15;
        // Zero or negative attempts run no iterations, and the method returns false.
        for (int i = 0; i < attempts && success < 4; i++) {
            SITES_TESTED.incrementAndGet(); int x = chunkX + random.nextInt(16); int z = chunkZ + random.nextInt(16);
            // The heightmap height is the first free y above the highest motion-blocking, non-leaf
            // block, so plantingPos is usually the air just over the ground and below is the soil.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z); BlockPos plantingPos = new BlockPos(x, y, z); BlockState existing = level.getBlockState(plantingPos); BlockState supportingSoil = level.getBlockState(plantingPos.below());
            if (!level.getFluidState(plantingPos).isEmpty() || !(existing.isAir() || existing.canBeReplaced())) {
                BLOCKED_OR_FLUID.incrementAndGet(); sampleFailure("blocked", plantingPos, existing, supportingSoil, null); continue;
            }
            // The biome is read at the planting spot, so herbs follow the local biome even when it
            // differs from the origin's.
            String herb = chooseHerb(level.getBiome(plantingPos), random);
            if (herb == null) { NO_BIOME_MATCH.incrementAndGet(); continue; }
            BlockState plant = RusticStakeContent.block(herb).defaultBlockState().setValue(RusticHerbBlock.AGE, 3);
            if (!plant.canSurvive(level, plantingPos)) { SURVIVAL_REJECTED.incrementAndGet(); NO_SUPPORTING_SOIL.incrementAndGet(); sampleFailure("survival", plantingPos, existing, supportingSoil, herb); continue; }
            // UPDATE_CLIENTS sends the change to clients without neighbour block updates.
            if (level.setBlock(plantingPos, plant, Block.UPDATE_CLIENTS)) { placed = true; success++; HERBS_PLACED.incrementAndGet(); }
            else sampleFailure("setBlock", plantingPos, existing, supportingSoil, herb);
        }
        return placed;
    }

    // Logs only the first dozen rejections.
    private static void sampleFailure(String reason, BlockPos pos, BlockState existing, BlockState soil, String herb) {
        if (DIAGNOSTIC_SAMPLES.getAndIncrement() >= 12L) return;
        LOGGER.info("[Rustic/HerbWorldgen] reject={} herb={} pos={} at={} below={}", reason, herb, pos, existing.getBlock(), soil.getBlock());
    }

    /**
     * Tags are tested in order and the first match wins, so a biome tagged both jungle and forest
     * gets the jungle list. The herb is then picked uniformly: the forest list has five entries,
     * so nextInt(5) gives each one a 1-in-5 chance.
     */
    private static String chooseHerb(Holder<Biome> biome, RandomSource random) {
        List<String> herbs;
        if (biome.is(tag("herb/jungle"))) herbs = List.of("blood_orchid", "horsetail", "marsh_mallow");
        else if (biome.is(tag("herb/sandy")) || biome.is(tag("herb/savanna")) || biome.is(tag("herb/badlands"))) herbs = List.of("aloe_vera");
        else if (biome.is(tag("herb/mountain"))) herbs = List.of("wind_thistle", "cloudsbluff");
        else if (biome.is(tag("herb/swamp"))) herbs = List.of("chamomile", "horsetail", "marsh_mallow");
        else if (biome.is(tag("herb/forest"))) herbs = List.of("chamomile", "cohosh", "ginseng", "horsetail", "vanta_lily");
        else if (biome.is(tag("herb/plains"))) herbs = List.of("chamomile", "ginseng", "horsetail", "wind_thistle", "vanta_lily");
        else return null;
        return herbs.get(random.nextInt(herbs.size()));
    }

    /**
     * Every name becomes a tag in the rustic namespace, so "herb/jungle" resolves to
     * rustic:herb/jungle.
     */
    private static TagKey<Biome> tag(String name) { return TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("rustic", name)); }

    /**
     * Unlike scatterHerbs, scatter is not confined to the origin's chunk and places no cap on
     * successes, so every attempt may set a block.
     */
    private static boolean scatter(WorldGenLevel level, BlockPos origin, RandomSource random, String id, int attempts, boolean berry) {
        Block plant = RusticStakeContent.block(id); boolean placed = false;
        for (int i = 0; i < attempts; i++) {
            // Each offset is the difference of two draws from 0 to 6. That spans -6 to 6 and peaks
            // at 0, which has a 7-in-49 chance, so bushes cluster near the origin.
            int x = origin.getX() + random.nextInt(7) - random.nextInt(7); int z = origin.getZ() + random.nextInt(7) - random.nextInt(7);
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            BlockState state = plant.defaultBlockState();
            // A bush gets a random age from 0 to 5, so some generate already ripe. Otherwise the
            // block gets herb age 3.
            state = berry ? state.setValue(RusticWildberryBushBlock.AGE, random.nextInt(6)) : state.setValue(RusticHerbBlock.AGE, 3);
            // placed becomes true once any spot passes these checks. The result of setBlock is not
            // consulted.
            if (level.getFluidState(pos).isEmpty() && (level.isEmptyBlock(pos) || level.getBlockState(pos).canBeReplaced()) && state.canSurvive(level, pos)) { level.setBlock(pos, state, Block.UPDATE_CLIENTS); placed = true; }
        }
        return placed;
    }
}
