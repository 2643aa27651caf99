/*
 * Drives the fluid machines and the storage barrel the way a player would. Each test makes a fresh
 * level, places blocks at POS or two blocks east of it, and puts an item in the player's hand. It
 * then calls use, fallOn or tick, and reads block-entity state, block-state properties, the hand,
 * chat lines or dropped item entities. The checked numbers show a bottle moving 1000 mB, a grape
 * giving 250 mB in the tub, and the basin losing 1 mB per tick.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.state.BlockState;

class RusticProcessingMachinesTest {
	/**
	 * Shared target block; each player is made one block away facing it, so use aims at POS.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Builds one wine bottle and stamps the given brew quality on it, so pours can be checked for
	 * a quality kept or mixed.
	 */
	private static ItemStack wine(float quality) {
		ItemStack bottle = stack("fluid_bottle_wine", 1);
		RusticFluidTransfers.quality(bottle, quality);
		return bottle;
	}

	/**
	 * Stacks of every item entity in the level, in the order the level lists them; tests index the
	 * result, so they depend on that order.
	 */
	private static List<ItemStack> drops(ServerLevel level) {
		return level.getEntities().stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).getItem()).toList();
	}

	@Test
	void bottlesAndBucketsGoInAndOutOfATank() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "liquid_barrel");
		holding(player, wine(0.6f));
		// Two 1000 mB bottles fill the barrel to 2000, and the second use leaves an empty glass
		// bottle in hand.
		use(player, POS);
		holding(player, wine(0.6f));
		use(player, POS);
		assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));

		// Using the empty bottle draws 1000 mB back out, leaving 1000, and the refilled bottle
		// keeps the 0.6 quality.
		use(player, POS);
		ItemStack filled = player.getMainHandItem();
		assertTrue(filled.is(item("fluid_bottle_wine")));
		assertEquals(0.6f, RusticFluidTransfers.quality(filled), 1e-5);
		var barrel = (RusticLiquidBarrelBlockEntity) level.getBlockEntity(POS);
		assertEquals(1000, barrel.amount());
		// An empty bucket is refused for a brew: the hand keeps the bucket and the barrel stays at
		// 1000 mB.
		holding(player, new ItemStack(Items.BUCKET));
		use(player, POS);
		assertTrue(player.getMainHandItem().is(Items.BUCKET), "brews are never bucketed");
		assertEquals(1000, barrel.amount());

		place(player, POS.east(2), "crushing_tub");
		// The water bucket is used twice; both times the tub takes nothing and the bucket stays
		// full.
		holding(player, new ItemStack(Items.WATER_BUCKET));
		use(player, POS.east(2));
		use(player, POS.east(2));
		assertTrue(player.getMainHandItem().is(Items.WATER_BUCKET));
		assertEquals(0, ((RusticCrushingTubBlockEntity) level.getBlockEntity(POS.east(2))).amount());
	}

	@Test
	void unstampedBrewBottlesCountAsThreeQuarters() {
		level();
		// A brew bottle with no stamped quality reads 0.75, while a non-brew juice reads -1.
		assertEquals(0.75f, RusticFluidTransfers.quality(stack("fluid_bottle_ale", 1)));
		assertEquals(-1f, RusticFluidTransfers.quality(stack("fluid_bottle_grape_juice", 1)));
	}

	@Test
	void crushingTubStompsGrapesIntoJuiceAndPoursIntoTheNeighbour() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.west(), Direction.EAST);
		place(player, POS, "crushing_tub");
		place(player, POS.east(), "brewing_barrel");
		holding(player, stack("grapes", 3));
		use(player, POS);
		var tub = (RusticCrushingTubBlockEntity) level.getBlockEntity(POS);
		assertEquals(3, tub.input().getCount());
		assertTrue(player.getMainHandItem().isEmpty());
		BlockState state = level.getBlockState(POS);
		// Three grapes and three landings, with 4 ticks between them, give 750 mB of grape juice,
		// 250 mB per grape.
		for (int i = 0; i < 3; i++) {
			state.getBlock().fallOn(level, state, POS, player, 1.0);
			tick(level, 4);
		}
		assertEquals("grape_juice", tub.fluid());
		assertEquals(750, tub.amount());
		// A plain use reports the tub in chat as fluid: amount/capacity, with an 8000 mB capacity.
		use(player, POS);
		assertEquals("grape_juice: 750/8000 mB", player.chat.get(0).getString());

		// Sneaking turns the use into a pour into the brewing barrel east of the tub; its input
		// port takes all 750 mB and the tub empties.
		player.setShiftKeyDown(true);
		use(player, POS);
		var barrel = (RusticBrewingBarrelBlockEntity) level.getBlockEntity(POS.east());
		assertEquals(750, barrel.inputPort().amount());
		assertEquals(0, tub.amount());
	}

	@Test
	void crushingTubDropsByproductsAndRefusesFluidsThatWouldMix() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "crushing_tub");
		holding(player, new ItemStack(Items.APPLE));
		use(player, POS);
		BlockState state = level.getBlockState(POS);
		// One landing crushes the single apple into apple juice and drops apple seeds as an item
		// entity.
		state.getBlock().fallOn(level, state, POS, player, 1.0);
		var tub = (RusticCrushingTubBlockEntity) level.getBlockEntity(POS);
		assertEquals("apple_juice", tub.fluid());
		assertTrue(drops(level).get(0).is(item("apple_seeds")));

		// Grapes would make grape juice on top of apple juice, so the tub leaves the grape in hand
		// and its input empty.
		holding(player, stack("grapes", 1));
		use(player, POS);
		assertEquals(1, player.getMainHandItem().getCount(), "grapes would mix with apple juice");
		assertTrue(tub.input().isEmpty());
	}

	@Test
	void evaporatingBasinDriesIronberryJuiceIntoDustAndShowsItsFill() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "evaporating_basin");
		// The basin refuses grape juice, leaving the bottle in hand.
		holding(player, stack("fluid_bottle_grape_juice", 1));
		use(player, POS);
		assertTrue(player.getMainHandItem().is(item("fluid_bottle_grape_juice")), "no dust from grape juice");
		holding(player, stack("fluid_bottle_ironberry_juice", 1));
		use(player, POS);
		BlockState state = level.getBlockState(POS);
		// After one 1000 mB bottle the state shows fill LEVEL 1 and KIND set to the catalog code
		// of ironberry juice.
		assertEquals(1, state.getValue(RusticFluidAppearance.LEVEL));
		assertEquals(RusticFluidCatalog.code("ironberry_juice"), state.getValue(RusticFluidAppearance.KIND));

		tick(level, 400);
		// An empty hand makes use report in chat: after 400 ticks 400 mB have gone, 1 mB per tick,
		// leaving 600 of a 6000 mB capacity.
		holding(player, ItemStack.EMPTY);
		use(player, POS);
		assertEquals("ironberry_juice 600/6000 mB; evaporated 400 mB", player.chat.get(0).getString());
		// 600 more ticks dry the last 600 mB and the fill LEVEL drops to 0; the next use gives the
		// player two tiny iron dusts.
		tick(level, 600);
		assertEquals(0, level.getBlockState(POS).getValue(RusticFluidAppearance.LEVEL));
		use(player, POS);
		assertEquals(2, player.getInventory().countItem(item("dust_tiny_iron")));
	}

	@Test
	void liquidBarrelMixesQualitiesByVolumeAndRestoresFromItsItem() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "liquid_barrel");
		holding(player, wine(0.8f));
		use(player, POS);
		holding(player, wine(0.4f));
		use(player, POS);
		var barrel = (RusticLiquidBarrelBlockEntity) level.getBlockEntity(POS);
		// Quality mixes by volume: (1000 × 0.8 + 1000 × 0.4) / 2000 = 0.6.
		assertEquals(0.6f, barrel.quality(), 1e-5);
		holding(player, stack("fluid_bottle_ale", 1));
		use(player, POS);
		assertEquals(2000, barrel.amount(), "ale does not mix with wine");

		// Custom data under these three keys on a barrel item restores fluid, amount and quality
		// when the item is placed; 5000 mB shows as fill LEVEL 2.
		CompoundTag data = new CompoundTag();
		data.putString("RusticFluid", "mead");
		data.putInt("RusticFluidAmount", 5000);
		data.putFloat("RusticBrewQuality", 0.9f);
		ItemStack carried = stack("liquid_barrel", 1);
		carried.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
		place(player, POS.east(2), carried);
		var restored = (RusticLiquidBarrelBlockEntity) level.getBlockEntity(POS.east(2));
		assertEquals("mead", restored.fluid());
		assertEquals(5000, restored.amount());
		assertEquals(0.9f, restored.quality(), 1e-5);
		assertEquals(2, level.getBlockState(POS.east(2)).getValue(RusticFluidAppearance.LEVEL));
	}

	@Test
	void storageBarrelKeepsItsItemsAndDropsThemWhenBroken() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "barrel");
		holding(player, ItemStack.EMPTY);
		// Inventory slot 9 is the first main slot; in a three-row chest menu it is menu slot 27,
		// right after the 27 container slots, so quickMoveStack(27) shift-moves the olives into
		// the barrel.
		player.getInventory().setItem(9, stack("olives", 20));
		use(player, POS);
		var menu = (ChestMenu) player.containerMenu;
		menu.quickMoveStack(player, 27);
		player.closeContainer();
		var barrel = (RusticStorageBarrelBlockEntity) level.getBlockEntity(POS);
		assertEquals(20, barrel.getItem(0).getCount());
		// Breaking the barrel drops its 20 olives as one item entity.
		player.gameMode.destroyBlock(POS);
		assertEquals(20, drops(level).get(0).getCount());
	}
}
