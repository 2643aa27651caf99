/*
 * Exposes script methods under mods.rustic.Recipes that add or remove entries in the crushing tub,
 * evaporating, brewing, basic alchemy and advanced alchemy registries. Each public method parses
 * and checks its arguments at once, throwing IllegalArgumentException on bad input, then reads the
 * entry currently stored under the recipe id. It then hands CraftTweaker an action whose apply
 * changes the registry and whose undo puts the saved entry back, or removes the id when nothing
 * was stored. The saved entry is read when the script method is called, not when the action is
 * applied.
 */
package rustic.fabric.compat.crafttweaker;

import com.blamejared.crafttweaker.api.CraftTweakerAPI;
import com.blamejared.crafttweaker.api.annotation.ZenRegister;
import com.blamejared.crafttweaker.api.item.IItemStack;

import java.util.Locale;

import net.minecraft.class_1291;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.openzen.zencode.java.ZenCodeType;

import rustic.fabric.registry.RusticAdvancedAlchemyRecipes;
import rustic.fabric.registry.RusticBasicAlchemyRecipes;
import rustic.fabric.registry.RusticBrewingRecipes;
import rustic.fabric.registry.RusticCrushingTubRecipes;
import rustic.fabric.registry.RusticEvaporatingRecipes;

@ZenRegister
@ZenCodeType.Name("mods.rustic.Recipes")
public final class RusticCraftTweaker {
    private RusticCraftTweaker() {
    }

    /**
     * Passes a null byproduct and count 0, which the shared path stores as a recipe without a
     * byproduct.
     */
    @ZenCodeType.Method
    public static void addCrushing(String name, IItemStack input, String fluid, int amount) {
        addCrushingInternal(name, input, fluid, amount, null, 0);
    }

    @ZenCodeType.Method
    public static void addCrushingWithByproduct(String name, IItemStack input, String fluid, int amount,
                                                IItemStack byproduct, int byproductCount) {
        addCrushingInternal(name, input, fluid, amount, byproduct, byproductCount);
    }

    /**
     * A missing or air byproduct, or a count of 0 or less, collapses to null with count 0, so the
     * stored Result never pairs an item with count 0. For example, a byproduct stack with count 0
     * is dropped.
     */
    private static void addCrushingInternal(String name, IItemStack input, String fluid, int amount, IItemStack byproduct, int byproductCount) {
        class_2960 id = recipeId(name);
        class_1792 in = item(input);
        class_1792 by = byproduct == null ? class_1802.field_8162 : item(byproduct);
        if (by == class_1802.field_8162 || byproductCount <= 0) {
            by = null;
            byproductCount = 0;
        }
        // Checks run in this order, so a bad name or fluid id is reported before an air input or a
        // non-positive amount.
        String normalizedFluid = fluid(fluid);
        require(in != class_1802.field_8162, "Crushing input may not be air");
        require(amount > 0, "Crushing fluid amount must be positive");
        // Entry stored under this id before the change; null when the id is new, which makes undo
        // remove it.
        RusticCrushingTubRecipes.Entry previous = RusticCrushingTubRecipes.all().get(id);
        // Unchanging copies, because the lambda can capture only effectively final locals and by
        // and byproductCount are reassigned above.
        class_1792 finalBy = by;
        int finalCount = byproductCount;
        apply(
                () -> RusticCrushingTubRecipes.put(id, in, new RusticCrushingTubRecipes.Result(normalizedFluid, amount, finalBy, finalCount)),
                () -> restoreCrushing(id, previous),
                "Adding Rustic crushing recipe '" + id + "'",
                "Restoring Rustic crushing recipe '" + id + "'"
        );
    }

    /**
     * Does not check that the id exists; removing an absent id saves null, and undo then removes
     * the id again.
     */
    @ZenCodeType.Method
    public static void removeCrushing(String name) {
        class_2960 id = recipeId(name);
        RusticCrushingTubRecipes.Entry previous = RusticCrushingTubRecipes.all().get(id);
        apply(
                () -> RusticCrushingTubRecipes.remove(id),
                () -> restoreCrushing(id, previous),
                "Removing Rustic crushing recipe '" + id + "'",
                "Restoring Rustic crushing recipe '" + id + "'"
        );
    }

    /**
     * The output must not be air and the amount must be positive; the fluid id is normalised by
     * fluid().
     */
    @ZenCodeType.Method
    public static void addEvaporating(String name, String fluid, int amount, IItemStack output) {
        class_2960 id = recipeId(name);
        class_1792 out = item(output);
        require(out != class_1802.field_8162, "Evaporating output may not be air");
        require(amount > 0, "Evaporating fluid amount must be positive");
        String normalizedFluid = fluid(fluid);
        RusticEvaporatingRecipes.Recipe previous = RusticEvaporatingRecipes.all().get(id);
        apply(
                () -> RusticEvaporatingRecipes.put(id, normalizedFluid, amount, out),
                () -> restoreEvaporating(id, previous),
                "Adding Rustic evaporating recipe '" + id + "'",
                "Restoring Rustic evaporating recipe '" + id + "'"
        );
    }

    @ZenCodeType.Method
    public static void removeEvaporating(String name) {
        class_2960 id = recipeId(name);
        RusticEvaporatingRecipes.Recipe previous = RusticEvaporatingRecipes.all().get(id);
        apply(
                () -> RusticEvaporatingRecipes.remove(id),
                () -> restoreEvaporating(id, previous),
                "Removing Rustic evaporating recipe '" + id + "'",
                "Restoring Rustic evaporating recipe '" + id + "'"
        );
    }

    /**
     * Only the two fluid ids are checked; input and output may name the same fluid.
     */
    @ZenCodeType.Method
    public static void addBrewing(String name, String inputFluid, String outputFluid) {
        class_2960 id = recipeId(name);
        String in = fluid(inputFluid);
        String out = fluid(outputFluid);
        RusticBrewingRecipes.Recipe previous = RusticBrewingRecipes.all().get(id);
        apply(
                () -> RusticBrewingRecipes.put(id, in, out),
                () -> restoreBrewing(id, previous),
                "Adding Rustic brewing recipe '" + id + "'",
                "Restoring Rustic brewing recipe '" + id + "'"
        );
    }

    @ZenCodeType.Method
    public static void removeBrewing(String name) {
        class_2960 id = recipeId(name);
        RusticBrewingRecipes.Recipe previous = RusticBrewingRecipes.all().get(id);
        apply(
                () -> RusticBrewingRecipes.remove(id),
                () -> restoreBrewing(id, previous),
                "Removing Rustic brewing recipe '" + id + "'",
                "Restoring Rustic brewing recipe '" + id + "'"
        );
    }

    /**
     * Both ingredients must be non-air, and the effect must be registered with a duration of at
     * least one tick and a non-negative amplifier.
     */
    @ZenCodeType.Method
    public static void addBasicAlchemy(String name, IItemStack first, IItemStack second,
                                       String effect, int durationTicks, int amplifier) {
        class_2960 id = recipeId(name);
        class_1792 a = item(first);
        class_1792 b = item(second);
        class_1291 status = status(effect);
        require(a != class_1802.field_8162 && b != class_1802.field_8162, "Basic alchemy ingredients may not be air");
        validateEffect(durationTicks, amplifier);
        RusticBasicAlchemyRecipes.Recipe previous = RusticBasicAlchemyRecipes.byId(id);
        apply(
                () -> RusticBasicAlchemyRecipes.put(id, a, b, status, durationTicks, amplifier),
                () -> restoreBasic(id, previous),
                "Adding Rustic basic alchemy recipe '" + id + "'",
                "Restoring Rustic basic alchemy recipe '" + id + "'"
        );
    }

    @ZenCodeType.Method
    public static void removeBasicAlchemy(String name) {
        class_2960 id = recipeId(name);
        RusticBasicAlchemyRecipes.Recipe previous = RusticBasicAlchemyRecipes.byId(id);
        apply(
                () -> RusticBasicAlchemyRecipes.remove(id),
                () -> restoreBasic(id, previous),
                "Removing Rustic basic alchemy recipe '" + id + "'",
                "Restoring Rustic basic alchemy recipe '" + id + "'"
        );
    }

    @ZenCodeType.Method
    public static void addAdvancedAlchemy(String name, IItemStack first, IItemStack second, IItemStack third,
                                          String effect, int durationTicks, int amplifier) {
        addAdvancedAlchemyInternal(name, null, first, second, third, effect, durationTicks, amplifier);
    }

    @ZenCodeType.Method
    public static void addAdvancedAlchemyWithModifier(String name, IItemStack modifier, IItemStack first,
                                                      IItemStack second, IItemStack third, String effect,
                                                      int durationTicks, int amplifier) {
        addAdvancedAlchemyInternal(name, modifier, first, second, third, effect, durationTicks, amplifier);
    }

    /**
     * The modifier is optional: null and air both store null. Only the first two ingredients must
     * be non-air; a null third stack becomes air and is stored as is.
     */
    private static void addAdvancedAlchemyInternal(String name, IItemStack modifier, IItemStack first,
                                                   IItemStack second, IItemStack third,
                                                   String effect, int durationTicks, int amplifier) {
        class_2960 id = recipeId(name);
        class_1792 mod = modifier == null ? null : item(modifier);
        if (mod == class_1802.field_8162) {
            mod = null;
        }
        class_1792 a = item(first);
        class_1792 b = item(second);
        class_1792 c = item(third);
        class_1291 status = status(effect);
        require(a != class_1802.field_8162 && b != class_1802.field_8162, "Advanced alchemy requires at least two non-air ingredients");
        validateEffect(durationTicks, amplifier);
        RusticAdvancedAlchemyRecipes.Recipe previous = RusticAdvancedAlchemyRecipes.byId(id);
        class_1792 finalMod = mod;
        apply(
                () -> RusticAdvancedAlchemyRecipes.put(id, finalMod, a, b, c, status, durationTicks, amplifier),
                () -> restoreAdvanced(id, previous),
                "Adding Rustic advanced alchemy recipe '" + id + "'",
                "Restoring Rustic advanced alchemy recipe '" + id + "'"
        );
    }

    @ZenCodeType.Method
    public static void removeAdvancedAlchemy(String name) {
        class_2960 id = recipeId(name);
        RusticAdvancedAlchemyRecipes.Recipe previous = RusticAdvancedAlchemyRecipes.byId(id);
        apply(
                () -> RusticAdvancedAlchemyRecipes.remove(id),
                () -> restoreAdvanced(id, previous),
                "Removing Rustic advanced alchemy recipe '" + id + "'",
                "Restoring Rustic advanced alchemy recipe '" + id + "'"
        );
    }

    /**
     * Wraps both callbacks and their texts in a RusticCraftTweakerAction; CraftTweakerAPI.apply
     * decides when apply and undo run.
     */
    private static void apply(Runnable add, Runnable undo, String description, String undoDescription) {
        CraftTweakerAPI.apply(new RusticCraftTweakerAction(add, undo, description, undoDescription));
    }

    /**
     * Trims and lowercases the name; a name with a colon is parsed as a full id and rejected if
     * parsing returns null. For example, " My_Recipe " becomes crafttweaker:my_recipe.
     */
    private static class_2960 recipeId(String raw) {
        require(raw != null && !raw.isBlank(), "Recipe name may not be blank");
        String value = raw.trim().toLowerCase(Locale.ROOT);
        // Names without a namespace go into the crafttweaker namespace
        class_2960 id = value.indexOf(':') >= 0
                ? class_2960.method_12829(value)
                : new class_2960("crafttweaker", value);
        if (id == null) {
            throw new IllegalArgumentException("Invalid recipe id: " + raw);
        }
        return id;
    }

    /**
     * Trims, lowercases and parses like recipeId, rejecting a null parse. For example,
     * "Minecraft:Water" yields "water" and "rustic:ale" yields "ale", while ids in other
     * namespaces keep their full string.
     */
    private static String fluid(String raw) {
        require(raw != null && !raw.isBlank(), "Fluid id may not be blank");
        String value = raw.trim().toLowerCase(Locale.ROOT);
        class_2960 parsed = class_2960.method_12829(value);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid fluid id: " + raw);
        }
        // Rustic and vanilla fluids are stored by path only
        return parsed.method_12836().equals("rustic") || parsed.method_12836().equals("minecraft")
                ? parsed.method_12832()
                : parsed.toString();
    }

    /**
     * A null stack, or one whose internal stack is null, maps to the air item, so callers test for
     * air rather than null.
     */
    private static class_1792 item(IItemStack stack) {
        if (stack == null || stack.getInternal() == null) {
            return class_1802.field_8162;
        }
        return stack.getInternal().method_7909();
    }

    /**
     * A null name is parsed as an empty string; a failed parse and an id missing from the registry
     * both throw.
     */
    private static class_1291 status(String raw) {
        class_2960 id = class_2960.method_12829(raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT));
        if (id == null) {
            throw new IllegalArgumentException("Invalid status effect id: " + raw);
        }
        return class_7923.field_41174.method_17966(id)
                .orElseThrow(() -> new IllegalArgumentException("Unknown status effect: " + id));
    }

    /**
     * Duration must be at least 1 and amplifier at least 0; no upper bound is applied.
     */
    private static void validateEffect(int duration, int amplifier) {
        require(duration > 0, "Effect duration must be positive");
        require(amplifier >= 0, "Effect amplifier may not be negative");
    }

    /**
     * Every validation failure in this class goes through here as an IllegalArgumentException
     * carrying the message.
     */
    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Undo for crushing: with no saved entry the id is removed; otherwise the saved input and
     * result are put back under the same id.
     */
    private static void restoreCrushing(class_2960 id, RusticCrushingTubRecipes.Entry old) {
        if (old == null) {
            RusticCrushingTubRecipes.remove(id);
        } else {
            RusticCrushingTubRecipes.put(id, old.input(), old.result());
        }
    }

    /**
     * Same pattern, rebuilding the evaporating recipe from its saved fluid, amount and output.
     */
    private static void restoreEvaporating(class_2960 id, RusticEvaporatingRecipes.Recipe old) {
        if (old == null) {
            RusticEvaporatingRecipes.remove(id);
        } else {
            RusticEvaporatingRecipes.put(id, old.fluid(), old.amount(), old.output());
        }
    }

    private static void restoreBrewing(class_2960 id, RusticBrewingRecipes.Recipe old) {
        if (old == null) {
            RusticBrewingRecipes.remove(id);
        } else {
            RusticBrewingRecipes.put(id, old.input(), old.output());
        }
    }

    /**
     * Same pattern; the saved effect, duration and amplifier go back unchanged, without passing
     * through validateEffect again.
     */
    private static void restoreBasic(class_2960 id, RusticBasicAlchemyRecipes.Recipe old) {
        if (old == null) {
            RusticBasicAlchemyRecipes.remove(id);
        } else {
            RusticBasicAlchemyRecipes.put(id, old.a(), old.b(), old.effect(), old.duration(), old.amplifier());
        }
    }

    /**
     * The saved modifier is passed back as stored, including null.
     */
    private static void restoreAdvanced(class_2960 id, RusticAdvancedAlchemyRecipes.Recipe old) {
        if (old == null) {
            RusticAdvancedAlchemyRecipes.remove(id);
        } else {
            RusticAdvancedAlchemyRecipes.put(id, old.modifier(), old.a(), old.b(), old.c(), old.effect(), old.duration(), old.amplifier());
        }
    }
}
