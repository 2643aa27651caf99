/*
 * Registers Rustic's machine recipes with JEI: eight recipe types, a category for each, the
 * wrapped recipes, catalyst items and clickable areas on three machine screens. JEI calls these
 * registration hooks itself, and the recipe types are static constants shared by every hook.
 * Recipe data comes from RusticJeiRecipes, which wraps the same RusticViewerRecipes lists the EMI
 * plugin uses.
 */
package rustic.fabric.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

import rustic.fabric.client.RusticAdvancedCondenserScreen;
import rustic.fabric.client.RusticBrewingBarrelScreen;
import rustic.fabric.client.RusticCondenserScreen;
import rustic.fabric.registry.RusticFabricContent;

@JeiPlugin
public final class RusticJeiPlugin implements IModPlugin {
    private static final String MOD_ID = "rustic";
    /**
     * Identifies this plugin to JEI as rustic:jei_plugin.
     */
    private static final class_2960 UID = id("jei_plugin");

    /**
     * Type paths match the EMI category paths, and every type carries RusticJeiRecipe as its
     * recipe class.
     */
    public static final RecipeType<RusticJeiRecipe> CRUSHING = RecipeType.create(MOD_ID, "crushing_tub", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> EVAPORATING = RecipeType.create(MOD_ID, "evaporating", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> SIMPLE_ALCHEMY = RecipeType.create(MOD_ID, "alchemy_simple", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> ADVANCED_ALCHEMY = RecipeType.create(MOD_ID, "alchemy_advanced", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> BREWING = RecipeType.create(MOD_ID, "brewing", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> CABINET = RecipeType.create(MOD_ID, "cabinet", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> OLIVE_OILING = RecipeType.create(MOD_ID, "olive_oiling", RusticJeiRecipe.class);
    public static final RecipeType<RusticJeiRecipe> VANTA_OILING = RecipeType.create(MOD_ID, "vanta_oiling", RusticJeiRecipe.class);

    private static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    /**
     * Looks the item up by path in RusticFabricContent.ITEMS; here it runs inside the registration
     * hooks rather than at class load.
     */
    private static class_1799 item(String id) {
        return new class_1799(RusticFabricContent.ITEMS.get(id));
    }

    @Override
    public class_2960 getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        // Titles use rustic.jei.recipe translation keys. The first five categories draw a texture
        // from textures/gui; cabinet, olive oiling and vanta oiling pass null and get a blank
        // background. Sizes match the EMI display sizes.
        registration.addRecipeCategories(
                new RusticJeiCategory(gui, CRUSHING, "rustic.jei.recipe.crushing_tub", id("textures/gui/jei_crushing_tub.png"), 108, 64, item("crushing_tub")),
                new RusticJeiCategory(gui, EVAPORATING, "rustic.jei.recipe.evaporating", id("textures/gui/jei_evaporating_basin.png"), 108, 64, item("evaporating_basin")),
                new RusticJeiCategory(gui, SIMPLE_ALCHEMY, "rustic.jei.recipe.simple_alchemy", id("textures/gui/jei_alchemy_simple.png"), 130, 79, item("condenser")),
                new RusticJeiCategory(gui, ADVANCED_ALCHEMY, "rustic.jei.recipe.advanced_alchemy", id("textures/gui/jei_alchemy_advanced.png"), 130, 79, item("condenser_advanced")),
                new RusticJeiCategory(gui, BREWING, "rustic.jei.recipe.brewing", id("textures/gui/jei_brewing.png"), 130, 80, item("brewing_barrel")),
                new RusticJeiCategory(gui, CABINET, "rustic.jei.recipe.cabinet", null, 108, 72, item("cabinet")),
                new RusticJeiCategory(gui, OLIVE_OILING, "rustic.jei.recipe.olive_oiling", null, 126, 54, item("fluid_bottle_olive_oil")),
                new RusticJeiCategory(gui, VANTA_OILING, "rustic.jei.recipe.vanta_oiling", null, 150, 54, item("fluid_bottle_vanta_oil")));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each list is wrapped fresh from RusticViewerRecipes on this call, and the type it is
        // added under decides which category draws it.
        registration.addRecipes(CRUSHING, RusticJeiRecipes.crushing());
        registration.addRecipes(EVAPORATING, RusticJeiRecipes.evaporating());
        registration.addRecipes(SIMPLE_ALCHEMY, RusticJeiRecipes.basicAlchemy());
        registration.addRecipes(ADVANCED_ALCHEMY, RusticJeiRecipes.advancedAlchemy());
        registration.addRecipes(BREWING, RusticJeiRecipes.brewing());
        registration.addRecipes(CABINET, RusticJeiRecipes.cabinet());
        registration.addRecipes(OLIVE_OILING, RusticJeiRecipes.oliveOiling());
        registration.addRecipes(VANTA_OILING, RusticJeiRecipes.vantaOiling());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(item("crushing_tub"), CRUSHING);
        registration.addRecipeCatalyst(item("evaporating_basin"), EVAPORATING);
        registration.addRecipeCatalyst(item("condenser"), SIMPLE_ALCHEMY);
        // The advanced condenser is a catalyst for both alchemy types, so it shows up under simple
        // and advanced alchemy alike.
        registration.addRecipeCatalyst(item("condenser_advanced"), SIMPLE_ALCHEMY, ADVANCED_ALCHEMY);
        registration.addRecipeCatalyst(item("brewing_barrel"), BREWING);
        registration.addRecipeCatalyst(item("cabinet"), CABINET);
        registration.addRecipeCatalyst(item("fluid_bottle_olive_oil"), OLIVE_OILING);
        registration.addRecipeCatalyst(item("fluid_bottle_vanta_oil"), VANTA_OILING);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Click areas are x, y, width, height on the screen; the brewing barrel's area covers x 85
        // to 108 and y 35 to 50 and opens the brewing category.
        registration.addRecipeClickArea(RusticBrewingBarrelScreen.class, 85, 35, 24, 16, BREWING);
        registration.addRecipeClickArea(RusticCondenserScreen.class, 44, 29, 50, 28, SIMPLE_ALCHEMY);
        // Clicking the advanced condenser area offers both alchemy types, matching its catalyst
        // registration.
        registration.addRecipeClickArea(RusticAdvancedCondenserScreen.class, 44, 25, 50, 35, SIMPLE_ALCHEMY, ADVANCED_ALCHEMY);
    }
}
