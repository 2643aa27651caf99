/*
 * Generation step that, on each call, may plant olive trees, ironwood trees and one beehive around
 * the origin. It does nothing in dimensions outside the configured whitelist. Each part is gated
 * by a settings flag and a random roll, and the trees also need a biome tag. Tree attempts sample
 * columns near the origin and reject bad sites. They keep planted trees apart within the same call
 * and then grow each tree through DynamicTrees compat or RusticTreeGenerator. Beehive attempts
 * search under the canopy for an air block hanging beneath leaves. place returns true if anything
 * was placed.
 */
package rustic.common.game;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.common.config.RusticSettings;

public final class RusticNaturalTreesFeature extends Feature<NoneFeatureConfiguration> {
    private static final float OLIVE_CHANCE = 0.03F;
    private static final float IRONWOOD_CHANCE = 0.015F;
    private static final float BEEHIVE_CHANCE = 0.03F;
    /**
     * Counters are shared by all generation threads, so they are atomic. Each species prints only
     * its first eight messages (counts 0 to 7).
     */
    private static final AtomicInteger OLIVE_DIAGNOSTIC = new AtomicInteger();
    private static final AtomicInteger IRONWOOD_DIAGNOSTIC = new AtomicInteger();

    private static void treeDiagnostic(String species, String message) {
        // Any species other than "olive" shares the ironwood counter.
        AtomicInteger count = "olive".equals(species) ? OLIVE_DIAGNOSTIC : IRONWOOD_DIAGNOSTIC;
        if (count.getAndIncrement() < 8) {
            System.out.println("[Rustic/DynamicTrees] " + species + " worldgen: " + message);
        }
    }
    public RusticNaturalTreesFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        // Nothing is placed in a dimension missing from the overworld whitelist.
        if (!RusticSettings.get().overworldGenerationDimensionWhitelist.contains(world.getLevel().dimension().identifier().toString())) {
            return false;
        }
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        Holder<Biome> biome = world.getBiome(origin);
        boolean placed = false;
        // The rustic:tree biome tags decide where each species may appear.
        if (RusticSettings.get().generateOliveTrees
                && RusticSettings.get().oliveTreeGenerationChance > 0
                && biome.is(tag("tree/olive"))
                && random.nextFloat() < RusticSettings.get().oliveTreeGenerationChance) {
            // Because of short-circuiting, the random roll is drawn only when the flag, a positive
            // chance and the biome tag all pass. That shifts every later roll in this call.
            placed |= trees(world, origin, random, RusticTreeGenerator.Kind.OLIVE, RusticSettings.get().maxOliveTreeGenerationAttempts);
        }
        if (RusticSettings.get().generateIronwoodTrees
                && RusticSettings.get().ironwoodGenerationChance > 0
                && biome.is(tag("tree/ironwood"))
                && random.nextFloat() < RusticSettings.get().ironwoodGenerationChance) {
            placed |= trees(world, origin, random, RusticTreeGenerator.Kind.IRONWOOD, RusticSettings.get().maxIronwoodGenerationAttempts);
        }
        // Unlike the trees, beehives need no biome tag, and their roll is drawn whenever they are
        // enabled.
        if (RusticSettings.get().generateBeehives && random.nextFloat() < RusticSettings.get().beehiveGenerationChance) {
            placed |= beehive(world, origin, random, RusticSettings.get().maxBeehiveGenerationAttempts);
        }
        return placed;
    }

    private static TagKey<Biome> tag(String id) {
        // For example, "tree/olive" becomes the tag rustic:tree/olive.
        return TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("rustic", id));
    }

    private static boolean trees(WorldGenLevel world, BlockPos origin, RandomSource random, RusticTreeGenerator.Kind kind, int attempts) {
        boolean success = false;
        // The species string selects the compat tree, the biome tag path and the diagnostic
        // counter.
        String species = kind == RusticTreeGenerator.Kind.OLIVE ? "olive" : "ironwood";
        // Minimum horizontal spacing between trees planted in this call: 5 blocks for olive, 6 for
        // ironwood.
        int minDistance = kind == RusticTreeGenerator.Kind.OLIVE ? 5 : 6;
        List<BlockPos> successfulPlacements = new ArrayList<>();
        // Decided once per call, so every attempt uses the same generator.
        boolean useDynamic = RusticDynamicTreesCompat.replaceStaticTreeWorldgen(species);
        for (int i = 0; i < attempts; i++) {
            // 5 - nextInt(11) gives offsets from -5 to 5 inclusive.
            int x = origin.getX() + 5 - random.nextInt(11);
            int z = origin.getZ() + 5 - random.nextInt(11);
            // The heightmap skips leaves, so the site is the first block above solid ground and
            // not on top of a canopy.
            int y = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos site = new BlockPos(x, y, z);
            BlockPos soilPos = site.below();
            // The biome is checked again per column, because the offset can leave the area the
            // origin's biome covered.
            if (!world.getBiome(site).is(tag("tree/" + species))) {
                treeDiagnostic(species, "candidate rejected: biome at " + site + " not in tree tag");
                continue;
            }
            // The site must be free of fluid, stand on tree soil and be replaceable.
            if (!world.getFluidState(site).isEmpty() || !world.getFluidState(soilPos).isEmpty()
                    || !RusticTreeSaplingBlock.isTreeSoil(world.getBlockState(soilPos))
                    || !world.getBlockState(site).canBeReplaced()) {
                treeDiagnostic(species, "candidate rejected at " + site
                        + ", ground=" + world.getBlockState(soilPos).getBlock()
                        + ", planting=" + world.getBlockState(site).getBlock());
                continue;
            }
            // Spacing is checked only against trees planted earlier in this call, not against
            // trees already in the world.
            if (tooCloseToPlacedTree(successfulPlacements, soilPos, minDistance)) {
                treeDiagnostic(species, "candidate rejected at " + soilPos + ": too close to an already placed " + species + " tree");
                continue;
            }
            if (useDynamic) {
                // The compat path is given the soil position and the native path the site above
                // it, but both record soilPos for the spacing check.
                boolean generated = RusticDynamicTreesCompat.generateValidatedTree(species, world, soilPos, random);
                treeDiagnostic(species, "dynamic generation at " + soilPos + " => " + generated);
                success |= generated;
                if (generated) successfulPlacements.add(soilPos);
            } else {
                treeDiagnostic(species, "DT species not usable or compat disabled; native tree at " + site);
                boolean generated = RusticTreeGenerator.generate(world, site, random, kind);
                success |= generated;
                if (generated) successfulPlacements.add(soilPos);
            }
        }
        return success;
    }

    private static boolean tooCloseToPlacedTree(List<BlockPos> placed, BlockPos candidate, int minDistance) {
        // Comparing squared distances avoids a square root, and the strict < allows trees at
        // exactly minDistance. For example, dx=3 and dz=4 give 25, which passes for olive (25) but
        // fails for ironwood (36).
        int minDistanceSq = minDistance * minDistance;
        for (BlockPos existing : placed) {
            int dx = existing.getX() - candidate.getX();
            int dz = existing.getZ() - candidate.getZ();
            if ((dx * dx) + (dz * dz) < minDistanceSq) {
                return true;
            }
        }
        return false;
    }

    private static boolean beehive(WorldGenLevel world, BlockPos origin, RandomSource random, int attempts) {
        Block block = RusticStakeContent.block("beehive");
        for (int i = 0; i < attempts; i++) {
            // nextInt(8) - nextInt(8) gives offsets from -7 to 7, more often near zero.
            // MOTION_BLOCKING counts leaves, so top sits above the canopy.
            int x = origin.getX() + random.nextInt(8) - random.nextInt(8), z = origin.getZ() + random.nextInt(8) - random.nextInt(8), top = world.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            // Scans from two below the surface down to at most ten below, never reaching the
            // lowest build level.
            for (int y = top - 2; y >= Math.max(top - 10, world.getMinY() + 1); y--) {
                BlockPos p = new BlockPos(x, y, z);
                if (world.isEmptyBlock(p) && world.getBlockState(p.above()).getBlock() instanceof LeavesBlock) {
                    BlockState state = block.defaultBlockState().setValue(RusticBeehiveBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(random));
                    // If the hive cannot survive here, the scan keeps going lower in the same
                    // column.
                    if (state.canSurvive(world, p)) {
                        // UPDATE_CLIENTS sends the change to clients without neighbour updates during
                        // worldgen.
                        world.setBlock(p, state, Block.UPDATE_CLIENTS);
                        // At most one beehive is placed per call.
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
