/*
 * Describes one tree species for the tree compat layer: its block and item ids, fruit drop rarity,
 * growth and shape numbers, the biome types it does best in, and where it may generate. The record
 * only holds data. OLIVE and IRONWOOD are the two species built in here, and adapters receive
 * species lists through their initialize hook. The collections come from Map.of and List.of, so
 * they cannot be changed, and Map.of rejects duplicate or null keys at construction.
 */
package rustic.common.compat.dynamictrees;

import java.util.List;
import java.util.Map;

/**
 * upProbability and lowestBranchHeight are boxed Integers so that null can stand for "not set", as
 * OLIVE uses them, while IRONWOOD sets both to 4.
 */
public record RusticDynamicTreeSpecies(
        String id,
        String logId,
        String leavesId,
        String saplingId,
        String fruitItemId,
        int fruitDropRarity,
        float growthRate,
        float signalEnergy,
        Integer upProbability,
        Integer lowestBranchHeight,
        float tapering,
        boolean thick,
        boolean surfaceRoots,
        String perfectBiomeType,
        Map<String, Float> environmentFactors,
        List<String> worldgenBiomeTypes,
        List<String> worldgenExcludedBiomeTypes
) {
    /**
     * Thin tree without surface roots whose perfect biome type is "plains". "snowy" appears both
     * with a 0.25 environment factor and in the worldgen exclusions.
     */
    public static final RusticDynamicTreeSpecies OLIVE = new RusticDynamicTreeSpecies(
            "rustic:olive",
            "rustic:log_olive",
            "rustic:leaves_olive",
            "rustic:sapling_olive",
            "rustic:olives",
            18,
            0.3F,
            12.0F,
            null,
            null,
            1.0F,
            false,
            false,
            "plains",
            Map.of(
                    "cold", 0.75F,
                    "snowy", 0.25F,
                    "hot", 0.5F,
                    "plains", 1.05F
            ),
            List.of("forest", "plains", "mountain"),
            List.of("spooky", "snowy", "dead", "savanna")
    );

    /**
     * Thick tree with surface roots and perfect biome type "forest". Its fruit drop rarity is 48,
     * against 18 for OLIVE, and it may generate in two more biome types than OLIVE.
     */
    public static final RusticDynamicTreeSpecies IRONWOOD = new RusticDynamicTreeSpecies(
            "rustic:ironwood",
            "rustic:log_ironwood",
            "rustic:leaves_ironwood",
            "rustic:sapling_ironwood",
            "rustic:ironberries",
            48,
            0.4F,
            14.0F,
            4,
            4,
            1.0F,
            true,
            true,
            "forest",
            Map.of(
                    "cold", 0.5F,
                    "dry", 0.5F,
                    "hot", 0.75F,
                    "forest", 1.05F
            ),
            List.of("forest", "plains", "mountain", "swamp", "jungle"),
            List.of("spooky", "dry", "dead", "savanna")
    );
}
