/*
 * Script methods, exposed to CraftTweaker as mods.rustic.Recipes, that add or remove Rustic
 * crushing, evaporating, brewing and alchemy recipes by id. Each method checks and normalizes its
 * arguments as soon as the script calls it, throwing IllegalArgumentException on bad input, so a
 * rejected call never queues an action. It then reads the entry already stored under that id and
 * hands CraftTweaker an undoable action whose apply writes or deletes the entry and whose undo
 * puts that earlier entry back, or deletes the id if there was none.
 */
package rustic.forge.compat.crafttweaker;

import com.blamejared.crafttweaker.api.CraftTweakerAPI;
import com.blamejared.crafttweaker.api.annotation.ZenRegister;
import com.blamejared.crafttweaker.api.item.IItemStack;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.openzen.zencode.java.ZenCodeType;

import rustic.forge.registry.RusticForgeAlchemyRecipes;
import rustic.forge.registry.RusticForgeBrewingRecipes;
import rustic.forge.registry.RusticForgeMachines;

@ZenRegister
@ZenCodeType.Name("mods.rustic.Recipes")
public final class RusticForgeCraftTweaker {

    private RusticForgeCraftTweaker() {}

    @ZenCodeType.Method
    public static void addCrushing(String name, IItemStack input, String fluid, int amount) {
        // Passing null with a count of 0 makes the shared path record a crushing result with no
        // byproduct.
        addCrushingInternal(name, input, fluid, amount, null, 0);
    }

    @ZenCodeType.Method
    public static void addCrushingWithByproduct(String name, IItemStack input, String fluid, int amount,
                                            IItemStack byproduct, int byproductCount) {
        addCrushingInternal(name, input, fluid, amount, byproduct, byproductCount);
    }

    private static void addCrushingInternal(String name, IItemStack input, String fluid, int amount,
                                            IItemStack byproduct, int byproductCount) {
        ResourceLocation id = recipeId(name);
        Item in = item(input);
        Item by = byproduct == null ? Items.f_41852_ : item(byproduct);
        // A byproduct is kept only when both parts are usable: a null or Items.f_41852_ byproduct,
        // or a count of zero or less, clears both to null and 0, so a count of 5 with no item and
        // an item with count 0 both end with no byproduct.
        if (by == Items.f_41852_ || byproductCount <= 0) {
            by = null;
            byproductCount = 0;
        }
        // The fluid is parsed before the input and amount are checked, so a blank or unparsable
        // fluid is the error reported when several arguments are bad.
        String normalizedFluid = fluid(fluid);
        require(in != Items.f_41852_, "Crushing input may not be air");
        require(amount > 0, "Crushing fluid amount must be positive");

        // Read now, when the script calls this method, not when the action runs, so undo can
        // reinstate a recipe this call overwrote; null means undo deletes the id.
        RusticForgeMachines.CrushingRecipe previous = RusticForgeMachines.CrushingRecipes.byId(id);
        // by and byproductCount may have been reassigned above, so these copies exist for the
        // lambda, which can only capture effectively final locals.
        Item finalBy = by;
        int finalCount = byproductCount;
        apply(() -> RusticForgeMachines.CrushingRecipes.put(id, in, new RusticForgeMachines.CrushResult(normalizedFluid, amount, finalBy, finalCount)),
                () -> restoreCrushing(id, previous),
                "Adding Rustic crushing recipe '" + id + "'",
                "Restoring Rustic crushing recipe '" + id + "'");
    }

    @ZenCodeType.Method
    public static void removeCrushing(String name) {
        ResourceLocation id = recipeId(name);
        RusticForgeMachines.CrushingRecipe previous = RusticForgeMachines.CrushingRecipes.byId(id);
        // Undo after a removal puts the captured recipe back; if no recipe had that id, undo calls
        // remove again.
        apply(() -> RusticForgeMachines.CrushingRecipes.remove(id), () -> restoreCrushing(id, previous),
                "Removing Rustic crushing recipe '" + id + "'",
                "Restoring Rustic crushing recipe '" + id + "'");
    }

    @ZenCodeType.Method
    public static void addEvaporating(String name, String fluid, int amount, IItemStack output) {
        ResourceLocation id = recipeId(name);
        Item out = item(output);
        // Here the output is checked before the amount and before the fluid is parsed, so an
        // Items.f_41852_ output is reported first.
        require(out != Items.f_41852_, "Evaporating output may not be air");
        require(amount > 0, "Evaporating fluid amount must be positive");
        String normalizedFluid = fluid(fluid);
        RusticForgeMachines.EvapRecipe previous = RusticForgeMachines.EvaporatingRecipes.byId(id);
        apply(() -> RusticForgeMachines.EvaporatingRecipes.put(id, normalizedFluid, amount, out),
                () -> restoreEvaporating(id, previous),
                "Adding Rustic evaporating recipe '" + id + "'",
                "Restoring Rustic evaporating recipe '" + id + "'");
    }

    @ZenCodeType.Method
    public static void removeEvaporating(String name) {
        ResourceLocation id = recipeId(name);
        RusticForgeMachines.EvapRecipe previous = RusticForgeMachines.EvaporatingRecipes.byId(id);
        apply(() -> RusticForgeMachines.EvaporatingRecipes.remove(id), () -> restoreEvaporating(id, previous),
                "Removing Rustic evaporating recipe '" + id + "'",
                "Restoring Rustic evaporating recipe '" + id + "'");
    }

    @ZenCodeType.Method
    public static void addBrewing(String name, String inputFluid, String outputFluid) {
        ResourceLocation id = recipeId(name);
        String in = fluid(inputFluid);
        String out = fluid(outputFluid);
        // Brewing only normalizes its two fluid ids and makes no further check, so an input equal
        // to the output is accepted; the previous entry is looked up through all().
        RusticForgeBrewingRecipes.Recipe previous = RusticForgeBrewingRecipes.all().get(id);
        apply(() -> RusticForgeBrewingRecipes.put(id, in, out), () -> restoreBrewing(id, previous),
                "Adding Rustic brewing recipe '" + id + "'",
                "Restoring Rustic brewing recipe '" + id + "'");
    }

    @ZenCodeType.Method
    public static void removeBrewing(String name) {
        ResourceLocation id = recipeId(name);
        RusticForgeBrewingRecipes.Recipe previous = RusticForgeBrewingRecipes.all().get(id);
        apply(() -> RusticForgeBrewingRecipes.remove(id), () -> restoreBrewing(id, previous),
                "Removing Rustic brewing recipe '" + id + "'",
                "Restoring Rustic brewing recipe '" + id + "'");
    }

    @ZenCodeType.Method
    public static void addBasicAlchemy(String name, IItemStack first, IItemStack second,
                                       String effect, int durationTicks, int amplifier) {
        ResourceLocation id = recipeId(name);
        Item firstItem = item(first);
        Item secondItem = item(second);
        // The effect is resolved before the ingredients are checked, so an unknown effect id is
        // reported ahead of an Items.f_41852_ ingredient.
        MobEffect status = status(effect);
        require(firstItem != Items.f_41852_ && secondItem != Items.f_41852_,
                "Basic alchemy ingredients may not be air");
        validateEffect(durationTicks, amplifier);
        RusticForgeAlchemyRecipes.Basic previous = RusticForgeAlchemyRecipes.basicById(id);
        apply(() -> RusticForgeAlchemyRecipes.putBasic(id, firstItem, secondItem, status, durationTicks, amplifier),
                () -> restoreBasic(id, previous),
                "Adding Rustic basic alchemy recipe '" + id + "'",
                "Restoring Rustic basic alchemy recipe '" + id + "'");
    }

    @ZenCodeType.Method
    public static void removeBasicAlchemy(String name) {
        ResourceLocation id = recipeId(name);
        RusticForgeAlchemyRecipes.Basic previous = RusticForgeAlchemyRecipes.basicById(id);
        apply(() -> RusticForgeAlchemyRecipes.removeBasic(id), () -> restoreBasic(id, previous),
                "Removing Rustic basic alchemy recipe '" + id + "'",
                "Restoring Rustic basic alchemy recipe '" + id + "'");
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

    private static void addAdvancedAlchemyInternal(String name, IItemStack modifier, IItemStack first,
                                                   IItemStack second, IItemStack third,
                                                   String effect, int durationTicks, int amplifier) {
        ResourceLocation id = recipeId(name);
        // A null modifier and an Items.f_41852_ modifier both become null, so the recipe is stored
        // without one either way.
        Item mod = modifier == null ? null : item(modifier);
        if (mod == Items.f_41852_) mod = null;
        Item firstItem = item(first);
        Item secondItem = item(second);
        // The third ingredient may be missing: null turns into Items.f_41852_ and, unlike the
        // first two, it is not rejected, so advanced recipes with two ingredients are allowed.
        Item thirdItem = third == null ? Items.f_41852_ : item(third);
        MobEffect status = status(effect);
        require(firstItem != Items.f_41852_ && secondItem != Items.f_41852_,
                "Advanced alchemy requires at least two non-air ingredients");
        validateEffect(durationTicks, amplifier);

        RusticForgeAlchemyRecipes.Advanced previous = RusticForgeAlchemyRecipes.advancedById(id);
        // mod may be reassigned above, so this copy lets the lambda capture it as effectively
        // final.
        Item finalMod = mod;
        apply(() -> RusticForgeAlchemyRecipes.putAdvanced(id, finalMod, firstItem, secondItem, thirdItem, status, durationTicks, amplifier),
                () -> restoreAdvanced(id, previous),
                "Adding Rustic advanced alchemy recipe '" + id + "'",
                "Restoring Rustic advanced alchemy recipe '" + id + "'");
    }

    @ZenCodeType.Method
    public static void removeAdvancedAlchemy(String name) {
        ResourceLocation id = recipeId(name);
        RusticForgeAlchemyRecipes.Advanced previous = RusticForgeAlchemyRecipes.advancedById(id);
        apply(() -> RusticForgeAlchemyRecipes.removeAdvanced(id), () -> restoreAdvanced(id, previous),
                "Removing Rustic advanced alchemy recipe '" + id + "'",
                "Restoring Rustic advanced alchemy recipe '" + id + "'");
    }

    /**
     * Wraps both runnables in one action and passes it to CraftTweakerAPI.apply, leaving the
     * timing of apply and undo to CraftTweaker.
     */
    private static void apply(Runnable add, Runnable undo, String description, String undoDescription) {
        CraftTweakerAPI.apply(new RusticForgeCraftTweakerAction(add, undo, description, undoDescription));
    }

    /**
     * Trims and lower-cases the name; a value containing a colon is parsed whole, and one without
     * is placed in the crafttweaker namespace, so ' Grape_Juice ' becomes crafttweaker:grape_juice
     * and 'Rustic:Wine' becomes rustic:wine. A null parse result becomes an exception.
     */
    private static ResourceLocation recipeId(String raw) {
        require(raw != null && !raw.isBlank(), "Recipe name may not be blank");
        String value = raw.trim().toLowerCase(Locale.ROOT);
        ResourceLocation id = value.indexOf(':') >= 0 ? ResourceLocation.m_135820_(value) : new ResourceLocation("crafttweaker", value);
        if (id == null) throw new IllegalArgumentException("Invalid recipe id: " + raw);
        return id;
    }

    /**
     * Returns the bare path for the rustic and minecraft namespaces and the full id for any other,
     * so 'Minecraft:Water' gives 'water' while 'othermod:oil' stays 'othermod:oil'.
     */
    private static String fluid(String raw) {
        require(raw != null && !raw.isBlank(), "Fluid id may not be blank");
        String value = raw.trim().toLowerCase(Locale.ROOT);
        ResourceLocation parsed = ResourceLocation.m_135820_(value);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid fluid id: " + raw);
        }
        if (parsed.m_135827_().equals("rustic") || parsed.m_135827_().equals("minecraft")) {
            return parsed.m_135815_();
        }
        return parsed.toString();
    }

    /**
     * A null script stack, or one whose getInternal() is null, maps to Items.f_41852_, which
     * callers then drop as absent or reject.
     */
    private static Item item(IItemStack stack) {
        return stack == null || stack.getInternal() == null ? Items.f_41852_ : stack.getInternal().m_41720_();
    }

    private static MobEffect status(String raw) {
        // A null id is turned into an empty string before parsing rather than dereferenced.
        ResourceLocation id = ResourceLocation.m_135820_(raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT));
        if (id == null) throw new IllegalArgumentException("Invalid status effect id: " + raw);
        MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(id);
        if (effect == null) throw new IllegalArgumentException("Unknown status effect: " + id);
        return effect;
    }

    /**
     * Duration must be at least 1 and the amplifier at least 0; both alchemy kinds call this after
     * their ingredient checks.
     */
    private static void validateEffect(int duration, int amplifier) {
        require(duration > 0, "Effect duration must be positive");
        require(amplifier >= 0, "Effect amplifier may not be negative");
    }

    /**
     * Shared guard for the checks above; it throws IllegalArgumentException with the given
     * message.
     */
    private static void require(boolean condition, String message) { if (!condition) throw new IllegalArgumentException(message); }

    /**
     * Each restore method replays a captured recipe by calling put with its own stored fields, or
     * removes the id when nothing was captured; undo for both add and remove ends in one of these.
     */
    private static void restoreCrushing(ResourceLocation id, RusticForgeMachines.CrushingRecipe old) {
        if (old == null) RusticForgeMachines.CrushingRecipes.remove(id);
        else RusticForgeMachines.CrushingRecipes.put(id, old.input(), old.result());
    }

    private static void restoreEvaporating(ResourceLocation id, RusticForgeMachines.EvapRecipe old) {
        if (old == null) RusticForgeMachines.EvaporatingRecipes.remove(id);
        else RusticForgeMachines.EvaporatingRecipes.put(id, old.fluid(), old.amount(), old.output());
    }

    private static void restoreBrewing(ResourceLocation id, RusticForgeBrewingRecipes.Recipe old) {
        if (old == null) RusticForgeBrewingRecipes.remove(id);
        else RusticForgeBrewingRecipes.put(id, old.input(), old.output());
    }

    private static void restoreBasic(ResourceLocation id, RusticForgeAlchemyRecipes.Basic old) {
        if (old == null) RusticForgeAlchemyRecipes.removeBasic(id);
        else RusticForgeAlchemyRecipes.putBasic(id, old.a(), old.b(), old.effect(), old.duration(), old.amplifier());
    }

    private static void restoreAdvanced(ResourceLocation id, RusticForgeAlchemyRecipes.Advanced old) {
        if (old == null) RusticForgeAlchemyRecipes.removeAdvanced(id);
        else RusticForgeAlchemyRecipes.putAdvanced(id, old.modifier(), old.a(), old.b(), old.c(), old.effect(), old.duration(), old.amplifier());
    }
}
