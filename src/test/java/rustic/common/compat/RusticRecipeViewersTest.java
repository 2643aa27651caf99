/*
 * Checks what the JEI and EMI plugins show for Rustic: categories with their recipe counts,
 * catalysts or workstations, click areas on Rustic screens, subtype handling for elixirs and
 * vases, extra elixir entries, and vanta oiling examples with their slot layout. Each test calls
 * level() first, then loads JEI with PluginLoader.load or EMI with EmiRegistryImpl.load. The
 * RECIPES table holds the expected recipe count per category id and is shared by both viewers.
 */
package rustic.common.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import dev.emi.emi.api.recipe.EmiCraftingRecipe;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.registry.EmiRegistryImpl;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import rustic.common.client.RusticAlchemyScreen;
import rustic.common.client.RusticBrewingBarrelScreen;
import rustic.common.compat.jei.RusticJeiPlugin;
import rustic.common.compat.jei.RusticJeiVantaRecipe;
import rustic.common.game.RusticVantaOil;

class RusticRecipeViewersTest {
	/**
	 * Map equality ignores order, but the EMI test picks its third category by index and expects
	 * it to be alchemy_simple.
	 */
	private static final Map<String, Integer> RECIPES = new LinkedHashMap<>();
	static {
		RECIPES.put("crushing_tub", 10);
		RECIPES.put("evaporating", 2);
		RECIPES.put("alchemy_simple", 5);
		RECIPES.put("alchemy_advanced", 26);
		RECIPES.put("brewing", 7);
	}

	@Test
	void jeiShowsEveryCategoryWithItsRecipesCatalystsAndClickAreas() {
		level();
		PluginLoader jei = PluginLoader.load();
		Map<String, Integer> shown = new LinkedHashMap<>();
		// Records each category's uid path with its recipe count.
		jei.categories.keySet().forEach(type -> shown.put(type.uid().getPath(), jei.recipes.get(type).size()));
		Map<String, Integer> expected = new LinkedHashMap<>(RECIPES);
		// JEI has one category beyond the shared table: 120 vanta oiling examples.
		expected.put("vanta_oiling_examples", 120);
		assertEquals(expected, shown);

		// Both condensers serve the simple category, and only the advanced one serves the advanced
		// category.
		assertEquals(List.of(item("condenser"), item("condenser_advanced")),
				jei.catalysts.get(RusticJeiPlugin.SIMPLE).stream().map(ItemStack::getItem).toList());
		assertEquals(List.of(item("condenser_advanced")),
				jei.catalysts.get(RusticJeiPlugin.ADVANCED).stream().map(ItemStack::getItem).toList());
		assertEquals(List.of(Items.CRAFTING_TABLE, item("fluid_bottle_vanta_oil")),
				jei.catalysts.get(RusticJeiPlugin.VANTA).stream().map(ItemStack::getItem).toList());
		// At (90, 40) on the brewing barrel screen the click area opens brewing; at (60, 40)
		// nothing opens; on the alchemy screen at (60, 40) both alchemy categories open.
		assertEquals(List.of(RusticJeiPlugin.BREWING), jei.clickedTypes(RusticBrewingBarrelScreen.class, 90, 40));
		assertEquals(List.of(), jei.clickedTypes(RusticBrewingBarrelScreen.class, 60, 40));
		assertEquals(List.of(RusticJeiPlugin.SIMPLE, RusticJeiPlugin.ADVANCED), jei.clickedTypes(RusticAlchemyScreen.class, 60, 40));
	}

	@Test
	void emiShowsTheSameCategoriesWithTheirWorkstations() {
		level();
		EmiRegistryImpl emi = EmiRegistryImpl.load();
		Map<String, Integer> shown = new LinkedHashMap<>();
		for (EmiRecipeCategory category : emi.categories)
			shown.put(category.getId().getPath(), emi.recipes(category).size());
		assertEquals(RECIPES, shown);
		// The third EMI category must be the simple alchemy one.
		EmiRecipeCategory simple = emi.categories.get(2);
		assertEquals(List.of(item("condenser"), item("condenser_advanced")),
				emi.workstations.get(simple).stream().map(w -> w.getEmiStacks().get(0).getItemStack().getItem()).toList());
		// This game has no Dynamic Trees, so no seed conversion recipes may be listed.
		assertTrue(emi.recipes.stream().noneMatch(r -> r.getId().getPath().startsWith("/emi/dynamic_trees")),
				"seed conversions without Dynamic Trees");
	}

	@Test
	void theElixirsAreEntriesOfTheirOwnAndVantaOilingIsShownByExample() {
		level();
		PluginLoader jei = PluginLoader.load();
		// Elixirs are told apart by potion contents and vases by custom data.
		assertEquals(List.of(DataComponents.POTION_CONTENTS), jei.subtypes.get(item("elixir")));
		assertEquals(List.of(DataComponents.CUSTOM_DATA), jei.subtypes.get(item("vase")));
		// JEI adds 31 extra ingredients, all elixirs, and EMI lists the same 31.
		assertEquals(31, jei.extraIngredients.size());
		assertTrue(jei.extraIngredients.stream().allMatch(stack -> stack.is(item("elixir"))));
		EmiRegistryImpl emi = EmiRegistryImpl.load();
		assertEquals(31, emi.stacks.stream().filter(stack -> stack.getItemStack().is(item("elixir"))).count());

		// An iron sword example, the oil and four potion slots that take a Poison potion or elixir.
		RusticJeiVantaRecipe example = (RusticJeiVantaRecipe) jei.recipes.get(RusticJeiPlugin.VANTA).get(23);
		// Seven slots: the item, the oil, four potion slots and the output.
		List<PluginLoader.Slot> slots = jei.layout(RusticJeiPlugin.VANTA, example);
		assertEquals(7, slots.size());
		assertTrue(slots.get(0).stacks().get(0).is(Items.IRON_SWORD));
		assertTrue(slots.get(1).stacks().get(0).is(item("fluid_bottle_vanta_oil")));
		for (PluginLoader.Slot potion : slots.subList(2, 6)) {
			assertEquals(RecipeIngredientRole.INPUT, potion.role());
			assertEquals(List.of(Items.POTION, item("elixir")), potion.stacks().stream().map(ItemStack::getItem).toList());
		}
		// The third potion slot sits at x 24, y 21.
		assertEquals(List.of(24, 21), List.of(slots.get(4).x(), slots.get(4).y()));
		PluginLoader.Slot output = slots.get(6);
		assertEquals(RecipeIngredientRole.OUTPUT, output.role());
		// The output carries Poison for 7200 ticks.
		assertEquals(MobEffects.POISON, RusticVantaOil.effect(output.stacks().get(0)).getEffect());
		assertEquals(7200, RusticVantaOil.effect(output.stacks().get(0)).getDuration());

		// EMI shows vanta oiling as 120 crafting recipes, as many as the JEI examples.
		List<EmiRecipe> crafting = emi.recipes.stream().filter(EmiCraftingRecipe.class::isInstance).toList();
		assertEquals(120, crafting.size());
		// The refill example takes a sword already oiled for 1800 ticks and gives one oiled for
		// 3600.
		EmiRecipe refill = crafting.stream().filter(r -> r.getId().getPath().equals("/emi/vanta_oiling/iron_sword_weakness_refill"))
				.findFirst().orElseThrow();
		ItemStack oiled = refill.getInputs().get(0).getEmiStacks().get(0).getItemStack();
		assertEquals(1800, RusticVantaOil.effect(oiled).getDuration());
		assertEquals(3600, RusticVantaOil.effect(refill.getOutputs().get(0).getItemStack()).getDuration());
	}
}
