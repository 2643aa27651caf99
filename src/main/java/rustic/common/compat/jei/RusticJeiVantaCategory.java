/*
 * Lays out one Vanta oiling example in a fixed 116 by 60 panel. The weapon and oil come first,
 * then one slot per potion in the example, and the oiled weapon sits on the right. The category is
 * bound to RusticJeiPlugin.VANTA and draws only its background, so everything that varies comes
 * from the recipe record.
 */
package rustic.common.compat.jei;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Renders Vanta oiling examples: the weapon, the oil and one slot per potion
 * as inputs, with the oiled weapon in the output slot.
 */
public final class RusticJeiVantaCategory implements IRecipeCategory<RusticJeiVantaRecipe> {
    private final IDrawable icon;
    private final IDrawable background;

    public RusticJeiVantaCategory(IGuiHelper gui) {
        icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(Items.CRAFTING_TABLE));
        background = gui.createDrawable(Identifier.fromNamespaceAndPath(
                "rustic", "textures/gui/jei_vanta_oiling.png"), 0, 0, 116, 60);
    }

    @Override public RecipeType<RusticJeiVantaRecipe> getRecipeType() { return RusticJeiPlugin.VANTA; }
    public Component getTitle() { return Component.translatable("rustic.jei.recipe.vanta_oiling"); }
    public IDrawable getIcon() { return icon; }
    /**
     * Width and height are the same 116 by 60 used for the background crop in the constructor.
     */
    public int getWidth() { return 116; }
    public int getHeight() { return 60; }

    @Override
    public void draw(RusticJeiVantaRecipe recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics,
                     double mouseX, double mouseY) {
        background.draw(graphics, 0, 0);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RusticJeiVantaRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 5, 2).addItemStack(recipe.weapon());
        builder.addSlot(RecipeIngredientRole.INPUT, 24, 2).addItemStack(recipe.oil());
        // Potion slots continue after the weapon and oil in a three-column grid with a 19-pixel
        // pitch: the weapon is index 0, the oil index 1, and potion n takes index n + 2. With four
        // potions, indices 2 to 5 land at (43, 2), (5, 21), (24, 21) and (43, 21). Each potion
        // slot cycles through the same alternatives.
        for (int n = 0; n < recipe.potionCount(); n++) {
            int index = n + 2;
            builder.addSlot(RecipeIngredientRole.INPUT, 5 + index % 3 * 19, 2 + index / 3 * 19)
                    .addItemStacks(recipe.alternatives());
        }
        // The output slot sits at (92, 21), to the right of the grid.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 92, 21).addItemStack(recipe.output());
    }
}
