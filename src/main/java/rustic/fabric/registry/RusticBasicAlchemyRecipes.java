/*
 * A registry of two-ingredient recipes, keyed by id and kept in insertion order, where each recipe
 * produces an elixir through RusticElixirItem.create from an effect, a duration and an amplifier.
 * The static initializer fills it with five defaults by calling resetDefaults. put validates an
 * entry and replaces any entry with the same id, and find and isIngredient scan the entries in
 * order. Every public method is static and synchronized, so all access to the map goes through the
 * class lock.
 */
package rustic.fabric.registry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;

public final class RusticBasicAlchemyRecipes {

    public record Recipe(class_2960 id, class_1792 first, class_1792 second, class_1291 effect, int duration, int amplifier) {
        boolean matches(class_1799 stack1, class_1799 stack2) {
            // The pair matches in either order, so a recipe with chamomile as first matches
            // whether chamomile is in stack1 or in stack2.
            return stack1.method_31574(first) && stack2.method_31574(second) || stack1.method_31574(second) && stack2.method_31574(first);
        }

        public class_1799 result() {
            return RusticElixirItem.create(effect, duration, amplifier);
        }
    }

    /**
     * Insertion order decides which recipe find returns when two recipes accept the same pair;
     * putting an existing id again replaces the value but keeps its original position.
     */
    private static final Map<class_2960, Recipe> RECIPES = new LinkedHashMap<>();

    static {
        resetDefaults();
    }

    /**
     * Whatever this lookup returns is passed straight to put, so a null result makes put drop that
     * default recipe.
     */
    private static class_1792 item(String id) {
        return RusticFabricContent.ITEMS.get(id);
    }

    private RusticBasicAlchemyRecipes() {
    }

    public static synchronized void resetDefaults() {
        // Clearing first discards custom and removed entries, so only the defaults remain
        // afterwards.
        RECIPES.clear();
        put(new class_2960("rustic", "instant_health"), item("chamomile"), class_1802.field_8046, class_1294.field_5915, 1, 0);
        put(new class_2960("rustic", "regeneration"), item("cohosh"), item("honeycomb"), class_1294.field_5924, 900, 0);
        put(new class_2960("rustic", "wither"), item("deathstalk_mushroom"), class_1802.field_8067, class_1294.field_5920, 900, 0);
        put(new class_2960("rustic", "night_vision"), item("mooncap_mushroom"), class_1802.field_8680, class_1294.field_5925, 3600, 0);
        put(new class_2960("rustic", "speed"), item("wind_thistle"), class_1802.field_8479, class_1294.field_5904, 3600, 0);
    }

    public static synchronized void put(class_2960 id, class_1792 first, class_1792 second, class_1291 effect, int duration, int amplifier) {
        // Invalid input is ignored without error; for example, a duration of 0 registers nothing,
        // and instant_health above uses 1, the smallest accepted value.
        if (id == null || first == null || second == null || effect == null || duration < 1 || amplifier < 0) {
            return;
        }
        RECIPES.put(id, new Recipe(id, first, second, effect, duration, amplifier));
    }

    public static synchronized Recipe byId(class_2960 id) {
        return RECIPES.get(id);
    }

    public static synchronized boolean remove(class_2960 id) {
        return RECIPES.remove(id) != null;
    }

    public static synchronized List<Recipe> all() {
        // Returns an unmodifiable snapshot, so callers can iterate it after the lock is released
        // and cannot change the registry through it.
        return List.copyOf(RECIPES.values());
    }

    public static synchronized boolean isIngredient(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        for (Recipe recipe : RECIPES.values()) {
            if (stack.method_31574(recipe.first()) || stack.method_31574(recipe.second())) {
                return true;
            }
        }
        return false;
    }

    static synchronized Recipe find(class_1799 stack1, class_1799 stack2) {
        for (Recipe recipe : RECIPES.values()) {
            if (recipe.matches(stack1, stack2)) {
                return recipe;
            }
        }
        // Null means no recipe accepts this pair.
        return null;
    }
}
