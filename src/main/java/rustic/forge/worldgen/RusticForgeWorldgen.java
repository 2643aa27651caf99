/*
 * Registers custom world-generation features under the rustic namespace and implements them: herb
 * patches for the surface, caves and the nether, slate veins, and a combined feature for wildberry
 * bushes, olive and ironwood trees and hanging beehives. Each placement call reads the current
 * config and checks the level's dimension id against a whitelist. It then rolls its chance, makes
 * a configured number of random attempts around the feature origin, and returns whether any block
 * was written. Biome gating goes through the shared in helper, and trees are delegated to
 * RusticForgeTreeGenerator.
 */
package rustic.forge.worldgen;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.common.config.RusticConfig;
import rustic.forge.config.RusticForgeConfig;
import rustic.forge.registry.RusticForgeContent;
import rustic.forge.registry.RusticForgePlants;

public final class RusticForgeWorldgen
{
    /**
     * Entries are added only in register; all six feature ids share this one register.
     */
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "rustic");

    private RusticForgeWorldgen() {}

    /**
     * Expects the mod event bus; the six feature suppliers are added before the register is
     * attached to the bus on the last line, and none of the suppliers is run here.
     */
    public static void register(IEventBus bus)
    {
        FEATURES.register("surface_herbs", () -> new HerbFeature(NoneFeatureConfiguration.f_67815_, HerbFeature.Kind.SURFACE));
        FEATURES.register("cave_herbs", () -> new HerbFeature(NoneFeatureConfiguration.f_67815_, HerbFeature.Kind.CAVE));
        FEATURES.register("nether_herbs", () -> new HerbFeature(NoneFeatureConfiguration.f_67815_, HerbFeature.Kind.NETHER));
        FEATURES.register("slate_overworld", () -> new SlateFeature(NoneFeatureConfiguration.f_67815_, false));
        FEATURES.register("slate_nether", () -> new SlateFeature(NoneFeatureConfiguration.f_67815_, true));
        FEATURES.register("natural_worldgen", () -> new NaturalWorldgenFeature(NoneFeatureConfiguration.f_67815_));
        FEATURES.register(bus);
    }

    /**
     * One class serves three herb kinds; kind picks the dimension whitelist, the herb id and how
     * the y coordinate is found.
     */
    static final class HerbFeature extends Feature<NoneFeatureConfiguration>
    {
        enum Kind {SURFACE, CAVE, NETHER}

        private final Kind kind;

        HerbFeature(Codec<NoneFeatureConfiguration> codec, Kind kind)
        {
            super(codec);
            this.kind = kind;
        }

        @Override
        public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context)
        {
            WorldGenLevel level = context.m_159774_();
            RandomSource random = context.m_225041_();
            BlockPos origin = context.m_159777_();
            RusticConfig cfg = RusticForgeConfig.get();
            String dimension = level.m_6018_().m_46472_().m_135782_().toString();
            // Nether herbs check the nether whitelist, both other kinds the overworld one; a
            // random roll at or above herbGenerationChance aborts the call.
            boolean allowed = kind == Kind.NETHER ? cfg.netherGenerationDimensionWhitelist.contains(dimension) : cfg.overworldGenerationDimensionWhitelist.contains(dimension);
            if (!allowed || !cfg.generateHerbs || random.m_188501_() >= cfg.herbGenerationChance) return false;
            String herbId = switch (kind) {
                case NETHER -> "deathstalk_mushroom";
                case CAVE -> random.m_188499_() ? "core_root" : "mooncap_mushroom";
                case SURFACE -> pickSurfaceHerb(level, origin, random);
            };
            // Null comes from a surface biome that has none of the herb tags.
            if (herbId == null) return false;
            Block herb = RusticForgeContent.block(herbId);
            // The id must resolve to a HerbBlock, because that class's AGE property is set on the
            // state below.
            if (!(herb instanceof RusticForgePlants.HerbBlock)) return false;
            boolean placed = false;
            for (int i = 0; i < cfg.maxHerbGenerationAttempts; i++)
            {
                int x = origin.m_123341_() + random.m_188503_(7) - random.m_188503_(7);
                int z = origin.m_123343_() + random.m_188503_(7) - random.m_188503_(7);
                BlockPos pos;
                if (kind == Kind.SURFACE)
                {
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    pos = new BlockPos(x, y, z);
                }
                else
                {
                    // Vertical window: for a level whose bottom is -64 and top is 320, caves get y
                    // 10 to 41 and the nether gets 32 to 127, each clipped by the level's own
                    // bounds.
                    int min = Math.max(level.m_141937_() + 4, kind == Kind.NETHER ? 32 : 10);
                    int max = Math.min(level.m_151558_() - 2, kind == Kind.NETHER ? 127 : 41);
                    // An empty window, possible in short levels, skips just this attempt.
                    if (max <= min) continue;
                    pos = new BlockPos(x, min + random.m_188503_(max - min + 1), z);
                    // Nether herbs fall at most 24 blocks; cave herbs may fall to 4 above the
                    // level bottom, and the limit is never below 1.
                    int limit = kind == Kind.NETHER ? 24 : Math.max(1, pos.m_123342_() - level.m_141937_() - 4);
                    // Drop down through the open space to the floor below
                    int down = 0;
                    while (level.m_46859_(pos.m_6625_(down)) && down < limit) down++;
                    // A start that is not air gives down 0 and the attempt is skipped. Otherwise
                    // pos moves to the last air block, which rests on the floor unless the limit
                    // stopped the fall; in that case the placement check below decides.
                    if (down == 0) continue;
                    pos = pos.m_6625_(down - 1);
                }
                // Generated herbs are placed at age 3.
                BlockState state = herb.m_49966_().m_61124_(RusticForgePlants.HerbBlock.AGE, 3);
                // placed stays true once any attempt succeeds, and the later attempts still run.
                if (level.m_46859_(pos) && state.m_60710_(level, pos)) {level.m_7731_(pos, state, 2); placed = true;}
            }
            return placed;
        }

        /**
         * Tags are tested in a fixed order and the first match wins, so a biome tagged both jungle
         * and swamp gets the jungle list; the herb is then drawn from that list by random index.
         */
        private static String pickSurfaceHerb(WorldGenLevel level, BlockPos pos, RandomSource random)
        {
            List<String> herbs;
            if (in(level, pos, "herb/jungle")) herbs = List.of("blood_orchid", "horsetail", "marsh_mallow", "mooncap_mushroom");
            else if (in(level, pos, "herb/sandy") || in(level, pos, "herb/savanna") || in(level, pos, "herb/badlands")) herbs = List.of("aloe_vera");
            else if (in(level, pos, "herb/mountain")) herbs = List.of("wind_thistle", "cloudsbluff");
            else if (in(level, pos, "herb/swamp")) herbs = List.of("chamomile", "horsetail", "marsh_mallow");
            else if (in(level, pos, "herb/forest")) herbs = List.of("chamomile", "cohosh", "ginseng", "horsetail", "vanta_lily");
            else if (in(level, pos, "herb/plains")) herbs = List.of("chamomile", "ginseng", "horsetail", "wind_thistle", "vanta_lily");
            else return null;
            return herbs.get(random.m_188503_(herbs.size()));
        }
    }

    /**
     * Both a nether and an overworld instance are registered; netherSlate in the config lets only
     * the matching one run.
     */
    static final class SlateFeature extends Feature<NoneFeatureConfiguration>
    {
        private final boolean nether;

        SlateFeature(Codec<NoneFeatureConfiguration> codec, boolean nether)
        {
            super(codec);
            this.nether = nether;
        }

        @Override
        public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context)
        {
            RusticConfig cfg = RusticForgeConfig.get();
            if (!cfg.enableSlate || cfg.netherSlate != nether) return false;
            WorldGenLevel level = context.m_159774_();
            String dimension = level.m_6018_().m_46472_().m_135782_().toString();
            boolean allowed = nether ? cfg.netherGenerationDimensionWhitelist.contains(dimension) : cfg.overworldGenerationDimensionWhitelist.contains(dimension);
            if (!allowed) return false;
            RandomSource random = context.m_225041_();
            Block slate = RusticForgeContent.block("slate");
            boolean any = false;
            for (int vein = 0; vein < cfg.slateVeinsPerChunk; vein++)
            {
                int x = context.m_159777_().m_123341_() + random.m_188503_(16);
                int z = context.m_159777_().m_123343_() + random.m_188503_(16);
                // Nether veins start from y 8 and overworld veins from y 4, each raised by a
                // random draw.
                int y = (nether ? 8 : 4) + random.m_188503_(nether ? 112 : 80);
                BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
                // Each vein is a random walk of slateVeinSize steps. The current block becomes
                // slate only if it is the host block for this dimension, then the shared mutable
                // position moves one block in a random direction. Steps may revisit blocks, so a
                // vein replaces at most slateVeinSize blocks.
                for (int i = 0; i < cfg.slateVeinSize; i++)
                {
                    BlockState old = level.m_8055_(pos);
                    if ((!nether && old.m_60713_(Blocks.f_50069_)) || (nether && old.m_60713_(Blocks.f_50134_)))
                    {
                        level.m_7731_(pos, slate.m_49966_(), 2);
                        any = true;
                    }
                    pos.m_122173_(Direction.m_235672_(random));
                }
            }
            return any;
        }
    }

    static final class NaturalWorldgenFeature extends Feature<NoneFeatureConfiguration>
    {
        NaturalWorldgenFeature(Codec<NoneFeatureConfiguration> codec)
        {
            super(codec);
        }

        @Override
        public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context)
        {
            WorldGenLevel level = context.m_159774_();
            RandomSource random = context.m_225041_();
            BlockPos origin = context.m_159777_();
            RusticConfig cfg = RusticForgeConfig.get();
            String dimension = level.m_6018_().m_46472_().m_135782_().toString();
            // Only the overworld whitelist gates all three parts of this feature.
            if (!cfg.overworldGenerationDimensionWhitelist.contains(dimension)) return false;
            boolean any = false;

            // Results are or-ed together so one success makes the call succeed; berries and hives
            // run whether or not trees are skipped.
            if (cfg.generateWildberryBushes && random.m_188501_() < cfg.wildberryGenerationChance) any |= berries(level, origin, random);
            // Static olive and ironwood trees are skipped only when the compat setting asks for
            // replacement and this biome actually carries the dynamic tree feature.
            boolean dynamicReplacementHere = RusticDynamicTreesCompat.replaceStaticTreeWorldgen(cfg) && hasDynamicTreeFeature(level, origin);
            if (!dynamicReplacementHere)
            {
                // The && short-circuit keeps tree from being called, and from drawing random
                // values, when a kind is disabled.
                any |= cfg.generateOliveTrees && tree(level, origin, random, RusticForgeTreeGenerator.Kind.OLIVE, cfg.oliveTreeGenerationChance, cfg.maxOliveTreeGenerationAttempts);
                any |= cfg.generateIronwoodTrees && tree(level, origin, random, RusticForgeTreeGenerator.Kind.IRONWOOD, cfg.ironwoodGenerationChance, cfg.maxIronwoodGenerationAttempts);
            }
            if (cfg.generateBeehives && random.m_188501_() < cfg.beehiveGenerationChance) any |= hive(level, origin, random);
            return any;
        }

        /**
         * Reads the biome's placed-feature lists by generation step and searches the vegetal
         * decoration step for a feature keyed dynamictrees:dynamic_tree. A biome with fewer steps,
         * or features without a registry key, count as no match.
         */
        private static boolean hasDynamicTreeFeature(WorldGenLevel level, BlockPos pos)
        {
            List<HolderSet<PlacedFeature>> steps = level.m_204166_(pos).m_203334_().m_47536_().m_47818_();
            int vegetation = GenerationStep.Decoration.VEGETAL_DECORATION.ordinal();
            if (vegetation >= steps.size()) return false;
            return steps.get(vegetation).m_203614_().anyMatch(feature -> feature.m_203543_().map(key -> key.m_135782_().m_135827_().equals("dynamictrees") && key.m_135782_().m_135815_().equals("dynamic_tree")).orElse(false));
        }

        private boolean tree(WorldGenLevel level, BlockPos origin, RandomSource random, RusticForgeTreeGenerator.Kind kind, float chance, int attempts)
        {
            // One chance roll gates every attempt, and the biome tag is checked at the origin
            // only, not at each attempt's column.
            if (random.m_188501_() >= chance) return false;
            if (kind == RusticForgeTreeGenerator.Kind.OLIVE && !in(level, origin, "tree/olive")) return false;
            if (kind == RusticForgeTreeGenerator.Kind.IRONWOOD && !in(level, origin, "tree/ironwood")) return false;
            boolean ok = false;
            for (int i = 0; i < attempts; i++)
            {
                // Each attempt picks a column near the origin and plants on the heightmap surface.
                // generate rejects bad spots itself, and every attempt runs even after a success,
                // so one call can grow several trees.
                int x = origin.m_123341_() + 5 - random.m_188503_(11);
                int z = origin.m_123343_() + 5 - random.m_188503_(11);
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                ok |= RusticForgeTreeGenerator.generate(level, new BlockPos(x, y, z), random, kind);
            }
            return ok;
        }

        private boolean berries(WorldGenLevel level, BlockPos origin, RandomSource random)
        {
            if (!in(level, origin, "wildberry")) return false;
            Block bush = RusticForgeContent.block("wildberry_bush");
            boolean ok = false;
            for (int i = 0; i < RusticForgeConfig.get().maxWildberryGenerationAttempts; i++)
            {
                int x = origin.m_123341_() + random.m_188503_(7) - random.m_188503_(7);
                int z = origin.m_123343_() + random.m_188503_(7) - random.m_188503_(7);
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                BlockPos pos = new BlockPos(x, y, z);
                // Bushes get a random starting age.
                BlockState state = bush.m_49966_().m_61124_(RusticForgePlants.WildberryBushBlock.AGE, random.m_188503_(6));
                // A bush is placed only into air where the state's placement check passes.
                if (level.m_46859_(pos) && state.m_60710_(level, pos)) {level.m_7731_(pos, state, 2); ok = true;}
            }
            return ok;
        }

        private boolean hive(WorldGenLevel level, BlockPos origin, RandomSource random)
        {
            Block hive = RusticForgeContent.block("beehive");
            Direction[] horizontals = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
            for (int i = 0; i < RusticForgeConfig.get().maxBeehiveGenerationAttempts; i++)
            {
                int x = origin.m_123341_() + random.m_188503_(8) - random.m_188503_(8);
                int z = origin.m_123343_() + random.m_188503_(8) - random.m_188503_(8);
                // This heightmap, unlike the NO_LEAVES one used elsewhere, counts leaves, so the
                // search starts at the canopy top.
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
                // Walk down through the canopy; the hive hangs in the first empty spot under the leaves
                BlockPos p = new BlockPos(x, y, z).m_7495_();
                while (p.m_123342_() > level.m_141937_() + 1 && level.m_8055_(p).m_60734_() instanceof LeavesBlock) p = p.m_7495_();
                // Only an air block directly below leaves qualifies; otherwise the next attempt
                // tries a new column.
                if (level.m_8055_(p.m_7494_()).m_60734_() instanceof LeavesBlock && level.m_46859_(p))
                {
                    BlockState state = hive.m_49966_();
                    // The facing is set only when the hive block defines it, picking one of the
                    // four horizontals.
                    if (state.m_61138_(HorizontalDirectionalBlock.f_54117_)) state = state.m_61124_(HorizontalDirectionalBlock.f_54117_, horizontals[random.m_188503_(horizontals.length)]);
                    level.m_7731_(p, state, 2);
                    // Returning here caps each call at one hive.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Builds the rustic:path biome tag key on each call and tests the biome at pos against it.
     */
    private static boolean in(WorldGenLevel level, BlockPos pos, String path)
    {
        TagKey<Biome> tag = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("rustic", path));
        return level.m_204166_(pos).m_203656_(tag);
    }
}
