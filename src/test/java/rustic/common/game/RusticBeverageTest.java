/*
 * Drinks Rustic beverages as a player and checks food, saturation and effects, with brew quality
 * stamped onto each bottle through RusticFluidTransfers.quality. Each drink goes through holding
 * the bottle and using it, so any effect already present loses the drinking time before the
 * asserts run. The later tests call RusticBeverageInteraction and RusticBeverageProtection
 * directly, at the points where the game's hooks would, to cover sobering with plain water, damage
 * reduction by effect and the undying save.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

class RusticBeverageTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Food 10 and saturation 0 give a known base, so a bottle's gain shows as the difference. For
	 * example, ironberry juice lifts food from 10 to 11.
	 */
	private static ServerPlayer hungryPlayer(ServerLevel level) {
		ServerPlayer player = player(level, POS, Direction.NORTH);
		player.getFoodData().setFoodLevel(10);
		player.getFoodData().setSaturation(0);
		return player;
	}

	/**
	 * The fluid name becomes the item id fluid_bottle_<fluid>, and the quality is written onto
	 * that one bottle before it is returned.
	 */
	private static ItemStack brew(String fluid, float quality) {
		ItemStack bottle = stack("fluid_bottle_" + fluid, 1);
		RusticFluidTransfers.quality(bottle, quality);
		return bottle;
	}

	private static void drink(ServerPlayer player, ItemStack bottle) {
		holding(player, bottle);
		useHeld(player);
	}

	@Test
	void ironberryJuiceFeedsGivesFullmetalThatStacksAndLeavesTheBottle() {
		ServerPlayer player = hungryPlayer(level());
		drink(player, stack("fluid_bottle_ironberry_juice", 1));
		assertEquals(11, player.getFoodData().getFoodLevel());
		assertEquals(1.6F, player.getFoodData().getSaturationLevel(), 0.001F);
		// Fullmetal lasts 600 ticks per bottle, and a second bottle adds to the remaining time
		// instead of replacing it.
		assertEquals(600, player.getEffect(RusticEffects.fullmetal()).getDuration());
		assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));

		// The first 600 ticks ran down for the 32 ticks the second bottle took to drink.
		drink(player, stack("fluid_bottle_ironberry_juice", 1));
		assertEquals(600 + 568, player.getEffect(RusticEffects.fullmetal()).getDuration());
	}

	@Test
	void aleFeedsAndFillsAtGoodQualityAndSickensAtBadQuality() {
		ServerLevel level = level();
		ServerPlayer good = hungryPlayer(level);
		// At quality 0.75, ale adds 2 food (10 to 12) and 6600 ticks of full. At 0.25 it adds no
		// food and no full, and gives 4500 ticks each of hunger and nausea instead.
		drink(good, brew("ale", 0.75F));
		assertEquals(12, good.getFoodData().getFoodLevel());
		assertEquals(6600, good.getEffect(RusticEffects.full()).getDuration());

		ServerPlayer bad = hungryPlayer(level);
		drink(bad, brew("ale", 0.25F));
		assertEquals(10, bad.getFoodData().getFoodLevel());
		assertNull(bad.getEffect(RusticEffects.full()));
		assertEquals(4500, bad.getEffect(MobEffects.HUNGER).getDuration());
		assertEquals(4500, bad.getEffect(MobEffects.NAUSEA).getDuration());
	}

	@Test
	void wineAtGoodQualityExtendsBeneficialEffectsOnly() {
		ServerPlayer player = hungryPlayer(level());
		player.addEffect(new MobEffectInstance(MobEffects.SPEED, 1000));
		player.addEffect(new MobEffectInstance(MobEffects.POISON, 1000));
		drink(player, brew("wine", 0.75F));
		// Both ran down for the 32 ticks of drinking; only speed gains the 1800 ticks.
		assertEquals(968 + 1800, player.getEffect(MobEffects.SPEED).getDuration());
		assertEquals(968, player.getEffect(MobEffects.POISON).getDuration());
	}

	@Test
	void perfectAmbrosiaGivesUndyingAndTipsyThatClimbsToLevelFour() {
		ServerLevel level = level();
		ServerPlayer player = hungryPlayer(level);
		drink(player, brew("ambrosia", 1F));
		// Perfect ambrosia gives undying for 999999 ticks and tipsy at amplifier 1 for 9000 ticks.
		// Each further bottle raises tipsy by 2 until it stops at amplifier 3, which is level IV.
		assertEquals(999999, player.getEffect(RusticEffects.undying()).getDuration());
		assertEquals(1, player.getEffect(RusticEffects.tipsy()).getAmplifier());
		assertEquals(9000, player.getEffect(RusticEffects.tipsy()).getDuration());
		drink(player, brew("ambrosia", 1F));
		assertEquals(3, player.getEffect(RusticEffects.tipsy()).getAmplifier());
		drink(player, brew("ambrosia", 1F));
		assertEquals(3, player.getEffect(RusticEffects.tipsy()).getAmplifier());

		ServerPlayer unlucky = hungryPlayer(level);
		// At quality 0.4 the same drink kills the drinker.
		drink(unlucky, brew("ambrosia", 0.4F));
		assertTrue(unlucky.isDeadOrDying());
	}

	@Test
	void anUnstampedBrewDrinksAtQualityThreeQuarters() {
		ServerPlayer player = hungryPlayer(level());
		drink(player, stack("fluid_bottle_ale", 1));
		// Full at 6600 ticks matches the 0.75 ale above, which shows that a bottle with no stamped
		// quality reads as 0.75.
		assertEquals(6600, player.getEffect(RusticEffects.full()).getDuration());
	}

	@Test
	void aleAtBestQualityMakesAboutHalfOfTheDrinkersTipsy() {
		ServerLevel level = level();
		int tipsy = 0;
		// Every drink is by a new player, so earlier tipsy never stacks. At one half the expected
		// count is 200 with a standard deviation of 10, and the 161 to 239 window allows about
		// four of those either way.
		for (int i = 0; i < 400; i++) {
			ServerPlayer player = hungryPlayer(level);
			drink(player, brew("ale", 0.75F));
			MobEffectInstance effect = player.getEffect(RusticEffects.tipsy());
			if (effect != null) {
				tipsy++;
				assertEquals(0, effect.getAmplifier());
				assertEquals(12000, effect.getDuration());
			}
		}
		assertTrue(tipsy > 160 && tipsy < 240, "tipsy " + tipsy);
	}

	@Test
	void plainWaterSobersUp() {
		ServerPlayer player = hungryPlayer(level());
		ItemStack water = new ItemStack(Items.POTION);
		water.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.WATER));
		ItemStack poison = new ItemStack(Items.POTION);
		poison.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.POISON));
		// Only an unmodified water potion counts: poison, and water with a custom effect added,
		// are both rejected.
		assertTrue(RusticBeverageInteraction.isPlainWater(water));
		assertFalse(RusticBeverageInteraction.isPlainWater(poison));
		ItemStack customWater = water.copy();
		customWater.set(DataComponents.POTION_CONTENTS,
				new PotionContents(Potions.WATER).withEffectAdded(new MobEffectInstance(MobEffects.SPEED, 100)));
		assertFalse(RusticBeverageInteraction.isPlainWater(customWater));

		boolean dropped = false;
		boolean shortened = false;
		// drinkWater has two outcomes, and both must turn up in these 60 runs. Either tipsy drops
		// one level and keeps its 6000 ticks, or it stays at amplifier 1 and loses 200 to 999
		// ticks (leaving 5001 to 5800). The loop resets the effect before every try.
		for (int i = 0; i < 60; i++) {
			player.removeAllEffects();
			player.addEffect(new MobEffectInstance(RusticEffects.tipsy(), 6000, 1));
			// Where the game's hook runs: the water bottle is finished by the player.
			if (RusticBeverageInteraction.isPlainWater(water))
				RusticBeverageInteraction.drinkWater(player);
			MobEffectInstance left = player.getEffect(RusticEffects.tipsy());
			if (left.getAmplifier() == 0) {
				assertEquals(6000, left.getDuration());
				dropped = true;
			} else {
				assertEquals(1, left.getAmplifier());
				assertTrue(left.getDuration() >= 5001 && left.getDuration() <= 5800, "duration " + left.getDuration());
				shortened = true;
			}
		}
		assertTrue(dropped && shortened);
	}

	@Test
	void beverageEffectsReduceTheDamageTheyGuardAgainst() {
		ServerLevel level = level();
		ServerPlayer player = hungryPlayer(level);
		var sources = level.damageSources();
		player.addEffect(new MobEffectInstance(RusticEffects.magicResistance(), 600, 0));
		player.addEffect(new MobEffectInstance(RusticEffects.witherWard(), 600, 1));
		player.addEffect(new MobEffectInstance(RusticEffects.full(), 600, 0));
		// With these three effects, magic damage of 6 drops to 3, wither damage of 8 drops to 2
		// under ward at amplifier 1, starvation damage of 1 drops to 0, and generic damage stays
		// at 5.
		assertEquals(3F, RusticBeverageProtection.afterVanillaReductions(player, sources.magic(), 6F));
		assertEquals(2F, RusticBeverageProtection.afterVanillaReductions(player, sources.wither(), 8F));
		assertEquals(0F, RusticBeverageProtection.afterVanillaReductions(player, sources.starve(), 1F));
		assertEquals(5F, RusticBeverageProtection.afterVanillaReductions(player, sources.generic(), 5F));

		// Fullmetal then cancels the 5 generic damage, while falling out of the world still deals
		// its full 4.
		player.addEffect(new MobEffectInstance(RusticEffects.fullmetal(), 600));
		assertEquals(0F, RusticBeverageProtection.afterVanillaReductions(player, sources.generic(), 5F));
		assertEquals(4F, RusticBeverageProtection.afterVanillaReductions(player, sources.fellOutOfWorld(), 4F));
	}

	@Test
	void undyingSavesFromDeathOnceALevel() {
		ServerLevel level = level();
		ServerPlayer player = hungryPlayer(level);
		// Undying at amplifier 1 gives two saves. The first sets health to 1, clears poison,
		// grants regeneration II for 900 ticks and absorption II, and drops undying to amplifier 0
		// with the same 600 ticks. The second removes undying, and a third call returns false.
		player.addEffect(new MobEffectInstance(RusticEffects.undying(), 600, 1));
		player.addEffect(new MobEffectInstance(MobEffects.POISON, 600));
		player.setHealth(0);
		// Where the game's hook runs: after the totems failed to save the dying player.
		assertTrue(RusticBeverageProtection.useUndying(player, level.damageSources().generic()));
		assertEquals(1F, player.getHealth());
		assertNull(player.getEffect(MobEffects.POISON));
		assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());
		assertEquals(900, player.getEffect(MobEffects.REGENERATION).getDuration());
		assertEquals(1, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
		assertEquals(0, player.getEffect(RusticEffects.undying()).getAmplifier());
		assertEquals(600, player.getEffect(RusticEffects.undying()).getDuration());

		assertTrue(RusticBeverageProtection.useUndying(player, level.damageSources().generic()));
		assertNull(player.getEffect(RusticEffects.undying()));
		assertFalse(RusticBeverageProtection.useUndying(player, level.damageSources().generic()));
	}
}
