/*
 * Keeps a registry of evaporating recipes, each mapping a fluid id string to a drain amount and an
 * output item, and seeds it with two defaults when the class loads. All access is synchronized on
 * the class. find returns the first recipe, in insertion order, whose fluid matches.
 */
package rustic.fabric.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2960;

public final class RusticEvaporatingRecipes {
    public record Recipe(class_2960 id, String fluid, int amount, class_1792 output) {}

    private static final Map<class_2960, Recipe> RECIPES = new LinkedHashMap<>();

    static {
        // The defaults depend on the items already being in RusticFabricContent.ITEMS; a missing
        // item makes put skip that recipe.
        resetDefaults();
    }

    private RusticEvaporatingRecipes() {
    }

    public static synchronized void resetDefaults() {
        RECIPES.clear();
        put(new class_2960("rustic", "ironberry_juice"), "ironberry_juice", 500,
                RusticFabricContent.ITEMS.get("dust_tiny_iron"));
        put(new class_2960("rustic", "golden_apple_juice"), "golden_apple_juice", 100,
                RusticFabricContent.ITEMS.get("dust_gold"));
    }

    public static synchronized void put(class_2960 id, String fluid, int amount, class_1792 output) {
        // Invalid input is dropped silently. Putting an existing id again replaces the recipe but
        // keeps its original place in iteration order.
        if (id == null || fluid == null || fluid.isBlank() || amount <= 0 || output == null) {
            return;
        }
        RECIPES.put(id, new Recipe(id, fluid, amount, output));
    }

    public static synchronized boolean remove(class_2960 id) {
        return RECIPES.remove(id) != null;
    }

    public static synchronized Map<class_2960, Recipe> all() {
        // Returns a read-only snapshot, so later changes do not show in it.
        return Collections.unmodifiableMap(new LinkedHashMap<>(RECIPES));
    }

    public static synchronized Recipe find(String fluid) {
        // Linear scan; if two recipes share a fluid, the one inserted earlier wins.
        for (Recipe recipe : RECIPES.values()) {
            if (recipe.fluid().equals(fluid)) {
                return recipe;
            }
        }
        return null;
    }
}
