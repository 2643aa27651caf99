/*
 * Describes one Rustic recipe type to JEI: its title, background, icon and slot layout. The
 * background and icon are built once in the constructor from the JEI GUI helper, while setRecipe
 * lays out each recipe's slots from the shared RusticViewerRecipe data.
 */
package rustic.fabric.compat.jei;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

import rustic.fabric.compat.viewer.RusticViewerRecipe;

public final class RusticJeiCategory implements IRecipeCategory<RusticJeiRecipe> {
    private final RecipeType<RusticJeiRecipe> type;
    private final class_2561 title;
    private final IDrawable background;
    private final IDrawable icon;

    public RusticJeiCategory(IGuiHelper gui, RecipeType<RusticJeiRecipe> type, String titleKey, class_2960 texture, int width, int height, class_1799 iconStack) {
        this.type = type;
        this.title = class_2561.method_43471(titleKey);
        // A null texture gives a blank background of the given size; otherwise a width by height
        // region is cut from the texture's top-left corner, for example 108 by 64 pixels for
        // crushing.
        this.background = texture == null ? gui.createBlankDrawable(width, height) : gui.createDrawable(texture, 0, 0, width, height);
        this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK, iconStack);
    }

    @Override public RecipeType<RusticJeiRecipe> getRecipeType() { return type; }
    @Override public class_2561 getTitle() { return title; }
    @Override public IDrawable getBackground() { return background; }
    @Override public @Nullable IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RusticJeiRecipe recipe, IFocusGroup focuses) {
        for (RusticViewerRecipe.Slot slot : recipe.display().slots()) {
            // Any role other than INPUT is shown as an output, and each slot keeps its full stack
            // list and its own position.
            RecipeIngredientRole role = slot.role() == RusticViewerRecipe.Role.INPUT ? RecipeIngredientRole.INPUT : RecipeIngredientRole.OUTPUT;
            builder.addSlot(role, slot.x(), slot.y()).addItemStacks(slot.stacks());
        }
    }
}
