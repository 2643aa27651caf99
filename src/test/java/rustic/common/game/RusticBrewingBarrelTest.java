/*
 * Drives the brewing barrel's slots directly and through its menu. Juice bottles in INPUT are
 * emptied into an input tank, with the empties moved to INPUT_RETURN, and the tank turns into wine
 * once the configured brewing time has passed. A glass bottle in OUTPUT is then filled into
 * OUTPUT_RETURN, carrying the tank's quality. A quality in the STARTER slot steers the result
 * within the configured change range, and settings are reset after every test because each test
 * applies its own brewing time.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticBrewingBarrelTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	@Test
	void grapeJuiceFermentsIntoWineAfterTheBrewingTime() {
		RusticConfig cfg = new RusticConfig();
		cfg.brewingTime = 1200;
		RusticSettings.apply(cfg);
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "brewing_barrel");
		holding(player, ItemStack.EMPTY);
		use(player, POS);
		var menu = (RusticBrewingBarrelMenu) player.containerMenu;
		var barrel = (RusticBrewingBarrelBlockEntity) level.getBlockEntity(POS);
		// Eight bottles give 8000 units after 8 ticks, so each bottle holds 1000, and all eight
		// empties go to INPUT_RETURN.
		barrel.setItem(RusticBrewingBarrelBlockEntity.INPUT, stack("fluid_bottle_grape_juice", 8));
		tick(level, 8);
		assertEquals(8000, menu.inputAmount());
		assertEquals(8, barrel.getItem(RusticBrewingBarrelBlockEntity.INPUT_RETURN).getCount());

		// Counted from loading, 8 + 1191 = 1199 ticks leave the output empty, and tick 1200, the
		// configured brewing time, produces the wine.
		tick(level, 1191);
		assertEquals(0, menu.outputAmount());
		tick(level, 1);
		assertEquals("wine", menu.outputFluid());
		assertEquals(8000, menu.outputAmount());
		float quality = menu.outputQuality();
		// Without a starter the quality lands between 0.05 and 0.75.
		assertTrue(quality >= 0.05f && quality <= 0.75f, "quality " + quality);

		barrel.setItem(RusticBrewingBarrelBlockEntity.OUTPUT, new ItemStack(Items.GLASS_BOTTLE));
		tick(level, 1);
		ItemStack bottle = barrel.getItem(RusticBrewingBarrelBlockEntity.OUTPUT_RETURN);
		assertTrue(bottle.is(item("fluid_bottle_wine")));
		assertEquals(quality, RusticFluidTransfers.quality(bottle), 0.001f);
	}

	@Test
	void aStarterBrewShiftsTheQualityWithinTheConfiguredRange() {
		RusticConfig cfg = new RusticConfig();
		cfg.brewingTime = 1200;
		// With a 0.7 starter and changes of 2 to 3, every brew lands in 0.72 to 0.73 (0.7 plus
		// 0.02 to 0.03), widened by 0.001 for float error. The window is the same each round, so
		// results must not drift from brew to brew.
		cfg.minimumBrewQualityChange = 2;
		cfg.maximumBrewQualityChange = 3;
		RusticSettings.apply(cfg);
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "brewing_barrel");
		var barrel = (RusticBrewingBarrelBlockEntity) level.getBlockEntity(POS);
		ItemStack starter = stack("fluid_bottle_wine", 1);
		RusticFluidTransfers.quality(starter, 0.7f);
		barrel.setItem(RusticBrewingBarrelBlockEntity.STARTER, starter);
		for (int brew = 0; brew < 6; brew++) {
			barrel.setItem(RusticBrewingBarrelBlockEntity.INPUT, stack("fluid_bottle_grape_juice", 1));
			tick(level, 1201);
			barrel.setItem(RusticBrewingBarrelBlockEntity.OUTPUT, new ItemStack(Items.GLASS_BOTTLE));
			tick(level, 1);
			// removeItemNoUpdate takes the filled bottle out, so OUTPUT_RETURN is empty for the
			// next round.
			float quality = RusticFluidTransfers.quality(barrel.removeItemNoUpdate(RusticBrewingBarrelBlockEntity.OUTPUT_RETURN));
			assertTrue(quality >= 0.719f && quality <= 0.731f, "quality " + quality);
		}
	}

	@Test
	void shiftClickPutsEachBottleInItsSlot() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "brewing_barrel");
		holding(player, ItemStack.EMPTY);
		player.getInventory().setItem(9, stack("fluid_bottle_wine", 1));
		player.getInventory().setItem(10, stack("fluid_bottle_grape_juice", 1));
		player.getInventory().setItem(11, new ItemStack(Items.GLASS_BOTTLE));
		player.getInventory().setItem(12, stack("olives", 1));
		use(player, POS);
		var menu = (RusticBrewingBarrelMenu) player.containerMenu;
		// Menu indexes 6 to 9 are inventory slots 9 to 12 here. The wine goes to STARTER, the
		// juice to INPUT and the empty bottle to OUTPUT, while the olives stay in the inventory.
		for (int slot = 6; slot < 10; slot++)
			menu.quickMoveStack(player, slot);
		var barrel = (RusticBrewingBarrelBlockEntity) level.getBlockEntity(POS);
		assertTrue(barrel.getItem(RusticBrewingBarrelBlockEntity.STARTER).is(item("fluid_bottle_wine")));
		assertTrue(barrel.getItem(RusticBrewingBarrelBlockEntity.INPUT).is(item("fluid_bottle_grape_juice")));
		assertTrue(barrel.getItem(RusticBrewingBarrelBlockEntity.OUTPUT).is(Items.GLASS_BOTTLE));
		assertTrue(player.getInventory().getItem(12).is(item("olives")));
	}
}
