/*
 * Keeps a shared, insertion-ordered table of brewing recipes keyed by ResourceLocation, each
 * mapping an input string to an output string. Every public method except isBooze is synchronized
 * and calls ensure first, so the seven built-in entries load on first use and later puts and
 * removes act on top of them. result returns the output of the first entry whose input matches, or
 * null. isBooze checks a fixed list of names without reading the table.
 */
package rustic.forge.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class RusticForgeBrewingRecipes {
    public record Recipe(ResourceLocation id, String input, String output) {}

    /**
     * Insertion order decides which recipe result picks when two share an input. Replacing an
     * existing id keeps its old position.
     */
    private static final Map<ResourceLocation, Recipe> RECIPES = new LinkedHashMap<>();
    private static boolean initialized;

    private RusticForgeBrewingRecipes() {}

    private static void ensure() {
        // Defaults load lazily on the first read, put or remove. This is only called from synchronized
        // methods.
        if (!initialized) resetDefaults();
    }

    public static synchronized void resetDefaults() {
        // Clearing here also drops every entry added through put.
        RECIPES.clear();
        // The flag is set before the puts so that each put's ensure call does not re-enter
        // resetDefaults.
        initialized = true;
        put(id("ale"), "ale_wort", "ale");
        put(id("cider"), "apple_juice", "cider");
        put(id("iron_wine"), "ironberry_juice", "iron_wine");
        put(id("mead"), "honey", "mead");
        put(id("wildberry_wine"), "wildberry_juice", "wildberry_wine");
        put(id("wine"), "grape_juice", "wine");
        put(id("ambrosia"), "golden_apple_juice", "ambrosia");
    }

    public static synchronized void put(ResourceLocation id, String input, String output) {
        ensure();
        // A null id or a null or blank string is dropped silently, with no exception and no change
        // to the table.
        if (id != null && input != null && !input.isBlank() && output != null && !output.isBlank())
            RECIPES.put(id, new Recipe(id, input, output));
    }

    public static synchronized boolean remove(ResourceLocation id) {
        ensure();
        // Returns true only if the id was present. A removed default stays gone until
        // resetDefaults runs.
        return RECIPES.remove(id) != null;
    }

    public static synchronized Map<ResourceLocation, Recipe> all() {
        ensure();
        // Callers get a read-only snapshot that later puts and removes do not change.
        return Collections.unmodifiableMap(new LinkedHashMap<>(RECIPES));
    }

    public static synchronized String result(String input) {
        ensure();
        // A null input matches nothing because equals(null) is false, so the method returns null.
        for (Recipe recipe : RECIPES.values()) if (recipe.input().equals(input)) return recipe.output();
        return null;
    }

    /**
     * Names added through put do not count here, and removed defaults still do.
     */
    public static boolean isBooze(String id) {
        if (id == null) return false;
        return switch (id) {
            case "ale", "cider", "iron_wine", "mead", "wildberry_wine", "wine", "ambrosia" -> true;
            default -> false;
        };
    }

    private static ResourceLocation id(String path) { return new ResourceLocation("rustic", path); }
}
