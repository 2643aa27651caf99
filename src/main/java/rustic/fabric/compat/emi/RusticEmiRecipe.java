/*
 * Adapts one shared RusticViewerRecipe to EMI's recipe interface. Category, id and display size
 * are fixed at construction; inputs, outputs and widgets are rebuilt from the recipe's slot list
 * on each call, so slot positions and roles come straight from the shared data.
 */
package rustic.fabric.compat.emi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

import rustic.fabric.compat.viewer.RusticViewerRecipe;

public final class RusticEmiRecipe implements EmiRecipe {
    private final EmiRecipeCategory category;
    private final class_2960 id;
    private final RusticViewerRecipe display;
    private final int width;
    private final int height;

    public RusticEmiRecipe(EmiRecipeCategory category, class_2960 id, RusticViewerRecipe display, int width, int height) {
        this.category = category;
        this.id = id;
        this.display = display;
        this.width = width;
        this.height = height;
    }

    /**
     * All stacks in the slot become one EMI ingredient, so a slot listing several stacks is shown
     * as a single ingredient covering them all.
     */
    private static EmiIngredient ingredient(RusticViewerRecipe.Slot slot) {
        List<EmiStack> stacks = slot.stacks().stream().map(EmiStack::of).toList();
        return EmiIngredient.of(stacks);
    }

    @Override public EmiRecipeCategory getCategory() { return category; }
    @Override public class_2960 getId() { return id; }

    @Override
    public List<EmiIngredient> getInputs() {
        List<EmiIngredient> out = new ArrayList<>();
        for (RusticViewerRecipe.Slot s : display.slots()) {
            // Skips slots that are not inputs and slots whose stacks all pass method_7960;
            // allMatch is true on an empty list, so a slot with no stacks is skipped too.
            if (s.role() != RusticViewerRecipe.Role.INPUT || s.stacks().stream().allMatch(class_1799::method_7960)) continue;
            out.add(ingredient(s));
        }
        return out;
    }

    @Override
    public List<EmiStack> getOutputs() {
        List<EmiStack> out = new ArrayList<>();
        for (RusticViewerRecipe.Slot s : display.slots()) {
            // Only the first stack of each output slot counts as an output, and output slots with
            // no stacks are left out.
            if (s.role() == RusticViewerRecipe.Role.OUTPUT && !s.stacks().isEmpty()) out.add(EmiStack.of(s.stacks().get(0)));
        }
        return out;
    }

    @Override public int getDisplayWidth() { return width; }
    @Override public int getDisplayHeight() { return height; }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        for (RusticViewerRecipe.Slot s : display.slots()) {
            // Every slot gets a widget at its own position, including blank input slots left out
            // of getInputs; output widgets are tied to this recipe through recipeContext.
            SlotWidget widget = widgets.addSlot(ingredient(s), s.x(), s.y());
            if (s.role() == RusticViewerRecipe.Role.OUTPUT) widget.recipeContext(this);
        }
    }
}
