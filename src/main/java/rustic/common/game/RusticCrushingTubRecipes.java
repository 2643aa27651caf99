/*
 * Maps an item to the fluid, amount and optional byproduct that one crush yields. find checks in
 * order, takes the first match, and returns null for empty or unknown input. bottle maps a fluid
 * name to its filled-bottle item.
 */
package rustic.common.game;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RusticCrushingTubRecipes {
	public record Pressing(String fluid, int amount, ItemStack byproduct) {
	}

	private RusticCrushingTubRecipes() {
	}

	public static Pressing find(ItemStack input) {
		if (input.isEmpty())
			return null;
		if (input.is(RusticCrushingTubContent.item("olives")))
			return result("olive_oil", 250);
		if (input.is(RusticCrushingTubContent.item("ironberries")))
			return result("ironberry_juice", 250);
		if (input.is(RusticCrushingTubContent.item("wildberries")))
			return result("wildberry_juice", 250);
		if (input.is(RusticCrushingTubContent.item("grapes")))
			return result("grape_juice", 250);
		// Apples and both golden apples also drop one apple seed item per crush.
		if (input.is(Items.APPLE))
			return new Pressing("apple_juice", 250, new ItemStack(RusticCrushingTubContent.item("apple_seeds")));
		if (input.is(RusticCrushingTubContent.item("honeycomb")))
			return result("honey", 250);
		if (input.is(Items.GOLDEN_APPLE))
			return new Pressing("golden_apple_juice", 100,
					new ItemStack(RusticCrushingTubContent.item("apple_seeds")));
		if (input.is(Items.ENCHANTED_GOLDEN_APPLE))
			return new Pressing("golden_apple_juice", 1_000,
					new ItemStack(RusticCrushingTubContent.item("apple_seeds")));
		if (input.is(RusticCrushingTubContent.item("vanta_lily")))
			return result("vanta_oil", 250);
		// Sugar cane yields water plus two sugar.
		if (input.is(Items.SUGAR_CANE))
			return new Pressing("water", 250, new ItemStack(Items.SUGAR, 2));
		return null;
	}

	private static Pressing result(String fluid, int amount) {
		return new Pressing(fluid, amount, ItemStack.EMPTY);
	}

	public static ItemStack bottle(String fluid) {
		if (fluid.equals("water"))
			return ItemStack.EMPTY;
		// Looks up the item by "fluid_bottle_" plus the fluid name, for example
		// "fluid_bottle_olive_oil"; water gives an empty stack.
		return new ItemStack(RusticCrushingTubContent.item("fluid_bottle_" + fluid));
	}
}
