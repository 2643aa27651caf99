/*
 * Tests two special crafting recipes, olive oiling of food and vanta oiling of weapons, and what a
 * vanta coat does on hits and in its tooltip. Recipes are decoded from RECIPE_JSON through the
 * codecs from RusticOilingContent. They are then checked with matches, assemble and
 * getRemainingItems on hand-built CraftingInput grids. Coated swords are driven through
 * RusticVantaOil.set, effect and onAttack directly, in place of real combat. defaults puts a fresh
 * RusticConfig back after every test, because settings are changed globally.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingInput;

import rustic.common.client.RusticVantaTooltips;
import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticOilingTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);
	/** The special recipes' files hold nothing but their type. */
	private static final Map<String, Object> RECIPE_JSON = Map.of();

	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	/**
	 * A 3 by 1 crafting row; empty slots must be passed as ItemStack.EMPTY to keep item positions.
	 */
	private static CraftingInput grid(ItemStack... stacks) {
		return CraftingInput.of(3, 1, List.of(stacks));
	}

	/**
	 * Wraps potion contents in a plain potion item, for named potions and for custom effect lists.
	 */
	private static ItemStack potion(PotionContents contents) {
		ItemStack potion = new ItemStack(Items.POTION);
		potion.set(DataComponents.POTION_CONTENTS, contents);
		return potion;
	}

	@Test
	void oliveOilOilsFoodOnceAndLeavesTheBottle() {
		var recipe = RusticOilingContent.olive().codec().decode(RECIPE_JSON);
		ServerLevel level = level();
		// Oil, a gap, then four bread: the result is one oiled bread, not four.
		CraftingInput input = grid(stack("fluid_bottle_olive_oil", 1), ItemStack.EMPTY, new ItemStack(Items.BREAD, 4));
		assertTrue(recipe.matches(input, level));
		ItemStack oiled = recipe.assemble(input);
		assertTrue(oiled.is(Items.BREAD));
		assertEquals(1, oiled.getCount());
		// The oiled mark is the boolean RusticOiled in the item's custom data, and a missing key
		// counts as false.
		assertTrue(oiled.get(DataComponents.CUSTOM_DATA).copyTag().getBoolean("RusticOiled").orElse(false));
		// Slot 0 of the remaining items is the emptied oil bottle.
		assertTrue(recipe.getRemainingItems(input).get(0).is(Items.GLASS_BOTTLE));

		// Food that is already oiled, and non-food such as a stick, must both be refused.
		assertFalse(recipe.matches(grid(stack("fluid_bottle_olive_oil", 1), oiled, ItemStack.EMPTY), level));
		assertFalse(recipe.matches(grid(stack("fluid_bottle_olive_oil", 1), new ItemStack(Items.STICK), ItemStack.EMPTY), level));
	}

	@Test
	void oliveOilingFollowsTheSwitchAndTheFoodList() {
		var recipe = RusticOilingContent.olive().codec().decode(RECIPE_JSON);
		ServerLevel level = level();
		CraftingInput input = grid(stack("fluid_bottle_olive_oil", 1), new ItemStack(Items.BREAD), ItemStack.EMPTY);
		RusticConfig cfg = new RusticConfig();
		cfg.enableOliveOiling = false;
		// With enableOliveOiling off, even plain bread is refused.
		RusticSettings.apply(cfg);
		assertFalse(recipe.matches(input, level));

		cfg = new RusticConfig();
		// Listing bread blocks it; treating the list as a whitelist then allows bread, and olives,
		// which are not listed, are refused.
		cfg.oliveOilFoodBlacklist.add("minecraft:bread");
		RusticSettings.apply(cfg);
		assertFalse(recipe.matches(input, level));
		cfg.treatOliveOilBlacklistAsWhitelist = true;
		RusticSettings.apply(cfg);
		assertTrue(recipe.matches(input, level));
		assertFalse(recipe.matches(grid(stack("fluid_bottle_olive_oil", 1), stack("olives", 1), ItemStack.EMPTY), level));
	}

	@Test
	void vantaOilCoatsASwordWithTheSumOfThePotionsAndReturnsTheBottles() {
		var recipe = RusticOilingContent.vanta().codec().decode(RECIPE_JSON);
		ServerLevel level = level();
		// A 2 by 2 grid of sword, vanta oil and two poison potions; a poison potion lasts 900
		// ticks, so the coat must hold their sum of 1800.
		CraftingInput input = CraftingInput.of(2, 2, List.of(new ItemStack(Items.IRON_SWORD),
				stack("fluid_bottle_vanta_oil", 1), potion(new PotionContents(Potions.POISON)), potion(new PotionContents(Potions.POISON))));
		assertTrue(recipe.matches(input, level));
		ItemStack sword = recipe.assemble(input);
		MobEffectInstance coat = RusticVantaOil.effect(sword);
		assertEquals(MobEffects.POISON, coat.getEffect());
		assertEquals(1800, coat.getDuration());
		// Three bottles come back: one from the oil and one from each potion.
		assertEquals(3, recipe.getRemainingItems(input).stream().filter(stack -> stack.is(Items.GLASS_BOTTLE)).count());

		// Both grids must be refused: the already-coated sword with a weakness potion, and an
		// apple in place of a weapon.
		CraftingInput other = CraftingInput.of(3, 1, List.of(sword, stack("fluid_bottle_vanta_oil", 1),
				potion(PotionContents.EMPTY.withEffectAdded(new MobEffectInstance(MobEffects.WEAKNESS, 900)))));
		assertFalse(recipe.matches(other, level));
		assertFalse(recipe.matches(CraftingInput.of(3, 1, List.of(new ItemStack(Items.APPLE),
				stack("fluid_bottle_vanta_oil", 1), potion(new PotionContents(Potions.POISON)))), level));
	}

	@Test
	void aCoatedSwordPoisonsInSlicesUntilTheCoatIsSpent() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		ServerPlayer target = player(level, POS.north(), Direction.SOUTH);
		ItemStack sword = new ItemStack(Items.IRON_SWORD);
		// A 900-tick coat is given out as 300 ticks per hit, so three hits use it up.
		RusticVantaOil.set(sword, new MobEffectInstance(MobEffects.POISON, 900));
		holding(player, sword);
		// Where the game's attack hook runs: the player hits the target with the held sword.
		RusticVantaOil.onAttack(player, target, player.getMainHandItem());
		assertEquals(300, target.getEffect(MobEffects.POISON).getDuration());
		assertEquals(600, RusticVantaOil.effect(sword).getDuration());
		RusticVantaOil.onAttack(player, target, sword);
		// The second hit adds its slice to the target's remaining poison: 300 + 300 = 600, with no
		// ticks in between.
		assertEquals(600, target.getEffect(MobEffects.POISON).getDuration());
		RusticVantaOil.onAttack(player, target, sword);
		// After the third slice the coat is gone and the sword's custom data is back to empty.
		assertNull(RusticVantaOil.effect(sword));
		assertEquals(CustomData.EMPTY, sword.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY));

		ServerPlayer strong = player(level, POS.east(), Direction.WEST);
		// A target already under stronger poison (amplifier 1) keeps its own 100 ticks, but the
		// coat still loses one 300-tick slice.
		strong.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1));
		RusticVantaOil.set(sword, new MobEffectInstance(MobEffects.POISON, 900));
		RusticVantaOil.onAttack(player, strong, sword);
		assertEquals(100, strong.getEffect(MobEffects.POISON).getDuration());
		assertEquals(600, RusticVantaOil.effect(sword).getDuration());
	}

	@Test
	void theTooltipCountsTheHitsACoatedSwordGives() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		ServerPlayer target = player(level, POS.north(), Direction.SOUTH);
		// Neither length is a multiple of 300: 700 takes 3 hits (300, 300, 100) and 1000 takes 4,
		// so a leftover slice must count as a hit.
		for (int duration : new int[] {700, 1000}) {
			ItemStack sword = holding(player, new ItemStack(Items.IRON_SWORD)).getMainHandItem();
			RusticVantaOil.set(sword, new MobEffectInstance(MobEffects.SLOWNESS, duration));
			List<Component> lines = new ArrayList<>();
			// The tooltip is built before any hit, so it must predict the count that the loop then
			// measures.
			RusticVantaTooltips.add(sword, lines);
			int hits = 0;
			for (; RusticVantaOil.effect(sword) != null; hits++)
				RusticVantaOil.onAttack(player, target, sword);
			// The tooltip's third entry must read as the key tooltip.rustic.vanta_weapon_hits with
			// the measured hit count in brackets.
			assertEquals("tooltip.rustic.vanta_weapon_hits[" + hits + "]", lines.get(2).getString(), duration + " ticks");
		}
	}
}
