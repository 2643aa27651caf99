/*
 * Checks the apiary block entity through its menu and directly: slot 0 takes only bees, slot 1
 * fills with honeycomb, and both the bee count and the honeycomb grow on timers. The two timer
 * multipliers and the crop boost multiplier come from the shared settings that
 * RusticSettings.apply installs, so the tests that change them rely on the reset after each test.
 * Grape ripening is measured on a roof of grape leaves built over a well-stocked apiary.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticApiaryTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Puts a fresh default RusticConfig back after every test, since settings applied by one test
	 * would otherwise carry into the next.
	 */
	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	@Test
	void beesMultiplyAndMakeHoneycombOnTheirTimers() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "apiary");
		holding(player, ItemStack.EMPTY);
		// Inventory slots 9 and 10 are the ones reached through menu indexes 2 and 3 below. The
		// olives are tried first, so the empty result shows the apiary refused them.
		player.getInventory().setItem(9, stack("bee", 20));
		player.getInventory().setItem(10, stack("olives", 1));
		use(player, POS);
		var menu = (RusticApiaryMenu) player.containerMenu;
		assertTrue(menu.quickMoveStack(player, 3).isEmpty(), "only bees go into the apiary");
		menu.quickMoveStack(player, 2);
		var apiary = (RusticApiaryBlockEntity) level.getBlockEntity(POS);
		assertEquals(20, apiary.getItem(0).getCount());

		// With default settings the first honeycomb appears on tick 400 exactly: there is none
		// after 399 ticks and one after 400. By tick 800 there are 21 bees and 2 honeycomb.
		tick(level, 399);
		assertTrue(apiary.getItem(1).isEmpty());
		tick(level, 1);
		assertTrue(apiary.getItem(1).is(item("honeycomb")));
		tick(level, 400);
		assertEquals(21, apiary.getItem(0).getCount());
		assertEquals(2, apiary.getItem(1).getCount());

		apiary.setItem(0, stack("olives", 5));
		assertEquals(21, apiary.getItem(0).getCount(), "slot 0 refuses anything but bees");
	}

	/** Bees and honeycomb after the ticks, from 20 bees, with both timer multipliers set. */
	private static List<Integer> colony(float multiplier, int ticks) {
		// Both multipliers get the same value and each call builds its own level, so the two runs
		// compared below share nothing but the tick count.
		RusticConfig cfg = new RusticConfig();
		cfg.beeReproductionMultiplier = multiplier;
		cfg.beeHoneycombMultiplier = multiplier;
		RusticSettings.apply(cfg);
		ServerLevel level = level();
		place(player(level, POS.north(), Direction.SOUTH), POS, "apiary");
		var apiary = (RusticApiaryBlockEntity) level.getBlockEntity(POS);
		apiary.setItem(0, stack("bee", 20));
		tick(level, ticks);
		return List.of(apiary.getItem(0).getCount(), apiary.getItem(1).getCount());
	}

	@Test
	void theMultipliersScaleTheBeeAndHoneycombTimers() {
		// The smaller multiplier must yield strictly more bees and more honeycomb in 2000 ticks,
		// so a lower value means shorter timers.
		List<Integer> fast = colony(0.5f, 2_000), slow = colony(2f, 2_000);
		assertTrue(fast.get(0) > slow.get(0) && fast.get(1) > slow.get(1), fast + " against " + slow);
	}

	@Test
	void busyBeesRipenNearbyGrapesUnlessTheBoostIsOff() {
		assertTrue(ripeGrapesUnderBees() > 0, "no grapes ripened");
		RusticConfig cfg = new RusticConfig();
		cfg.beeCropBoostMultiplier = 0f;
		RusticSettings.apply(cfg);
		assertEquals(0, ripeGrapesUnderBees(), "grapes ripened with the boost off");
	}

	private static int ripeGrapesUnderBees() {
		ServerLevel level = level();
		// The player stands at z -5, one block outside the leaf roof, which spans z -4 to 4.
		ServerPlayer player = player(level, POS.north(5), Direction.SOUTH);
		place(player, POS, "apiary");
		((RusticApiaryBlockEntity) level.getBlockEntity(POS)).setItem(0, stack("bee", 64));
		// A 9 x 9 roof of spread grape leaves over the apiary, held up by stone at both ends.
		var leaves = block("grape_leaves").defaultBlockState().setValue(RusticGrapeLeavesBlock.DISTANCE, 1);
		for (int dz = -4; dz <= 4; dz++) {
			// Flag 16 on its own sends no neighbour updates and marks the shape as known, so the
			// stone and leaves are set exactly as written while the roof is built.
			level.setBlock(POS.offset(-5, 1, dz), Blocks.STONE.defaultBlockState(), 16);
			level.setBlock(POS.offset(5, 1, dz), Blocks.STONE.defaultBlockState(), 16);
			for (int dx = -4; dx <= 4; dx++)
				level.setBlock(POS.offset(dx, 1, dz), leaves, 16);
		}
		tick(level, 12_000);
		// Counts how many of the 81 leaf blocks have GRAPES set after the 12000 ticks.
		int ripe = 0;
		for (int dz = -4; dz <= 4; dz++)
			for (int dx = -4; dx <= 4; dx++)
				if (level.getBlockState(POS.offset(dx, 1, dz)).getValue(RusticGrapeLeavesBlock.GRAPES))
					ripe++;
		return ripe;
	}
}
