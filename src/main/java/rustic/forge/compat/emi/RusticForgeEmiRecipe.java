/*
 * Adapts one RusticForgeViewerRecipe to EMI's recipe interface. The input and output lists are
 * derived from the slot roles on every call, and addWidgets lays out each slot at the coordinates
 * the viewer recipe gives. The category, id and panel size come from the plugin.
 */
package rustic.forge.compat.emi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import rustic.forge.compat.viewer.RusticForgeViewerRecipe;

public final class RusticForgeEmiRecipe implements EmiRecipe {
    private final EmiRecipeCategory category;
    private final ResourceLocation id;
    private final RusticForgeViewerRecipe display;
    private final int width, height;

    public RusticForgeEmiRecipe(EmiRecipeCategory category, ResourceLocation id,
                                 RusticForgeViewerRecipe display, int width, int height) {
        this.category = category; this.id = id; this.display = display;
        this.width = width; this.height = height;
    }

    /**
     * All stacks in a slot become one ingredient, so a slot that lists several stacks offers them
     * as alternatives.
     */
    private static EmiIngredient ingredient(RusticForgeViewerRecipe.Slot slot) {
        List<EmiStack> stacks = slot.stacks().stream().map(EmiStack::of).toList();
        return EmiIngredient.of(stacks);
    }

    @Override public EmiRecipeCategory getCategory() { return category; }
    @Override public ResourceLocation getId() { return id; }

    @Override public List<EmiIngredient> getInputs() {
        List<EmiIngredient> out = new ArrayList<>();
        for (RusticForgeViewerRecipe.Slot slot : display.slots()) {
            // Only INPUT slots count. A slot is also skipped when every one of its stacks
            // satisfies the ItemStack predicate, and that includes a slot with no stacks, since
            // allMatch on an empty stream is true.
            if (slot.role() != RusticForgeViewerRecipe.Role.INPUT
                    || slot.stacks().stream().allMatch(ItemStack::m_41619_)) continue;
            out.add(ingredient(slot));
        }
        return out;
    }

    @Override public List<EmiStack> getOutputs() {
        List<EmiStack> out = new ArrayList<>();
        for (RusticForgeViewerRecipe.Slot slot : display.slots()) {
            // Only the first stack of each OUTPUT slot is reported, and output slots with no
            // stacks are skipped.
            if (slot.role() == RusticForgeViewerRecipe.Role.OUTPUT && !slot.stacks().isEmpty()) {
                out.add(EmiStack.of(slot.stacks().get(0)));
            }
        }
        return out;
    }

    @Override public int getDisplayWidth() { return width; }
    @Override public int getDisplayHeight() { return height; }

    @Override public void addWidgets(WidgetHolder widgets) {
        for (RusticForgeViewerRecipe.Slot slot : display.slots()) {
            // Unlike getInputs, this gives every slot a widget whatever its role or contents.
            // recipeContext on output slots ties them to this recipe.
            SlotWidget widget =
                widgets.addSlot(ingredient(slot), slot.x(), slot.y());
            if (slot.role() == RusticForgeViewerRecipe.Role.OUTPUT) widget.recipeContext(this);
        }
    }
}
