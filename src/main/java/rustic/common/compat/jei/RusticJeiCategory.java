/*
 * Adapts the shared viewer recipes to JEI for five Rustic recipe families. Each instance holds its
 * type, translated title, workstation icon and background. setRecipe turns each non-empty viewer
 * slot into a JEI slot at that slot's own coordinates. The background is chosen from the title key
 * when the category is built, so draw only paints that fixed image and all slot placement comes
 * from the viewer data.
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

import rustic.common.compat.viewer.RusticViewerRecipe;

/** JEI category adapter for shared Rustic viewer recipes. */
public final class RusticJeiCategory implements IRecipeCategory<RusticJeiRecipe> {

    private final RecipeType<RusticJeiRecipe> type;
    private final Component title;
    private final IDrawable icon;
    private final IDrawable background;
    private final int width;
    private final int height;

    public RusticJeiCategory(IGuiHelper gui, RecipeType<RusticJeiRecipe> type, String titleKey,
                             ItemStack workstation, int width, int height) {
        this.type = type;
        this.title = Component.translatable(titleKey);
        this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK, workstation);
        // Maps the title key to a texture name under textures/gui. Any key not listed here throws,
        // so a new family needs its own case before its category can be constructed.
        String texture = switch (titleKey) {
            case "rustic.jei.recipe.crushing_tub" -> "jei_crushing_tub";
            case "rustic.jei.recipe.evaporating" -> "jei_evaporating_basin";
            case "rustic.jei.recipe.simple_alchemy" -> "jei_alchemy_simple";
            case "rustic.jei.recipe.advanced_alchemy" -> "jei_alchemy_advanced";
            case "rustic.jei.recipe.brewing" -> "jei_brewing";
            default -> throw new IllegalArgumentException("Unknown Rustic JEI category: " + titleKey);
        };
        // Takes the region starting at (0, 0) with the same width and height that getWidth and
        // getHeight report; simple alchemy, for example, crops 130 by 79.
        this.background = gui.createDrawable(
                Identifier.fromNamespaceAndPath("rustic", "textures/gui/" + texture + ".png"), 0, 0, width, height);
        this.width = width;
        this.height = height;
    }

    @Override public RecipeType<RusticJeiRecipe> getRecipeType() { return type; }
    public Component getTitle() { return title; }
    public IDrawable getIcon() { return icon; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    @Override
    public void draw(RusticJeiRecipe recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        background.draw(graphics, 0, 0);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RusticJeiRecipe recipe, IFocusGroup focuses) {
        for (RusticViewerRecipe.Slot s : recipe.display().slots()) {
            // An empty stack gets no slot at all, so an empty viewer slot leaves only the
            // background showing rather than an empty interactive slot.
            if (s.stack().isEmpty()) continue;
            // Only the INPUT role maps to a JEI input; every other viewer role becomes an output.
            builder.addSlot(s.role() == RusticViewerRecipe.Role.INPUT
                            ? RecipeIngredientRole.INPUT : RecipeIngredientRole.OUTPUT,
                    s.x(), s.y()).addItemStack(s.stack());
        }
    }
}
