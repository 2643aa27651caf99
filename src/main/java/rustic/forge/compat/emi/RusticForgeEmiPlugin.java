/*
 * Registers Rustic's machine recipes with EMI: eight categories, each with the items that act as
 * its workstation, and one EMI recipe per entry of the matching RusticForgeViewerRecipes list.
 * Category icons and workstation stacks come from RusticForgeContent item lookups. The category
 * constants are built when the class initializes, so those items must resolve by then. Each
 * category has a fixed display size, which is handed to every RusticForgeEmiRecipe in it.
 */
package rustic.forge.compat.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import rustic.forge.compat.viewer.RusticForgeViewerRecipe;
import rustic.forge.compat.viewer.RusticForgeViewerRecipes;
import rustic.forge.registry.RusticForgeContent;

@EmiEntrypoint
public final class RusticForgeEmiPlugin implements EmiPlugin {
    private static ResourceLocation id(String path) { return new ResourceLocation("rustic", path); }
    private static ItemStack item(String id) { return new ItemStack(RusticForgeContent.item(id)); }

    /**
     * Category ids are in the rustic namespace, e.g. id("crushing_tub") gives rustic:crushing_tub,
     * and each icon is the same item registered as that category's workstation.
     */
    public static final EmiRecipeCategory CRUSHING =
        new EmiRecipeCategory(id("crushing_tub"), EmiStack.of(item("crushing_tub")));
    public static final EmiRecipeCategory EVAPORATING =
        new EmiRecipeCategory(id("evaporating"), EmiStack.of(item("evaporating_basin")));
    public static final EmiRecipeCategory SIMPLE_ALCHEMY =
        new EmiRecipeCategory(id("alchemy_simple"), EmiStack.of(item("condenser")));
    public static final EmiRecipeCategory ADVANCED_ALCHEMY =
        new EmiRecipeCategory(id("alchemy_advanced"), EmiStack.of(item("condenser_advanced")));
    public static final EmiRecipeCategory BREWING =
        new EmiRecipeCategory(id("brewing"), EmiStack.of(item("brewing_barrel")));
    public static final EmiRecipeCategory CABINET =
        new EmiRecipeCategory(id("cabinet"), EmiStack.of(item("cabinet")));
    public static final EmiRecipeCategory OLIVE_OILING =
        new EmiRecipeCategory(id("olive_oiling"), EmiStack.of(item("fluid_bottle_olive_oil")));
    public static final EmiRecipeCategory VANTA_OILING =
        new EmiRecipeCategory(id("vanta_oiling"), EmiStack.of(item("fluid_bottle_vanta_oil")));

    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(CRUSHING); registry.addCategory(EVAPORATING);
        registry.addCategory(SIMPLE_ALCHEMY); registry.addCategory(ADVANCED_ALCHEMY);
        registry.addCategory(BREWING); registry.addCategory(CABINET);
        registry.addCategory(OLIVE_OILING); registry.addCategory(VANTA_OILING);
        registry.addWorkstation(CRUSHING, EmiStack.of(item("crushing_tub")));
        registry.addWorkstation(EVAPORATING, EmiStack.of(item("evaporating_basin")));
        registry.addWorkstation(SIMPLE_ALCHEMY, EmiStack.of(item("condenser")));
        // The advanced condenser is a workstation for both alchemy categories, while the basic
        // condenser serves only the simple one.
        registry.addWorkstation(SIMPLE_ALCHEMY, EmiStack.of(item("condenser_advanced")));
        registry.addWorkstation(ADVANCED_ALCHEMY, EmiStack.of(item("condenser_advanced")));
        registry.addWorkstation(BREWING, EmiStack.of(item("brewing_barrel")));
        registry.addWorkstation(CABINET, EmiStack.of(item("cabinet")));
        registry.addWorkstation(OLIVE_OILING, EmiStack.of(item("fluid_bottle_olive_oil")));
        registry.addWorkstation(VANTA_OILING, EmiStack.of(item("fluid_bottle_vanta_oil")));

        // The two trailing numbers are the display width and height given to every recipe of the
        // category. The alchemy and brewing panels are larger than the crushing, evaporating and
        // cabinet ones.
        add(registry, CRUSHING, "crushing_tub", RusticForgeViewerRecipes.crushing(), 108, 64);
        add(registry, EVAPORATING, "evaporating", RusticForgeViewerRecipes.evaporating(), 108, 64);
        add(registry, SIMPLE_ALCHEMY, "alchemy_simple", RusticForgeViewerRecipes.basicAlchemy(), 130, 79);
        add(registry, ADVANCED_ALCHEMY, "alchemy_advanced", RusticForgeViewerRecipes.advancedAlchemy(), 130, 79);
        add(registry, BREWING, "brewing", RusticForgeViewerRecipes.brewing(), 130, 80);
        add(registry, CABINET, "cabinet", RusticForgeViewerRecipes.cabinet(), 108, 72);
        add(registry, OLIVE_OILING, "olive_oiling", RusticForgeViewerRecipes.oliveOiling(), 126, 54);
        add(registry, VANTA_OILING, "vanta_oiling", RusticForgeViewerRecipes.vantaOiling(), 150, 54);
    }

    /**
     * Ids come from the list index, so the third crushing recipe becomes
     * rustic:emi/crushing_tub/2. Reordering a viewer list changes which recipe owns which id, and
     * an empty list adds nothing.
     */
    private static void add(EmiRegistry registry, EmiRecipeCategory category, String path,
                             List<RusticForgeViewerRecipe> recipes, int width, int height) {
        for (int i = 0; i < recipes.size(); i++) {
            registry.addRecipe(new RusticForgeEmiRecipe(
                category, id("emi/" + path + "/" + i), recipes.get(i), width, height));
        }
    }
}
