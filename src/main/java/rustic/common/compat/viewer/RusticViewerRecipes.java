/*
 * Builds recipe viewer entries for crushing, evaporating, basic and advanced alchemy, and brewing,
 * turning recipe data into lists of positioned input and output slots. Crushing and brewing probe
 * fixed ingredient lists against the game's recipe lookups and skip any that yield nothing.
 * Alchemy walks the recipe lists it gets from the game directly. Fluids appear as bottle items
 * renamed with a translated fluid name and an amount in millibuckets. Each public method returns
 * an unmodifiable list built fresh on each call.
 */
package rustic.common.compat.viewer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import rustic.common.game.RusticAlchemyRecipes;
import rustic.common.game.RusticBasicItemsHolder;
import rustic.common.game.RusticBrewingRecipes;
import rustic.common.game.RusticCrushingTubRecipes;

public final class RusticViewerRecipes {

	private RusticViewerRecipes() {
	}

	/**
	 * Returns an empty stack when the holder has no item under this id, so missing content becomes
	 * an empty stack instead of failing.
	 */
	private static ItemStack item(String id) {
		var item = RusticBasicItemsHolder.item(id);
		return item == null ? ItemStack.EMPTY : new ItemStack(item);
	}

	/**
	 * Water maps to a vanilla potion item and other fluids to the item fluid_bottle_<name>. For
	 * example, fluid("honey", 1000) gets the custom name from key fluid.rustic.honey followed by "
	 * (1000 mB)". Empty stacks are left unnamed.
	 */
	private static ItemStack fluid(String name, int mb) {
		var stack = name.equals("water") ? new ItemStack(Items.POTION) : item("fluid_bottle_" + name);
		if (!stack.isEmpty())
			stack.set(DataComponents.CUSTOM_NAME,
					Component.translatable("fluid.rustic." + name).append(Component.literal(" (" + mb + " mB)")));
		return stack;
	}

	private static RusticViewerRecipe.Slot in(int x, int y, ItemStack item) {
		return new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, x, y, item);
	}

	private static RusticViewerRecipe.Slot out(int x, int y, ItemStack item) {
		return new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, x, y, item);
	}

	/**
	 * Treats null and air as nothing, so optional recipe parts become empty stacks.
	 */
	private static ItemStack stack(Item item) {
		return item == null || item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
	}

	public static List<RusticViewerRecipe> crushing() {
		List<RusticViewerRecipe> recipes = new ArrayList<>();
		for (ItemStack ingredient : List.of(
				item("olives"), item("ironberries"), item("wildberries"), item("grapes"), new ItemStack(Items.APPLE),
				item("honeycomb"), new ItemStack(Items.GOLDEN_APPLE), new ItemStack(Items.ENCHANTED_GOLDEN_APPLE),
				item("vanta_lily"), new ItemStack(Items.SUGAR_CANE))) {
			// Drops ingredients whose item is not registered, as well as those with no crushing
			// recipe.
			if (ingredient.isEmpty())
				continue;
			var pressing = RusticCrushingTubRecipes.find(ingredient);
			if (pressing == null)
				continue;

			List<RusticViewerRecipe.Slot> slots = new ArrayList<>();
			slots.add(in(21, 24, ingredient));
			slots.add(out(72, 7, fluid(pressing.fluid(), pressing.amount())));
			// The byproduct slot is added only when the pressing yields one, and a copy is placed
			// there so that the recipe's own stack is left untouched.
			if (!pressing.byproduct().isEmpty())
				slots.add(out(72, 43, pressing.byproduct().copy()));
			// Ids are numbered by how many recipes have been kept so far, so skipped ingredients
			// leave no gaps: crushing_0, crushing_1, and so on.
			recipes.add(new RusticViewerRecipe("crushing_" + recipes.size(), List.copyOf(slots)));
		}
		return List.copyOf(recipes);
	}

	/**
	 * Two fixed entries: 500 mB of ironberry juice gives tiny iron dust, and 100 mB of golden
	 * apple juice gives gold dust.
	 */
	public static List<RusticViewerRecipe> evaporating() {
		return List.of(new RusticViewerRecipe("tiny_iron",
				List.of(in(22, 19, fluid("ironberry_juice", 500)), out(72, 20, item("dust_tiny_iron")))),
				new RusticViewerRecipe("gold", List.of(in(22, 19, fluid("golden_apple_juice", 100)),
						out(72, 20, item("dust_gold")))));
	}

	/**
	 * Every basic recipe shares one layout: a glass bottle and a water bucket as fixed inputs,
	 * ingredients a and b at the left, and the result's bottle as output.
	 */
	public static List<RusticViewerRecipe> basicAlchemy() {
		List<RusticViewerRecipe> recipes = new ArrayList<>();
		for (var r : RusticAlchemyRecipes.basicRecipes())
			recipes.add(new RusticViewerRecipe(r.id(), List.of(
					in(83, 4, new ItemStack(Items.GLASS_BOTTLE)),
					in(4, 44, stack(r.a())),
					in(4, 20, stack(r.b())),
					in(111, 25, new ItemStack(Items.WATER_BUCKET)),
					out(83, 33, r.result().bottle()))));
		return List.copyOf(recipes);
	}

	public static List<RusticViewerRecipe> advancedAlchemy() {
		List<RusticViewerRecipe> recipes = new ArrayList<>();
		for (var r : RusticAlchemyRecipes.advancedRecipes()) {
			List<RusticViewerRecipe.Slot> slots = new ArrayList<>();
			slots.add(in(83, 4, new ItemStack(Items.GLASS_BOTTLE)));
			slots.add(in(4, 56, stack(r.a())));
			slots.add(in(4, 32, stack(r.b())));
			// The third ingredient and the modifier are optional. When one is absent its slot is
			// left out instead of being shown empty, so the slot count differs from recipe to
			// recipe.
			if (r.c() != Items.AIR)
				slots.add(in(4, 8, stack(r.c())));
			if (r.modifier() != null)
				slots.add(in(42, 2, stack(r.modifier())));
			slots.add(in(111, 25, new ItemStack(Items.WATER_BUCKET)));
			slots.add(out(83, 33, r.result().bottle()));
			recipes.add(new RusticViewerRecipe(r.id(), List.copyOf(slots)));
		}
		return List.copyOf(recipes);
	}

	public static List<RusticViewerRecipe> brewing() {
		List<RusticViewerRecipe> recipes = new ArrayList<>();
		for (String source : List.of("ale_wort", "apple_juice", "ironberry_juice", "honey", "wildberry_juice",
				"grape_juice", "golden_apple_juice")) {
			// Sources with no brewing result are skipped. Ids read as <source>_to_<result>, and
			// both sides are shown at 1000 mB.
			String result = RusticBrewingRecipes.result(source);
			if (result == null)
				continue;
			recipes.add(new RusticViewerRecipe(source + "_to_" + result,
					List.of(in(19, 18, fluid(source, 1000)), out(75, 18, fluid(result, 1000)))));
		}
		return List.copyOf(recipes);
	}
}
