/*
 * Maps each brewable ingredient fluid to its brew. result returns null for any other fluid, which
 * serverTick treats as nothing to brew.
 */
package rustic.common.game;

import java.util.Map;

public final class RusticBrewingRecipes {
    private static final Map<String, String> RESULTS = Map.of(
            "ale_wort", "ale",
            "apple_juice", "cider",
            "ironberry_juice", "iron_wine",
            "honey", "mead",
            "wildberry_juice", "wildberry_wine",
            "grape_juice", "wine",
            "golden_apple_juice", "ambrosia"
    );
    private RusticBrewingRecipes() { }
    public static String result(final String input) { return RESULTS.get(input); }
    /**
     * Booze status comes from the fluid catalog, not from this recipe map.
     */
    public static boolean isBooze(final String fluid) { return RusticFluidCatalog.brew(fluid); }
}
