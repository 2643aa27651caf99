/*
 * Keeps a static, synchronized table that maps recipe ids to brewing barrel input/output fluid
 * names. It starts filled with seven built-in recipes and can be edited at runtime.
 */
package rustic.fabric.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

/** Runtime-mutable table of brewing barrel recipes. */
public final class RusticBrewingRecipes {
    public record Recipe(class_2960 id, String input, String output) {}
    /**
     * LinkedHashMap keeps insertion order, so the recipe that result() finds first for a shared
     * input is the earliest one inserted.
     */
    private static final Map<class_2960, Recipe> RECIPES = new LinkedHashMap<>();
    static { resetDefaults(); }
    private RusticBrewingRecipes() {}
    /**
     * Clears the table before re-adding, so any put or remove done at runtime is discarded.
     */
    public static synchronized void resetDefaults() { RECIPES.clear(); put(new class_2960("rustic","ale"),"ale_wort","ale"); put(new class_2960("rustic","cider"),"apple_juice","cider"); put(new class_2960("rustic","iron_wine"),"ironberry_juice","iron_wine"); put(new class_2960("rustic","mead"),"honey","mead"); put(new class_2960("rustic","wildberry_wine"),"wildberry_juice","wildberry_wine"); put(new class_2960("rustic","wine"),"grape_juice","wine"); put(new class_2960("rustic","ambrosia"),"golden_apple_juice","ambrosia"); }
    /**
     * Null or blank arguments are silently ignored. An existing id is overwritten in place and
     * keeps its original position in the order.
     */
    public static synchronized void put(class_2960 id, String input, String output) { if (id == null || input == null || input.isBlank() || output == null || output.isBlank()) return; RECIPES.put(id, new Recipe(id,input,output)); }
    public static synchronized boolean remove(class_2960 id) { return RECIPES.remove(id) != null; }
    /**
     * Returns a read-only snapshot copy, so callers never see later edits and cannot change the
     * table.
     */
    public static synchronized Map<class_2960,Recipe> all() { return Collections.unmodifiableMap(new LinkedHashMap<>(RECIPES)); }
    /**
     * Linear scan that returns the first output whose input matches exactly, or null when no
     * recipe matches.
     */
    public static synchronized String result(String input) { for (Recipe r : RECIPES.values()) if (r.input().equals(input)) return r.output(); return null; }
    /**
     * Checks a fixed list of names rather than the table, so outputs added with put() are not
     * recognised here.
     */
    public static boolean isBooze(String id) { if (id == null) return false; return switch(id){case "ale","cider","iron_wine","mead","wildberry_wine","wine","ambrosia"->true;default->false;}; }
}
