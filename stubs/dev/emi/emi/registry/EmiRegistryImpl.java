// Stand-in for EMI's loading: creates the emi entrypoints, hands each plugin the registry and keeps what they add, as EMI's screens read it.
package dev.emi.emi.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import net.fabricmc.loader.api.FabricLoader;

public final class EmiRegistryImpl implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    public final List<EmiStack> stacks = new ArrayList<>();

    /** Loads EMI: each plugin registers in turn. */
    public static EmiRegistryImpl load() {
        EmiRegistryImpl registry = new EmiRegistryImpl();
        for (EmiPlugin plugin : FabricLoader.getInstance().getEntrypoints("emi", EmiPlugin.class))
            plugin.register(registry);
        return registry;
    }

    /** The recipes shown in the category. */
    public List<EmiRecipe> recipes(EmiRecipeCategory category) {
        return recipes.stream().filter(recipe -> recipe.getCategory() == category).toList();
    }

    @Override
    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    @Override
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, key -> new ArrayList<>()).add(workstation);
    }

    @Override
    public void addRecipe(EmiRecipe recipe) {
        recipes.add(recipe);
    }

    @Override
    public void addEmiStack(EmiStack stack) {
        stacks.add(stack);
    }
}
