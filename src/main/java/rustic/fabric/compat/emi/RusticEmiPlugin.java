/*
 * Registers Rustic's machine recipes with EMI: eight categories, each with an icon, one or more
 * workstations, and recipes pulled from the shared RusticViewerRecipes lists. Each recipe is
 * wrapped in a RusticEmiRecipe with a fixed display size per category, and those sizes match the
 * ones RusticJeiPlugin gives the same categories. Category ids and recipe ids all live in the
 * rustic namespace.
 */
package rustic.fabric.compat.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

import rustic.fabric.compat.viewer.RusticViewerRecipe;
import rustic.fabric.compat.viewer.RusticViewerRecipes;
import rustic.fabric.registry.RusticFabricContent;

@EmiEntrypoint
public final class RusticEmiPlugin implements EmiPlugin {
    private static class_2960 id(String path) {
        return new class_2960("rustic", path);
    }

    /**
     * Looks the item up by path in RusticFabricContent.ITEMS; because the category constants below
     * call this during static initialization, those ids must already be registered when EMI loads
     * this class.
     */
    private static class_1799 item(String id) {
        return new class_1799(RusticFabricContent.ITEMS.get(id));
    }

    public static final EmiRecipeCategory CRUSHING = new EmiRecipeCategory(id("crushing_tub"), EmiStack.of(item("crushing_tub")));
    public static final EmiRecipeCategory EVAPORATING = new EmiRecipeCategory(id("evaporating"), EmiStack.of(item("evaporating_basin")));
    public static final EmiRecipeCategory SIMPLE_ALCHEMY = new EmiRecipeCategory(id("alchemy_simple"), EmiStack.of(item("condenser")));
    public static final EmiRecipeCategory ADVANCED_ALCHEMY = new EmiRecipeCategory(id("alchemy_advanced"), EmiStack.of(item("condenser_advanced")));
    public static final EmiRecipeCategory BREWING = new EmiRecipeCategory(id("brewing"), EmiStack.of(item("brewing_barrel")));
    public static final EmiRecipeCategory CABINET = new EmiRecipeCategory(id("cabinet"), EmiStack.of(item("cabinet")));
    public static final EmiRecipeCategory OLIVE_OILING = new EmiRecipeCategory(id("olive_oiling"), EmiStack.of(item("fluid_bottle_olive_oil")));
    public static final EmiRecipeCategory VANTA_OILING = new EmiRecipeCategory(id("vanta_oiling"), EmiStack.of(item("fluid_bottle_vanta_oil")));

    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(CRUSHING);
        registry.addCategory(EVAPORATING);
        registry.addCategory(SIMPLE_ALCHEMY);
        registry.addCategory(ADVANCED_ALCHEMY);
        registry.addCategory(BREWING);
        registry.addCategory(CABINET);
        registry.addCategory(OLIVE_OILING);
        registry.addCategory(VANTA_OILING);

        registry.addWorkstation(CRUSHING, EmiStack.of(item("crushing_tub")));
        registry.addWorkstation(EVAPORATING, EmiStack.of(item("evaporating_basin")));
        // The advanced condenser is listed as a workstation for simple alchemy as well as for its
        // own category, mirroring the JEI catalysts.
        registry.addWorkstation(SIMPLE_ALCHEMY, EmiStack.of(item("condenser")));
        registry.addWorkstation(SIMPLE_ALCHEMY, EmiStack.of(item("condenser_advanced")));
        registry.addWorkstation(ADVANCED_ALCHEMY, EmiStack.of(item("condenser_advanced")));
        registry.addWorkstation(BREWING, EmiStack.of(item("brewing_barrel")));
        registry.addWorkstation(CABINET, EmiStack.of(item("cabinet")));
        registry.addWorkstation(OLIVE_OILING, EmiStack.of(item("fluid_bottle_olive_oil")));
        registry.addWorkstation(VANTA_OILING, EmiStack.of(item("fluid_bottle_vanta_oil")));

        // Width and height are the display size in pixels given to every recipe in the category,
        // for example 108 by 64 for crushing.
        add(registry, CRUSHING, "crushing_tub", RusticViewerRecipes.crushing(), 108, 64);
        add(registry, EVAPORATING, "evaporating", RusticViewerRecipes.evaporating(), 108, 64);
        add(registry, SIMPLE_ALCHEMY, "alchemy_simple", RusticViewerRecipes.basicAlchemy(), 130, 79);
        add(registry, ADVANCED_ALCHEMY, "alchemy_advanced", RusticViewerRecipes.advancedAlchemy(), 130, 79);
        add(registry, BREWING, "brewing", RusticViewerRecipes.brewing(), 130, 80);
        add(registry, CABINET, "cabinet", RusticViewerRecipes.cabinet(), 108, 72);
        add(registry, OLIVE_OILING, "olive_oiling", RusticViewerRecipes.oliveOiling(), 126, 54);
        add(registry, VANTA_OILING, "vanta_oiling", RusticViewerRecipes.vantaOiling(), 150, 54);
    }

    /**
     * Recipe ids come from list position, so the third crushing recipe becomes
     * rustic:/emi/crushing_tub/2; reordering the source list changes which id each recipe gets. An
     * empty list adds nothing.
     */
    private static void add(EmiRegistry registry, EmiRecipeCategory category, String path, List<RusticViewerRecipe> recipes, int width, int height) {
        for (int i = 0; i < recipes.size(); i++) {
            registry.addRecipe(new RusticEmiRecipe(category, id("/emi/" + path + "/" + i), recipes.get(i), width, height));
        }
    }
}
