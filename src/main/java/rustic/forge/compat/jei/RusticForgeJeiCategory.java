/*
 * One JEI category shape shared by every Rustic recipe type. The constructor fixes the type,
 * title, background and icon once. setRecipe then lays out each wrapped viewer recipe by copying
 * its slots' positions and item stacks into JEI's layout builder.
 */
package rustic.forge.compat.jei;

import javax.annotation.Nullable;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import rustic.forge.compat.viewer.RusticForgeViewerRecipe;

public final class RusticForgeJeiCategory implements IRecipeCategory<RusticForgeJeiRecipe> {
    private final RecipeType<RusticForgeJeiRecipe> type;
    private final Component title;
    private final IDrawable background;
    private final IDrawable icon;

    public RusticForgeJeiCategory(IGuiHelper gui, RecipeType<RusticForgeJeiRecipe> type, String titleKey,
            @Nullable ResourceLocation texture, int width, int height, ItemStack iconStack) {
        this.type = type;
        this.title = Component.m_237115_(titleKey);
        // With no texture the background is an empty area of the given size. Otherwise it is the
        // width-by-height region cut from the texture's top-left corner, e.g. 108 by 64 pixels
        // starting at (0, 0).
        this.background = texture == null
                ? gui.createBlankDrawable(width, height)
                : gui.createDrawable(texture, 0, 0, width, height);
        this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK, iconStack);
    }

    @Override
    public RecipeType<RusticForgeJeiRecipe> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    @Nullable
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RusticForgeJeiRecipe recipe, IFocusGroup focuses) {
        // Slots are added in the order the display lists them, each at its own x and y.
        for (RusticForgeViewerRecipe.Slot slot : recipe.display().slots()) {
            // Only slots marked INPUT become JEI inputs; every other role is shown as an output.
            RecipeIngredientRole role = slot.role() == RusticForgeViewerRecipe.Role.INPUT
                    ? RecipeIngredientRole.INPUT
                    : RecipeIngredientRole.OUTPUT;
            builder.addSlot(role, slot.x(), slot.y()).addItemStacks(slot.stacks());
        }
    }
}
