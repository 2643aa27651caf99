// Stand-in for EMI's EmiIngredient: what a slot accepts, one stack or any of several.
package dev.emi.emi.api.stack;

import java.util.List;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();

    /** Any of the ingredients' stacks. */
    static EmiIngredient of(List<? extends EmiIngredient> ingredients) {
        // Always builds a new flattened ingredient, whereas EMI returns the sole ingredient for
        // one and EmiStack.EMPTY for none.
        List<EmiStack> stacks = ingredients.stream().flatMap(ingredient -> ingredient.getEmiStacks().stream()).toList();
        return () -> stacks;
    }
}
