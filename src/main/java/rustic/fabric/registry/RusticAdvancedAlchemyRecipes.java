/*
 * Keeps the advanced alchemy recipe table, in which each recipe pairs an optional modifier and
 * three ingredient items with an elixir's effect, duration and level. Defaults fill the table at
 * class load, put and remove change it at runtime, and resetDefaults restores it. find,
 * isIngredient and isModifier scan recipes in insertion order. Each static method that reads or
 * writes the table holds the class lock, so changes and scans never interleave.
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

public final class RusticAdvancedAlchemyRecipes
{
    /**
     * Air in a, b or c stands for a slot that must be empty, and a null modifier means the
     * modifier slot must be empty.
     */
    public record Recipe(class_2960 id, class_1792 modifier, class_1792 a, class_1792 b, class_1792 c, class_1291 effect, int duration,
            int amplifier)
    {
        boolean matches(class_1799 mod, class_1799 x, class_1799 y, class_1799 z)
        {
            // A modifier-free recipe never matches while something sits in the modifier slot. For
            // example, fire_resistance needs that slot empty, while fire_resistance_long needs
            // horsetail there.
            if (modifier == null ? !mod.method_7960() : !mod.method_31574(modifier))
                return false;
            class_1792[] need = { a, b, c };
            class_1799[] got = { x, y, z };
            boolean[] used = new boolean[3];
            // Each required item claims one distinct input slot; air stands for an empty slot
            for (class_1792 n : need)
            {
                boolean ok = false;
                // First-fit claiming makes the match ignore order: needs {chamomile, X, air}
                // against slots {empty, X, chamomile} claim slots 2, 1 and 0. A repeated need must
                // claim a second slot.
                for (int i = 0; i < 3; i++)
                    if (!used[i] && (n == class_1802.field_8162 ? got[i].method_7960() : n != class_1802.field_8162 && got[i].method_31574(n)))
                    {
                        used[i] = true;
                        ok = true;
                        break;
                    }
                if (!ok)
                    return false;
            }
            return true;
        }

        public class_1799 result()
        {
            return RusticElixirItem.create(effect, duration, amplifier);
        }
    }

    /**
     * The map keeps insertion order, so find returns the earliest added recipe that matches.
     * Putting an existing id replaces the recipe but keeps its old position.
     */
    private static final Map<class_2960, Recipe> RECIPES = new LinkedHashMap<>();

    /**
     * The defaults are loaded when the class loads, and the item lookups run against
     * RusticFabricContent.ITEMS at that moment.
     */
    static
    {
        resetDefaults();
    }

    private static class_1792 item(String id)
    {
        return RusticFabricContent.ITEMS.get(id);
    }

    private RusticAdvancedAlchemyRecipes()
    {
    }

    /**
     * Everything is cleared first, so recipes added with put or taken out with remove since
     * loading are lost. The order of the add calls decides which recipe find prefers.
     */
    public static synchronized void resetDefaults()
    {
        RECIPES.clear();
        add("instant_health_ii", item("marsh_mallow"), item("chamomile"), class_1802.field_8046, class_1802.field_8162, class_1294.field_5915, 1, 1);
        add("regeneration_long", item("horsetail"), item("cohosh"), item("honeycomb"), class_1802.field_8162, class_1294.field_5924, 1800, 0);
        add("regeneration_ii", item("marsh_mallow"), item("cohosh"), item("honeycomb"), class_1802.field_8162, class_1294.field_5924, 450, 1);
        add("wither_long", item("horsetail"), item("deathstalk_mushroom"), class_1802.field_8067, class_1802.field_8162, class_1294.field_5920, 1800, 0);
        add("wither_ii", item("marsh_mallow"), item("deathstalk_mushroom"), class_1802.field_8067, class_1802.field_8162, class_1294.field_5920, 450, 1);
        add("night_vision_long", item("horsetail"), item("mooncap_mushroom"), class_1802.field_8680, class_1802.field_8162, class_1294.field_5925, 9600, 0);
        add("speed_long", item("horsetail"), item("wind_thistle"), class_1802.field_8479, class_1802.field_8162, class_1294.field_5904, 9600, 0);
        add("speed_ii", item("marsh_mallow"), item("wind_thistle"), class_1802.field_8479, class_1802.field_8162, class_1294.field_5904, 1800, 1);
        add("fire_resistance", null, item("aloe_vera"), class_1802.field_8621, class_1802.field_8713, class_1294.field_5918, 3600, 0);
        add("fire_resistance_long", item("horsetail"), item("aloe_vera"), class_1802.field_8621, class_1802.field_8713, class_1294.field_5918, 9600, 0);
        add("health_boost", null, item("blood_orchid"), class_1802.field_8511, class_1802.field_8725, class_1294.field_5914, 3600, 0);
        add("health_boost_long", item("horsetail"), item("blood_orchid"), class_1802.field_8511, class_1802.field_8725, class_1294.field_5914, 9600, 0);
        add("health_boost_ii", item("marsh_mallow"), item("blood_orchid"), class_1802.field_8511, class_1802.field_8725, class_1294.field_5914, 1800, 1);
        add("haste", null, item("core_root"), class_1802.field_8675, class_1802.field_8725, class_1294.field_5917, 3600, 0);
        add("haste_long", item("horsetail"), item("core_root"), class_1802.field_8675, class_1802.field_8725, class_1294.field_5917, 9600, 0);
        add("haste_ii", item("marsh_mallow"), item("core_root"), class_1802.field_8675, class_1802.field_8725, class_1294.field_5917, 1800, 1);
        add("strength", null, item("ginseng"), class_1802.field_8606, class_1802.field_8054, class_1294.field_5910, 3600, 0);
        add("strength_long", item("horsetail"), item("ginseng"), class_1802.field_8606, class_1802.field_8054, class_1294.field_5910, 9600, 0);
        add("strength_ii", item("marsh_mallow"), item("ginseng"), class_1802.field_8606, class_1802.field_8054, class_1294.field_5910, 1800, 1);
        add("iron_skin", null, item("ironberries"), class_1802.field_8745, class_1802.field_8696, RusticStatusEffects.IRON_SKIN, 3600, 0);
        add("iron_skin_long", item("horsetail"), item("ironberries"), class_1802.field_8745, class_1802.field_8696, RusticStatusEffects.IRON_SKIN, 9600, 0);
        add("iron_skin_ii", item("marsh_mallow"), item("ironberries"), class_1802.field_8745, class_1802.field_8696, RusticStatusEffects.IRON_SKIN, 1800, 1);
        add("feather", null, item("cloudsbluff"), class_1802.field_8153, class_1802.field_8407, RusticStatusEffects.FEATHER, 3600, 0);
        add("feather_long", item("horsetail"), item("cloudsbluff"), class_1802.field_8153, class_1802.field_8407, RusticStatusEffects.FEATHER, 9600, 0);
        add("blazing_trail", null, item("chili_pepper"), class_1802.field_8183, class_1802.field_8328, RusticStatusEffects.BLAZING_TRAIL, 3600, 0);
        add("blazing_trail_long", item("horsetail"), item("chili_pepper"), class_1802.field_8183, class_1802.field_8328, RusticStatusEffects.BLAZING_TRAIL, 9600, 0);
    }

    private static void add(String id, class_1792 modifier, class_1792 a, class_1792 b, class_1792 c, class_1291 effect, int duration,
            int amplifier)
    {
        put(new class_2960("rustic", id), modifier, a, b, c, effect, duration, amplifier);
    }

    public static synchronized void put(class_2960 id, class_1792 modifier, class_1792 a, class_1792 b, class_1792 c,
            class_1291 effect, int duration, int amplifier)
    {
        // Invalid input is dropped without any signal, leaving the table unchanged: a null id, a,
        // b, c or effect, a duration below 1, or a negative level. A null modifier is accepted and
        // means no modifier.
        if (id == null || a == null || b == null || c == null || effect == null || duration < 1 || amplifier < 0)
            return;
        RECIPES.put(id, new Recipe(id, modifier, a, b, c, effect, duration, amplifier));
    }

    public static synchronized Recipe byId(class_2960 id)
    {
        return RECIPES.get(id);
    }

    public static synchronized boolean remove(class_2960 id)
    {
        // Returns true only when a recipe existed under that id.
        return RECIPES.remove(id) != null;
    }

    public static synchronized List<Recipe> all()
    {
        // Returns an unmodifiable snapshot, so callers can iterate without the lock and later
        // changes do not show in it.
        return List.copyOf(RECIPES.values());
    }

    public static synchronized boolean isIngredient(class_1799 stack)
    {
        if (stack == null || stack.method_7960())
            return false;
        // Air placeholders are skipped, and modifiers are not counted here.
        for (Recipe r : RECIPES.values())
        {
            if (r.a() != class_1802.field_8162 && stack.method_31574(r.a()))
                return true;
            if (r.b() != class_1802.field_8162 && stack.method_31574(r.b()))
                return true;
            if (r.c() != class_1802.field_8162 && stack.method_31574(r.c()))
                return true;
        }
        return false;
    }

    public static synchronized boolean isModifier(class_1799 stack)
    {
        if (stack == null || stack.method_7960())
            return false;
        for (Recipe r : RECIPES.values())
            if (r.modifier() != null && stack.method_31574(r.modifier()))
                return true;
        return false;
    }

    /**
     * Returns the first recipe that matches in insertion order, or null if none does. The stacks
     * must not be null, since matches calls methods on each of them.
     */
    static synchronized Recipe find(class_1799 m, class_1799 a, class_1799 b, class_1799 c)
    {
        for (Recipe r : RECIPES.values())
            if (r.matches(m, a, b, c))
                return r;
        return null;
    }
}
