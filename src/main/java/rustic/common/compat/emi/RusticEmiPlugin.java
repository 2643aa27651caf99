/*
 * Registers Rustic's recipe categories, recipes and extra stacks with the EMI recipe viewer when
 * EMI calls register. Five machine categories are built from RusticViewerRecipes lists, and each
 * recipe is wrapped in a RusticEmiRecipe. Icons and workstations come from item lookups by path,
 * so a missing item gives an empty stack rather than an error. Alchemy display outputs are then
 * added as standalone stacks. After that come two groups of shapeless crafting examples: seed and
 * sapling swaps, added only when a dynamictrees dirt bucket is registered, and vanta oil weapon
 * coatings, added only when the oil bottle item exists.
 */
package rustic.common.compat.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiCraftingRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

import rustic.common.compat.viewer.RusticViewerRecipe;
import rustic.common.compat.viewer.RusticViewerRecipes;
import rustic.common.game.RusticAlchemyRecipes;
import rustic.common.game.RusticBasicItemsHolder;
import rustic.common.game.RusticElixirItem;
import rustic.common.game.RusticVantaOil;

@EmiEntrypoint
public final class RusticEmiPlugin implements EmiPlugin {
	/**
	 * Builds every category and recipe id in the rustic namespace, e.g. id("brewing") gives
	 * rustic:brewing.
	 */
	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("rustic", path);
	}

	private static ItemStack item(String path) {
		// A null lookup becomes ItemStack.EMPTY, so callers test isEmpty instead of null.
		Item found = RusticBasicItemsHolder.item(path);
		return found == null ? ItemStack.EMPTY : new ItemStack(found);
	}

	private static EmiRecipeCategory category(String path, String workstation) {
		// The id and the icon both come from paths, e.g. ("evaporating", "evaporating_basin")
		// gives id rustic:evaporating with the basin as icon; the id path must match a case in
		// RusticEmiRecipe.addWidgets for a background to draw.
		return new EmiRecipeCategory(id(path), EmiStack.of(item(workstation)));
	}

	@Override
	public void register(EmiRegistry registry) {
		// The last two numbers are the display width and height, which RusticEmiRecipe also uses
		// as the size of the background texture region; the key also prefixes each recipe id.
		add(registry, category("crushing_tub", "crushing_tub"), "crushing_tub", "crushing_tub", RusticViewerRecipes.crushing(), 108, 64);
		add(registry, category("evaporating", "evaporating_basin"), "evaporating", "evaporating_basin", RusticViewerRecipes.evaporating(), 108, 64);
		add(registry, category("alchemy_simple", "condenser"), "alchemy_simple", "condenser", RusticViewerRecipes.basicAlchemy(), 130, 79);
		add(registry, category("alchemy_advanced", "condenser_advanced"), "alchemy_advanced", "condenser_advanced", RusticViewerRecipes.advancedAlchemy(), 130, 79);
		add(registry, category("brewing", "brewing_barrel"), "brewing", "brewing_barrel", RusticViewerRecipes.brewing(), 130, 80);
		for (RusticAlchemyRecipes.RecipeDisplay display : RusticAlchemyRecipes.displayRecipes()) {
			// Display recipes with an empty output are skipped, so no blank stack is added.
			if (!display.output().isEmpty()) registry.addEmiStack(EmiStack.of(display.output()));
		}
		dynamicTreeSeedConversions(registry);
		vantaOilingExamples(registry);
	}

	/**
	 * For each weapon and effect this adds one base recipe, three multi-potion recipes and one
	 * refill, so 12 weapons times 2 effects times 5 gives 120 recipes.
	 */
	private static void vantaOilingExamples(EmiRegistry registry) {
		ItemStack oil = item("fluid_bottle_vanta_oil");
		if (oil.isEmpty()) return;
		Item[] weapons = {Items.WOODEN_SWORD, Items.STONE_SWORD, Items.IRON_SWORD, Items.GOLDEN_SWORD, Items.DIAMOND_SWORD, Items.NETHERITE_SWORD, Items.WOODEN_AXE, Items.STONE_AXE, Items.IRON_AXE, Items.GOLDEN_AXE, Items.DIAMOND_AXE, Items.NETHERITE_AXE};
		@SuppressWarnings("unchecked") Holder<MobEffect>[] effects = new Holder[] {MobEffects.POISON, MobEffects.WEAKNESS};
		for (Item weaponItem : weapons) {
			String weaponName = BuiltInRegistries.ITEM.getKey(weaponItem).getPath();
			for (int effectIndex = 0; effectIndex < effects.length; effectIndex++) {
				Holder<MobEffect> effect = effects[effectIndex];
				// The name is picked by index, so it stays right only while effects keeps poison
				// first and weakness second.
				String effectName = effectIndex == 0 ? "poison" : "weakness";
				// 1800 ticks is one base duration, 90 seconds at 20 ticks per second, at amplifier
				// 0.
				MobEffectInstance instance = new MobEffectInstance(effect, 1800, 0);
				ItemStack potion = new ItemStack(Items.POTION);
				potion.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY.withEffectAdded(instance));
				ItemStack elixir = RusticElixirItem.create(instance);
				// The potion slot accepts either a vanilla potion carrying the effect or an elixir
				// built from the same instance.
				EmiIngredient alternatives = EmiIngredient.of(List.of(EmiStack.of(potion), EmiStack.of(elixir)));
				ItemStack weapon = new ItemStack(weaponItem);

				// Copying keeps the oil data written to the output off the weapon shown as an
				// input.
				ItemStack result = weapon.copy();
				RusticVantaOil.set(result, instance);
				registry.addRecipe(new EmiCraftingRecipe(List.of(EmiStack.of(weapon), EmiStack.of(oil), alternatives), EmiStack.of(result), id("/emi/vanta_oiling/" + weaponName + "_" + effectName), true));
				// Each extra potion adds another base duration
				for (int potionCount = 2; potionCount <= 4; potionCount++) {
					ArrayList<EmiIngredient> inputs = new ArrayList<>();
					inputs.add(EmiStack.of(weapon));
					inputs.add(EmiStack.of(oil));
					for (int n = 0; n < potionCount; n++) {
						inputs.add(alternatives);
					}
					ItemStack multi = weapon.copy();
					// Duration grows linearly with the potion count: 2 potions give 3600 ticks, 3
					// give 5400 and 4 give 7200.
					RusticVantaOil.set(multi, new MobEffectInstance(effect, 1800 * potionCount, 0));
					registry.addRecipe(new EmiCraftingRecipe(inputs, EmiStack.of(multi), id("/emi/vanta_oiling/" + weaponName + "_" + effectName + "_" + potionCount + "_potions"), true));
				}
				ItemStack extra = result.copy();
				// The refill starts from the oiled result at 1800 ticks and adds one potion,
				// giving 3600, the same as the two-potion recipe.
				RusticVantaOil.set(extra, new MobEffectInstance(effect, 3600, 0));
				registry.addRecipe(new EmiCraftingRecipe(List.of(EmiStack.of(result), EmiStack.of(oil), alternatives), EmiStack.of(extra), id("/emi/vanta_oiling/" + weaponName + "_" + effectName + "_refill"), true));
			}
		}
	}

	private static void dynamicTreeSeedConversions(EmiRegistry registry) {
		Item dirtBucket = lookup("dynamictrees:dirt_bucket");
		if (dirtBucket == null) return;
		// Seed ids are tried in order, so the dynamictrees rustic_ seed is preferred over rustic's
		// own seed, which is preferred over the plain dynamictrees seed.
		seedExchange(registry, dirtBucket, "olive", "rustic:sapling_olive", "dynamictrees:rustic_olive_seed", "rustic:rustic_olive_seed", "dynamictrees:olive_seed");
		seedExchange(registry, dirtBucket, "ironwood", "rustic:sapling_ironwood", "dynamictrees:rustic_ironwood_seed", "rustic:rustic_ironwood_seed", "dynamictrees:ironwood_seed");
	}

	private static Item lookup(String name) {
		// Returns null both for a malformed name, where tryParse gives null, and for a well-formed
		// name with no registered item.
		Identifier key = Identifier.tryParse(name);
		if (key == null) return null;
		return BuiltInRegistries.ITEM.getOptional(key).orElse(null);
	}

	/**
	 * Adds a two-way pair: sapling plus dirt bucket gives the seed, and seed plus dirt bucket
	 * gives the sapling back.
	 */
	private static void seedExchange(EmiRegistry registry, Item dirtBucket, String species, String saplingId, String... seedIds) {
		Item sapling = lookup(saplingId), seed = null;
		// First seed id that resolves wins
		for (String candidate : seedIds) {
			seed = lookup(candidate);
			if (seed != null) break;
		}
		// Both the sapling and a seed must resolve, or this species gets no recipes.
		if (sapling == null || seed == null) return;
		registry.addRecipe(new EmiCraftingRecipe(List.of(EmiStack.of(sapling), EmiStack.of(dirtBucket)), EmiStack.of(seed), id("/emi/dynamic_trees/" + species + "_seed"), true));
		registry.addRecipe(new EmiCraftingRecipe(List.of(EmiStack.of(seed), EmiStack.of(dirtBucket)), EmiStack.of(sapling), id("/emi/dynamic_trees/" + species + "_sapling"), true));
	}

	/**
	 * Each recipe id is /emi/<key>/<recipe id>, so ids stay distinct across categories as long as
	 * ids within one list are distinct.
	 */
	private static void add(EmiRegistry registry, EmiRecipeCategory category, String key, String workstation, List<RusticViewerRecipe> recipes, int width, int height) {
		registry.addCategory(category);
		registry.addWorkstation(category, EmiStack.of(item(workstation)));
		// The simple alchemy category also lists the advanced condenser as a workstation, so its
		// recipes appear under both machines.
		if (key.equals("alchemy_simple")) {
			registry.addWorkstation(category, EmiStack.of(item("condenser_advanced")));
		}
		for (RusticViewerRecipe recipe : recipes) {
			registry.addRecipe(new RusticEmiRecipe(category, id("/emi/" + key + "/" + recipe.id()), recipe, width, height));
		}
	}
}
