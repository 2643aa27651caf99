/*
 * Registers Rustic with JEI, declaring one recipe type per display family and building the
 * matching categories. It fills those categories with recipes wrapped from the shared viewer lists
 * or with the generated Vanta examples, and wires up subtype rules, extra elixir stacks, screen
 * click areas and workstation catalysts. Each type passed to registerRecipes has a category built
 * in registerCategories, and the same constants are reused for click areas and catalysts, so a new
 * family touches the constants, both of those methods and usually the catalysts. Items are looked
 * up by path, and a path that resolves to null is skipped or becomes an empty stack.
 */
package rustic.common.compat.jei;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import rustic.common.client.RusticAlchemyScreen;
import rustic.common.client.RusticBrewingBarrelScreen;
import rustic.common.compat.viewer.RusticViewerRecipe;
import rustic.common.compat.viewer.RusticViewerRecipes;
import rustic.common.game.RusticAlchemyRecipes;
import rustic.common.game.RusticBasicItemsHolder;

/**
 * Optional JEI plugin registering Rustic's recipe categories, recipes,
 * click areas and catalysts.
 */
@JeiPlugin
public final class RusticJeiPlugin implements IModPlugin {
    /**
     * Only the plugin id uses this helper.
     */
    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath("rustic", path); }
    /** One RecipeType per shared-viewer family; JEI groups recipes by type. */
    public static final RecipeType<RusticJeiRecipe> CRUSHING =
            RecipeType.create("rustic", "crushing_tub", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> EVAPORATING =
            RecipeType.create("rustic", "evaporating", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> SIMPLE =
            RecipeType.create("rustic", "alchemy_simple", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> ADVANCED =
            RecipeType.create("rustic", "alchemy_advanced", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> BREWING =
            RecipeType.create("rustic", "brewing", RusticJeiRecipe.class);
    // VANTA holds generated oiling examples, so it uses its own recipe type.
    public static final RecipeType<RusticJeiVantaRecipe> VANTA =
            RecipeType.create("rustic", "vanta_oiling_examples", RusticJeiVantaRecipe.class);

    /**
     * Returns ItemStack.EMPTY when the path resolves to no item, so callers always get a non-null
     * stack.
     */
    private static ItemStack item(String path) {
        Item i = RusticBasicItemsHolder.item(path);
        return i == null ? ItemStack.EMPTY : new ItemStack(i);
    }

    public Identifier getPluginUid() { return id("jei_plugin"); }

    /**
     * Lets JEI list elixirs with different potion contents, and vases with different custom data,
     * as distinct ingredients. An item the holder does not know is simply not registered.
     */
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        Item elixir = RusticBasicItemsHolder.item("elixir");
        if (elixir != null) {
            registration.registerFromDataComponentTypes(elixir,
                    DataComponents.POTION_CONTENTS);
        }
        Item vase = RusticBasicItemsHolder.item("vase");
        if (vase != null) {
            registration.registerFromDataComponentTypes(vase,
                    DataComponents.CUSTOM_DATA);
        }
    }

    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        // Copies each alchemy display output and drops empty ones, so the elixir variants the
        // recipes produce also appear in JEI's ingredient list without sharing the recipes' own
        // stacks.
        List<ItemStack> elixirs = RusticAlchemyRecipes.displayRecipes().stream()
                .map(r -> r.output().copy()).filter(s -> !s.isEmpty()).toList();
        registration.addExtraItemStacks(elixirs);
    }

    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        // These sizes set both the background crop and the layout area: 108 by 64 for the tub and
        // basin, 130 by 79 for both alchemy tiers, and 130 by 80 for brewing. The Vanta category
        // fixes its own size.
        registration.addRecipeCategories(
                new RusticJeiCategory(gui, CRUSHING, "rustic.jei.recipe.crushing_tub",
                        item("crushing_tub"), 108, 64),
                new RusticJeiCategory(gui, EVAPORATING, "rustic.jei.recipe.evaporating",
                        item("evaporating_basin"), 108, 64),
                new RusticJeiCategory(gui, SIMPLE, "rustic.jei.recipe.simple_alchemy",
                        item("condenser"), 130, 79),
                new RusticJeiCategory(gui, ADVANCED, "rustic.jei.recipe.advanced_alchemy",
                        item("condenser_advanced"), 130, 79),
                new RusticJeiCategory(gui, BREWING, "rustic.jei.recipe.brewing",
                        item("brewing_barrel"), 130, 80),
                new RusticJeiVantaCategory(gui));
    }

    /**
     * Wraps each viewer recipe one-to-one, keeping list order.
     */
    private static java.util.List<RusticJeiRecipe> wrap(java.util.List<RusticViewerRecipe> recipes) {
        return recipes.stream().map(RusticJeiRecipe::new).toList();
    }

    public void registerRecipes(IRecipeRegistration registration) {
        registration.addRecipes(CRUSHING, wrap(RusticViewerRecipes.crushing()));
        registration.addRecipes(EVAPORATING, wrap(RusticViewerRecipes.evaporating()));
        registration.addRecipes(SIMPLE, wrap(RusticViewerRecipes.basicAlchemy()));
        registration.addRecipes(ADVANCED, wrap(RusticViewerRecipes.advancedAlchemy()));
        registration.addRecipes(BREWING, wrap(RusticViewerRecipes.brewing()));
        // Vanta examples are generated rather than taken from the viewer lists, and they already
        // have their own record type, so no wrapping is needed.
        registration.addRecipes(VANTA, RusticJeiVantaRecipe.examples());
    }

    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Clicking the 24 by 16 region at (85, 35) on the brewing barrel screen opens the brewing
        // category.
        registration.addRecipeClickArea(RusticBrewingBarrelScreen.class,
                85, 35,
                24, 16, BREWING);
        // A single 50 by 31 region at (44, 27) on the alchemy screen opens both alchemy
        // categories.
        registration.addRecipeClickArea(RusticAlchemyScreen.class,
                44,
                27,
                50, 31, SIMPLE, ADVANCED);
    }

    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(item("crushing_tub"), CRUSHING);
        registration.addRecipeCatalyst(item("evaporating_basin"), EVAPORATING);
        registration.addRecipeCatalyst(item("condenser"), SIMPLE);
        // The advanced condenser is also a catalyst for simple recipes, so it shows up under both
        // tiers; the plain condenser covers SIMPLE only.
        registration.addRecipeCatalyst(item("condenser_advanced"), SIMPLE, ADVANCED);
        registration.addRecipeCatalyst(item("brewing_barrel"), BREWING);
        // Vanta oiling has two catalysts: the crafting table, which is also the category icon, and
        // the oil bottle.
        registration.addRecipeCatalyst(new ItemStack(Items.CRAFTING_TABLE), VANTA);
        registration.addRecipeCatalyst(item("fluid_bottle_vanta_oil"), VANTA);
    }
}
