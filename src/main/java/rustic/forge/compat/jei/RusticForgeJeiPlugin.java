/*
 * JEI entry point for Rustic. It declares eight recipe types under the rustic namespace and
 * registers one RusticForgeJeiCategory per type. It fills each type with the matching list from
 * RusticForgeJeiRecipes and ties blocks, oil bottles and alchemy screens to those types. The type
 * constants are shared by categories, recipe lists, catalysts and click areas, so a new type needs
 * entries in each of these methods. JEI calls registerCategories before registerRecipes, so every
 * type passed to addRecipes needs its category created there.
 */
package rustic.forge.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import rustic.forge.client.RusticForgeAlchemyScreens;
import rustic.forge.registry.RusticForgeContent;

@JeiPlugin
public final class RusticForgeJeiPlugin implements IModPlugin {
    private static final String MOD_ID = "rustic";
    /**
     * Identifier JEI uses to tell this plugin apart from others; it resolves to
     * rustic:forge_jei_plugin.
     */
    private static final ResourceLocation UID = id("forge_jei_plugin");

    /**
     * Each type pairs a rustic:<path> id with RusticForgeJeiRecipe. All eight types therefore
     * share one recipe class and differ only by id.
     */
    public static final RecipeType<RusticForgeJeiRecipe> CRUSHING = RecipeType.create(MOD_ID, "crushing_tub", RusticForgeJeiRecipe.class);
    public static final RecipeType<RusticForgeJeiRecipe> EVAPORATING = RecipeType.create(MOD_ID, "evaporating", RusticForgeJeiRecipe.class);
    public static final RecipeType<RusticForgeJeiRecipe> SIMPLE_ALCHEMY = RecipeType.create(MOD_ID, "alchemy_simple", RusticForgeJeiRecipe.class);
    public static final RecipeType<RusticForgeJeiRecipe> ADVANCED_ALCHEMY = RecipeType.create(MOD_ID, "alchemy_advanced", RusticForgeJeiRecipe.class);
    public static final RecipeType<RusticForgeJeiRecipe> BREWING = RecipeType.create(MOD_ID, "brewing", RusticForgeJeiRecipe.class);
    public static final RecipeType<RusticForgeJeiRecipe> CABINET = RecipeType.create(MOD_ID, "cabinet", RusticForgeJeiRecipe.class);
    public static final RecipeType<RusticForgeJeiRecipe> OLIVE_OILING = RecipeType.create(MOD_ID, "olive_oiling", RusticForgeJeiRecipe.class);
    public static final RecipeType<RusticForgeJeiRecipe> VANTA_OILING = RecipeType.create(MOD_ID, "vanta_oiling", RusticForgeJeiRecipe.class);

    private static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }

    /**
     * Builds a one-item stack of the registered Rustic item with that path; it is used both as a
     * category icon and as a catalyst.
     */
    private static ItemStack item(String id) {
        return new ItemStack(RusticForgeContent.item(id));
    }

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        // Width and height set each category's drawing area. The cabinet and both oil categories
        // pass no texture and get a blank background of that size. The others cut that region from
        // their GUI texture.
        registration.addRecipeCategories(
                new RusticForgeJeiCategory(gui, CRUSHING, "rustic.jei.recipe.crushing_tub", id("textures/gui/jei_crushing_tub.png"), 108, 64, item("crushing_tub")),
                new RusticForgeJeiCategory(gui, EVAPORATING, "rustic.jei.recipe.evaporating", id("textures/gui/jei_evaporating_basin.png"), 108, 64, item("evaporating_basin")),
                new RusticForgeJeiCategory(gui, SIMPLE_ALCHEMY, "rustic.jei.recipe.simple_alchemy", id("textures/gui/jei_alchemy_simple.png"), 130, 79, item("condenser")),
                new RusticForgeJeiCategory(gui, ADVANCED_ALCHEMY, "rustic.jei.recipe.advanced_alchemy", id("textures/gui/jei_alchemy_advanced.png"), 130, 79, item("condenser_advanced")),
                new RusticForgeJeiCategory(gui, BREWING, "rustic.jei.recipe.brewing", id("textures/gui/jei_brewing.png"), 130, 80, item("brewing_barrel")),
                new RusticForgeJeiCategory(gui, CABINET, "rustic.jei.recipe.cabinet", null, 108, 72, item("cabinet")),
                new RusticForgeJeiCategory(gui, OLIVE_OILING, "rustic.jei.recipe.olive_oiling", null, 126, 54, item("fluid_bottle_olive_oil")),
                new RusticForgeJeiCategory(gui, VANTA_OILING, "rustic.jei.recipe.vanta_oiling", null, 150, 54, item("fluid_bottle_vanta_oil"))
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each list is taken from RusticForgeJeiRecipes when JEI calls this method, wrapping the
        // viewer recipes at that moment.
        registration.addRecipes(CRUSHING, RusticForgeJeiRecipes.crushing());
        registration.addRecipes(EVAPORATING, RusticForgeJeiRecipes.evaporating());
        registration.addRecipes(SIMPLE_ALCHEMY, RusticForgeJeiRecipes.basicAlchemy());
        registration.addRecipes(ADVANCED_ALCHEMY, RusticForgeJeiRecipes.advancedAlchemy());
        registration.addRecipes(BREWING, RusticForgeJeiRecipes.brewing());
        registration.addRecipes(CABINET, RusticForgeJeiRecipes.cabinet());
        registration.addRecipes(OLIVE_OILING, RusticForgeJeiRecipes.oliveOiling());
        registration.addRecipes(VANTA_OILING, RusticForgeJeiRecipes.vantaOiling());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(item("crushing_tub"), CRUSHING);
        registration.addRecipeCatalyst(item("evaporating_basin"), EVAPORATING);
        registration.addRecipeCatalyst(item("condenser"), SIMPLE_ALCHEMY);
        // The advanced condenser is listed for both alchemy types, so its item shows simple and
        // advanced recipes. The basic condenser shows only simple ones.
        registration.addRecipeCatalyst(item("condenser_advanced"), SIMPLE_ALCHEMY, ADVANCED_ALCHEMY);
        registration.addRecipeCatalyst(item("brewing_barrel"), BREWING);
        registration.addRecipeCatalyst(item("cabinet"), CABINET);
        registration.addRecipeCatalyst(item("fluid_bottle_olive_oil"), OLIVE_OILING);
        registration.addRecipeCatalyst(item("fluid_bottle_vanta_oil"), VANTA_OILING);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Click areas are x, y, width and height in pixels relative to the screen's GUI corner.
        // For example, clicking the 24 by 16 region at (85, 35) on the brewing barrel screen opens
        // the brewing category.
        registration.addRecipeClickArea(RusticForgeAlchemyScreens.BrewingBarrel.class, 85, 35, 24, 16, BREWING);
        registration.addRecipeClickArea(RusticForgeAlchemyScreens.Condenser.class, 44, 29, 50, 28, SIMPLE_ALCHEMY);
        // The advanced condenser's area opens both alchemy categories, matching its catalyst
        // entry.
        registration.addRecipeClickArea(RusticForgeAlchemyScreens.AdvancedCondenser.class, 44, 25, 50, 35, SIMPLE_ALCHEMY, ADVANCED_ALCHEMY);
    }
}
