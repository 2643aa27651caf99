// Stand-in for EMI's VanillaEmiRecipeCategories: EMI's own crafting category.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiStack;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;

public final class VanillaEmiRecipeCategories {
    public static final EmiRecipeCategory CRAFTING = new EmiRecipeCategory(Identifier.withDefaultNamespace("crafting"),
            EmiStack.of(Items.CRAFTING_TABLE));

    private VanillaEmiRecipeCategories() {
    }
}
