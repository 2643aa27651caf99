package rustic.common.game;

import java.util.List;

/**
 * The woods that get a cabinet_<wood> block and item. RusticCabinetRecipe makes
 * rustic:cabinet_<wood> from any plank in #minecraft:planks, named by the plank's path without
 * "_planks" or "planks_", so this list holds every such wood: the vanilla planks and the mod's
 * own planks_olive and planks_ironwood.
 */
public final class RusticCabinetVariants {
    /**
     * List.of makes this list immutable and rejects null entries. A new plank type needs its wood
     * name added here.
     */
    public static final List<String> WOODS = List.of(
            "oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "pale_oak",
            "bamboo", "crimson", "warped", "olive", "ironwood");

    private RusticCabinetVariants() {}
}
