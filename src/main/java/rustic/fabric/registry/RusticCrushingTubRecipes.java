/*
 * Keeps the crushing-tub recipes, keyed by identifier, where each maps one input item to a fluid,
 * an amount and an optional byproduct. The static initializer fills the map through resetDefaults.
 * Every public method synchronizes on the class. find scans in insertion order, so when several
 * entries share an input item, the earliest entry wins.
 */
package rustic.fabric.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.fabric.config.RusticFabricConfig;

public final class RusticCrushingTubRecipes {
    /**
     * byproduct may be null, which means nothing is dropped. byproductCount only matters when
     * byproduct is set.
     */
    public record Result(String fluid, int amount, class_1792 byproduct, int byproductCount) {}

    public record Entry(class_2960 id, class_1792 input, Result result) {}

    /**
     * Replacing an existing id keeps its original position, so its find priority does not change.
     */
    private static final Map<class_2960, Entry> RECIPES = new LinkedHashMap<>();

    static {
        resetDefaults();
    }

    private RusticCrushingTubRecipes() {}

    /**
     * Also discards entries that were added or removed through put and remove.
     */
    public static synchronized void resetDefaults() {
        RECIPES.clear();
        // If ITEMS.get yields null, put rejects the entry and the default is missing.
        addDefault("olives", RusticFabricContent.ITEMS.get("olives"), "olive_oil", 250, null, 0);
        addDefault("ironberries", RusticFabricContent.ITEMS.get("ironberries"), "ironberry_juice", 250, null, 0);
        addDefault("sugar_cane", class_1802.field_17531, "water", 250, class_1802.field_8479, 2);
        addDefault("wildberries", RusticFabricContent.ITEMS.get("wildberries"), "wildberry_juice", 250, null, 0);
        addDefault("grapes", RusticFabricContent.ITEMS.get("grapes"), "grape_juice", 250, null, 0);
        // appleSeedOutput runs on every reset, so the configured seed item is read again each
        // time.
        addDefault("apple", class_1802.field_8279, "apple_juice", 250, appleSeedOutput(), 1);
        addDefault("honeycomb", RusticFabricContent.ITEMS.get("honeycomb"), "honey", 250, null, 0);
        addDefault("golden_apple", class_1802.field_8463, "golden_apple_juice", 100, appleSeedOutput(), 1);
        addDefault("enchanted_golden_apple", class_1802.field_8367, "golden_apple_juice", 1000, appleSeedOutput(), 1);
        addDefault("vanta_lily", RusticFabricContent.ITEMS.get("vanta_lily"), "vanta_oil", 250, null, 0);
    }

    /** Adds one built-in recipe during default startup/reset only. */
    private static void addDefault(String id, class_1792 input, String fluid, int amount, class_1792 byproduct, int byproductCount) {
        put(new class_2960("rustic", id), input, new Result(fluid, amount, byproduct, byproductCount));
    }

    /** Adds or replaces a crushing-tub recipe; incomplete entries are ignored. */
    public static synchronized void put(class_2960 id, class_1792 input, Result result) {
        // A null byproduct is allowed. Every other missing or non-positive part makes this a
        // silent no-op.
        if (id == null || input == null || result == null || result.fluid() == null || result.fluid().isBlank() || result.amount() <= 0) return;
        RECIPES.put(id, new Entry(id, input, result));
    }

    /** Removes a recipe entry by id. */
    public static synchronized boolean remove(class_2960 id) { return RECIPES.remove(id) != null; }

    /** Read-only snapshot of all active input-item recipe entries. */
    public static synchronized Map<class_2960, Entry> all() { return Collections.unmodifiableMap(new LinkedHashMap<>(RECIPES)); }

    /**
     * Compares items by reference and returns null when nothing matches.
     */
    public static synchronized Result find(class_1792 item) {
        for (Entry entry : RECIPES.values()) {
            if (entry.input() == item) return entry.result();
        }
        return null;
    }

    /** Reads the configured apple seed item, falling back to Rustic's own apple seeds. */
    private static class_1792 appleSeedOutput() {
        // Turns the configured id into a class_2960 and looks it up in field_41178. A result equal
        // to field_8162 counts as not found, so apple_seeds is used instead.
        return RusticDynamicTreesCompat.appleSeedItemId(RusticFabricConfig.get())
                .map(class_2960::new)
                .map(class_7923.field_41178::method_10223)
                .filter(candidate -> candidate != class_1802.field_8162)
                .orElse(RusticFabricContent.ITEMS.get("apple_seeds"));
    }
}
