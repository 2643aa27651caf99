/*
 * Adapts one RusticViewerRecipe to EMI's recipe interface, holding the category, id and display
 * size chosen by RusticEmiPlugin. Inputs and outputs are read again from the recipe's slot list on
 * each call and split by role. addWidgets picks a background from the category id path and places
 * every slot at that slot's own coordinates.
 */
package rustic.common.compat.emi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

import rustic.common.compat.viewer.RusticViewerRecipe;

public final class RusticEmiRecipe implements EmiRecipe {
	private final EmiRecipeCategory category;
	private final Identifier id;
	private final RusticViewerRecipe recipe;
	private final int width, height;

	public RusticEmiRecipe(EmiRecipeCategory category, Identifier id, RusticViewerRecipe recipe, int width, int height) {
		this.category = category;
		this.id = id;
		this.recipe = recipe;
		this.width = width;
		this.height = height;
	}

	@Override
	public EmiRecipeCategory getCategory() {
		return category;
	}

	@Override
	public Identifier getId() {
		return id;
	}

	@Override
	public List<EmiIngredient> getInputs() {
		// Only INPUT slots with a non-empty stack are counted; getOutputs applies the same filter
		// to OUTPUT slots.
		List<EmiIngredient> result = new ArrayList<>();
		for (RusticViewerRecipe.Slot s : recipe.slots()) {
			if (s.role() == RusticViewerRecipe.Role.INPUT && !s.stack().isEmpty()) {
				result.add(EmiStack.of(s.stack()));
			}
		}
		return result;
	}

	@Override
	public List<EmiStack> getOutputs() {
		List<EmiStack> result = new ArrayList<>();
		for (RusticViewerRecipe.Slot s : recipe.slots()) {
			if (s.role() == RusticViewerRecipe.Role.OUTPUT && !s.stack().isEmpty()) {
				result.add(EmiStack.of(s.stack()));
			}
		}
		return result;
	}

	@Override
	public int getDisplayWidth() {
		return width;
	}

	@Override
	public int getDisplayHeight() {
		return height;
	}

	@Override
	public void addWidgets(WidgetHolder widgets) {
		// The background depends on the category path set in RusticEmiPlugin; any other path
		// leaves gui null, and the recipe draws with no background.
		String gui = switch (category.getId().getPath()) {
			case "crushing_tub" -> "jei_crushing_tub";
			case "evaporating" -> "jei_evaporating_basin";
			case "alchemy_simple" -> "jei_alchemy_simple";
			case "alchemy_advanced" -> "jei_alchemy_advanced";
			case "brewing" -> "jei_brewing";
			default -> null;
		};
		// The region is cut from the texture's top-left corner at the recipe's own size, e.g. 108
		// by 64 for crushing.
		if (gui != null) widgets.addTexture(new EmiTexture(Identifier.fromNamespaceAndPath("rustic", "textures/gui/" + gui + ".png"), 0, 0, width, height), 0, 0);
		for (RusticViewerRecipe.Slot slot : recipe.slots()) {
			// Every slot is placed, empty ones included, unlike in getInputs and getOutputs.
			SlotWidget w = widgets.addSlot(EmiStack.of(slot.stack()), slot.x(), slot.y());
			if (slot.role() == RusticViewerRecipe.Role.OUTPUT) {
				// Only output slots are tied to this recipe through recipeContext.
				w.recipeContext(this);
			}
		}
	}
}
