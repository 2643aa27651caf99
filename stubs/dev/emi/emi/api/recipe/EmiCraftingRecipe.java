// Stand-in for EMI's EmiCraftingRecipe: a crafting-table recipe shown in EMI's crafting category, inputs on a 3x3 grid.
package dev.emi.emi.api.recipe;

import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;
import net.minecraft.resources.Identifier;

public class EmiCraftingRecipe implements EmiRecipe {
    private final List<EmiIngredient> input;
    private final EmiStack output;
    private final Identifier id;
    private final boolean shapeless;

    public EmiCraftingRecipe(List<EmiIngredient> input, EmiStack output, Identifier id, boolean shapeless) {
        this.input = input;
        this.output = output;
        this.id = id;
        this.shapeless = shapeless;
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return VanillaEmiRecipeCategories.CRAFTING;
    }

    @Override
    public Identifier getId() {
        return id;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return input;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return List.of(output);
    }

    @Override
    public int getDisplayWidth() {
        return 118;
    }

    @Override
    public int getDisplayHeight() {
        return 54;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        for (int i = 0; i < 9; i++)
            widgets.addSlot(i < input.size() ? input.get(i) : EmiIngredient.of(List.of()), i % 3 * 18, i / 3 * 18);
        // The shapeless flag is stored but never drawn here, and no arrow texture is added; EMI's
        // own class draws an arrow and a shapeless icon and makes the output slot large.
        widgets.addSlot(output, 92, 14).recipeContext(this);
    }
}
