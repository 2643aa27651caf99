/*
 * Exercises the alchemy condenser: which retort arrangements let its menu open, placing and
 * breaking its two-block form, brewing basic and advanced recipes, fuel burn times, water filling,
 * and drinking elixirs. The helpers build the machine in a fixed order. The condenser goes at POS,
 * placed by a player north of it; retorts go beside it facing away; the menu is opened with an
 * empty hand. loaded then adds water with a bucket and one tick, followed by bottles, coal and
 * ingredients. Brewing tests advance server ticks and read the result slot.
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class RusticAlchemyTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);
	/**
	 * A basic machine needs retorts east and west; an advanced one needs a third to the south.
	 */
	private static final Direction[] BASIC_SIDES = { Direction.EAST, Direction.WEST };
	private static final Direction[] ADVANCED_SIDES = { Direction.EAST, Direction.WEST, Direction.SOUTH };

	/** Places a condenser facing north, as a player standing north of it does. */
	private static ServerPlayer condenser(ServerLevel level, String id) {
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, id);
		return player;
	}

	/** Places a retort beside the condenser, the player looking back at the condenser so that it faces away. */
	private static void retort(ServerPlayer player, Direction side, String id) {
		// For the east side: opposite WEST has 2D value 1, giving yaw 90, so the player looks
		// toward the condenser and the retort faces away.
		player.setYRot(side.getOpposite().get2DDataValue() * 90F);
		place(player, POS.relative(side), id);
	}

	private static RusticAlchemyMenu open(ServerPlayer player, BlockPos pos) {
		// Any open menu is closed first so the check sees only the menu this use opens, and the
		// empty hand makes the use open the menu rather than place something.
		player.closeContainer();
		holding(player, ItemStack.EMPTY);
		use(player, pos);
		// Returns null when the use opened no alchemy menu.
		return player.containerMenu instanceof RusticAlchemyMenu menu ? menu : null;
	}

	/** A complete condenser with its retorts; the player has its menu open. */
	private static RusticAlchemyMenu machine(ServerLevel level, boolean advanced) {
		ServerPlayer player = condenser(level, advanced ? "condenser_advanced" : "condenser");
		for (Direction side : advanced ? ADVANCED_SIDES : BASIC_SIDES)
			retort(player, side, advanced ? "retort_advanced" : "retort");
		return open(player, POS);
	}

	private static RusticAlchemyCondenserBlockEntity condenserAt(ServerLevel level) {
		return (RusticAlchemyCondenserBlockEntity) level.getBlockEntity(POS);
	}

	/** Fills the condenser with 1000 water from a bucket, then a bottle, coal and the given ingredients by slot. */
	private static RusticAlchemyCondenserBlockEntity loaded(ServerLevel level, ItemStack... ingredients) {
		var condenser = condenserAt(level);
		// A bucket plus one tick adds 1000 water; a brewing test reads exactly 1000 afterwards.
		condenser.setItem(RusticAlchemyCondenserBlockEntity.BOTTLE, new ItemStack(Items.WATER_BUCKET));
		tick(level, 1);
		// Two bottles and two coal, so one of each is left after a single brew.
		condenser.setItem(RusticAlchemyCondenserBlockEntity.BOTTLE, new ItemStack(Items.GLASS_BOTTLE, 2));
		condenser.setItem(RusticAlchemyCondenserBlockEntity.FUEL, new ItemStack(Items.COAL, 2));
		for (int i = 0; i < ingredients.length; i++)
			condenser.setItem(RusticAlchemyCondenserBlockEntity.INGREDIENT_A + i, ingredients[i]);
		return condenser;
	}

	private static MobEffectInstance effect(ItemStack elixir) {
		assertTrue(elixir.is(item("elixir")), "result " + elixir);
		// Returns the first effect in the elixir's potion contents.
		return elixir.get(DataComponents.POTION_CONTENTS).getAllEffects().iterator().next();
	}

	@Test
	void aBasicCondenserOpensOnlyWithTwoRetortsFacingAwayOnItsSides() {
		ServerLevel level = level();
		ServerPlayer player = condenser(level, "condenser");
		// With no retorts, no menu opens.
		assertNull(open(player, POS));

		retort(player, Direction.WEST, "retort");
		// Yaw from EAST's 2D value 3 gives 270, so this east retort faces the condenser and must
		// not count.
		player.setYRot(Direction.EAST.get2DDataValue() * 90F);
		place(player, POS.east(), "retort");
		assertNull(open(player, POS), "the east retort faces the condenser");

		level.removeBlock(POS.east(), false);
		retort(player, Direction.EAST, "retort");
		// The top half and a retort both pass the click on and open the same basic menu.
		assertFalse(open(player, POS).advanced());
		assertFalse(open(player, POS.above()).advanced());
		assertFalse(open(player, POS.west()).advanced(), "a retort passes the click to its condenser");
	}

	@Test
	void anAdvancedCondenserOpensOnlyWithThreeAdvancedRetorts() {
		ServerLevel level = level();
		ServerPlayer player = condenser(level, "condenser_advanced");
		// Basic retorts do not count for an advanced condenser.
		for (Direction side : ADVANCED_SIDES)
			retort(player, side, "retort");
		assertNull(open(player, POS));

		for (Direction side : ADVANCED_SIDES) {
			level.removeBlock(POS.relative(side), false);
			retort(player, side, "retort_advanced");
		}
		assertTrue(open(player, POS).advanced());
	}

	@Test
	void theCondenserIsPlacedAndBrokenAsAPair() {
		ServerLevel level = level();
		ServerPlayer player = condenser(level, "condenser");
		// Placing puts a top half above, with BOTTOM false and facing north toward the player.
		var top = level.getBlockState(POS.above());
		assertTrue(top.is(block("condenser")));
		assertFalse(top.getValue(RusticAlchemyCondenserBlock.BOTTOM));
		assertEquals(Direction.NORTH, top.getValue(RusticAlchemyCondenserBlock.FACING));
		condenserAt(level).setItem(RusticAlchemyCondenserBlockEntity.FUEL, new ItemStack(Items.COAL, 3));

		// Breaking only the top half removes both halves.
		player.gameMode.destroyBlock(POS.above());
		assertTrue(level.getBlockState(POS).isAir());
		assertTrue(level.getBlockState(POS.above()).isAir());
		// Every entity in the level is cast to ItemEntity; this holds only because nothing else
		// was spawned.
		var dropped = level.getEntities().stream().map(e -> ((ItemEntity) e).getItem()).toList();
		assertEquals(2, dropped.size(), "one condenser and its fuel");
		assertTrue(dropped.get(0).is(item("condenser")));
		assertTrue(dropped.get(1).is(Items.COAL) && dropped.get(1).getCount() == 3);
	}

	@Test
	void aBasicRecipeBrewsItsElixirAndSpendsWaterFuelBottleAndIngredients() {
		ServerLevel level = level();
		RusticAlchemyMenu menu = machine(level, false);
		var condenser = loaded(level, stack("wind_thistle", 2), new ItemStack(Items.SUGAR, 2));
		assertEquals(1000, menu.water());

		// The result is still empty after 399 ticks and appears on the 400th.
		tick(level, 399);
		assertTrue(condenser.getItem(RusticAlchemyCondenserBlockEntity.RESULT).isEmpty());
		tick(level, 1);
		MobEffectInstance speed = effect(condenser.getItem(RusticAlchemyCondenserBlockEntity.RESULT));
		assertEquals(MobEffects.SPEED, speed.getEffect());
		assertEquals(3600, speed.getDuration());
		assertEquals(0, speed.getAmplifier());
		// One brew uses 125 of the 1000 water and one each of fuel, bottle and both ingredients.
		assertEquals(875, menu.water());
		assertEquals(1, condenser.getItem(RusticAlchemyCondenserBlockEntity.FUEL).getCount());
		assertEquals(1, condenser.getItem(RusticAlchemyCondenserBlockEntity.BOTTLE).getCount());
		assertEquals(1, condenser.getItem(RusticAlchemyCondenserBlockEntity.INGREDIENT_A).getCount());
		assertEquals(1, condenser.getItem(RusticAlchemyCondenserBlockEntity.INGREDIENT_B).getCount());
	}

	@Test
	void anAdvancedRecipeWithAModifierBrewsTheLongerElixir() {
		ServerLevel level = level();
		machine(level, true);
		// Sugar and wind thistle in the reverse order from the basic test still match the speed
		// recipe.
		var condenser = loaded(level, new ItemStack(Items.SUGAR), stack("wind_thistle", 1));
		condenser.setItem(RusticAlchemyCondenserBlockEntity.MODIFIER, stack("horsetail", 1));

		// The advanced brew is done within 300 ticks; the horsetail modifier lifts the duration
		// from 3600 to 9600 and is used up.
		tick(level, 300);
		MobEffectInstance speed = effect(condenser.getItem(RusticAlchemyCondenserBlockEntity.RESULT));
		assertEquals(MobEffects.SPEED, speed.getEffect());
		assertEquals(9600, speed.getDuration());
		assertTrue(condenser.getItem(RusticAlchemyCondenserBlockEntity.MODIFIER).isEmpty());
	}

	@Test
	void anUnmatchedIngredientBrewsNothingAndBurnsNoFuel() {
		ServerLevel level = level();
		machine(level, true);
		// A third ingredient, bone, matches no recipe, so nothing is brewed and neither fuel nor
		// ingredients are spent.
		var condenser = loaded(level, stack("wind_thistle", 1), new ItemStack(Items.SUGAR), new ItemStack(Items.BONE));

		tick(level, 400);
		assertTrue(condenser.getItem(RusticAlchemyCondenserBlockEntity.RESULT).isEmpty());
		assertEquals(2, condenser.getItem(RusticAlchemyCondenserBlockEntity.FUEL).getCount());
		assertEquals(1, condenser.getItem(RusticAlchemyCondenserBlockEntity.INGREDIENT_C).getCount());
	}

	@Test
	void drinkingAnElixirGivesItsEffectAndTheBottleBack() {
		ServerLevel level = level();
		ServerPlayer player = holding(player(level, POS, Direction.NORTH),
				RusticElixirItem.create(new MobEffectInstance(MobEffects.SPEED, 3600)));
		ItemStack elixir = player.getMainHandItem();
		// The name is expected to be exactly this untranslated key text.
		assertEquals("rustic.elixir.prefixeffect.minecraft.speed", elixir.getItem().getName(elixir).getString());

		assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, elixir, InteractionHand.MAIN_HAND));
		assertTrue(player.isUsingItem());
		// The stack returned by finishUsingItem replaces the hand; here it is the empty bottle.
		player.setItemInHand(InteractionHand.MAIN_HAND, elixir.finishUsingItem(level, player));
		assertEquals(3600, player.getEffect(MobEffects.SPEED).getDuration());
		assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));
	}

	// Rules the jobs rest on.

	@Test
	void fuelsBurnForTheirOwnTimes() {
		// Coal and charcoal burn 1600 ticks each, and a coal block ten times as long; sugar gives
		// 0 because it is not a fuel.
		assertEquals(1600, RusticAlchemyCondenserBlockEntity.fuelTicks(new ItemStack(Items.COAL)));
		assertEquals(1600, RusticAlchemyCondenserBlockEntity.fuelTicks(new ItemStack(Items.CHARCOAL)));
		assertEquals(2400, RusticAlchemyCondenserBlockEntity.fuelTicks(new ItemStack(Items.BLAZE_ROD)));
		assertEquals(16000, RusticAlchemyCondenserBlockEntity.fuelTicks(new ItemStack(Items.COAL_BLOCK)));
		assertEquals(300, RusticAlchemyCondenserBlockEntity.fuelTicks(new ItemStack(Items.OAK_PLANKS)));
		assertEquals(300, RusticAlchemyCondenserBlockEntity.fuelTicks(new ItemStack(Items.OAK_LOG)));
		assertEquals(100, RusticAlchemyCondenserBlockEntity.fuelTicks(new ItemStack(Items.STICK)));
		assertEquals(0, RusticAlchemyCondenserBlockEntity.fuelTicks(new ItemStack(Items.SUGAR)));
	}

	@Test
	void waterBucketsFillTheCondenserUpTo8000() {
		ServerLevel level = level();
		RusticAlchemyMenu menu = machine(level, false);
		var condenser = condenserAt(level);
		// Each bucket adds 1000, so eight buckets fill the condenser to 8000; the ninth is not
		// taken and stays in the bottle slot.
		for (int i = 0; i < 9; i++) {
			condenser.setItem(RusticAlchemyCondenserBlockEntity.BOTTLE, new ItemStack(Items.WATER_BUCKET));
			tick(level, 1);
		}
		assertEquals(8000, menu.water());
		assertTrue(condenser.getItem(RusticAlchemyCondenserBlockEntity.BOTTLE).is(Items.WATER_BUCKET));
	}

	@Test
	void aCondenserIsNotPlacedUnderABlock() {
		ServerLevel level = level();
		// Stone above leaves no room for the top half, so the condenser is not placed at all.
		level.setBlockAndUpdate(POS.above(), Blocks.STONE.defaultBlockState());
		condenser(level, "condenser");
		assertTrue(level.getBlockState(POS).isAir());
	}

	@Test
	void drinkingFromAStackKeepsTheRestAndCreativeDrinksAreFree() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		ItemStack elixirs = RusticElixirItem.create(new MobEffectInstance(MobEffects.SPEED, 3600));
		elixirs.setCount(2);
		holding(player, elixirs);
		// Drinking from a stack of two returns that same stack with one left and puts the bottle
		// in the inventory.
		assertEquals(elixirs, elixirs.finishUsingItem(level, player));
		assertEquals(1, elixirs.getCount());
		assertEquals(1, player.getInventory().countItem(Items.GLASS_BOTTLE));

		// In creative mode the count stays the same and no further bottle is given.
		player.getAbilities().instabuild = true;
		elixirs.finishUsingItem(level, player);
		assertEquals(1, elixirs.getCount());
		assertEquals(1, player.getInventory().countItem(Items.GLASS_BOTTLE));
	}
}
