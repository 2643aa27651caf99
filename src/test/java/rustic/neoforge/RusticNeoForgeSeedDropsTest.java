/*
 * Checks the block-break and entity-interact listeners for the mod's seeds. Breaking vines and
 * grass can drop grape stems and crop seeds, depending on the settings and the held tool, and
 * tomato seeds act as chicken food. Breaks are simulated by posting BreakBlockEvent repeatedly and
 * counting the entities that appear in the level.
 */
package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

@Tag("neoforge")
class RusticNeoForgeSeedDropsTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	/** Breaks the block n times as the player, where the game posts it; gives how many items dropped. */
	private static int breaks(ServerLevel level, ServerPlayer player, Block block, int n) {
		// Counts by the change in entity count, so every entity the breaks add is taken for a
		// drop.
		int before = level.getEntities().size();
		for (int i = 0; i < n; i++)
			NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, POS, block.defaultBlockState(), player));
		return level.getEntities().size() - before;
	}

	private static long dropped(ServerLevel level, String id) {
		// Casts every entity to ItemEntity, so the level's entity list must hold only dropped
		// items when this is called.
		return level.getEntities().stream().filter(entity -> ((ItemEntity) entity).getItem().is(item(id))).count();
	}

	@Test
	void vinesDropGrapeStemsAndGrassDropsSeedsAsConfigured() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		int stems = breaks(level, player, Blocks.VINE, 200);
		// Every entity the vine breaks added is a grape stem.
		assertEquals(stems, dropped(level, "grape_stem"));
		// Drops are random, so only a band is checked: 10 to 30 stems from 200 breaks.
		assertTrue(stems >= 10 && stems <= 30, "grape stems " + stems);

		RusticConfig cfg = new RusticConfig();
		// seedDropRate is raised to 100, so that 100 breaks each of short and tall grass yield
		// both kinds of seed.
		cfg.seedDropRate = 100;
		RusticSettings.apply(cfg);
		breaks(level, player, Blocks.SHORT_GRASS, 100);
		breaks(level, player, Blocks.TALL_GRASS, 100);
		assertTrue(dropped(level, "tomato_seeds") > 0 && dropped(level, "chili_pepper_seeds") > 0);
		holding(player, new ItemStack(Items.SHEARS));
		// Holding shears stops tall grass from adding any entity at all.
		assertEquals(0, breaks(level, player, Blocks.TALL_GRASS, 200), "seeds with shears");

		// The hand is emptied so that only the config switch, not the shears, can explain the zero
		// below.
		holding(player, ItemStack.EMPTY);
		cfg.enableSeedDrops = false;
		RusticSettings.apply(cfg);
		assertEquals(0, breaks(level, player, Blocks.SHORT_GRASS, 200) + breaks(level, player, Blocks.VINE, 200), "drops while off");
	}

	@Test
	void tomatoSeedsPutAHenInLoveAndHurryAChick() {
		ServerLevel level = level();
		ServerPlayer player = holding(player(level, POS, Direction.NORTH), stack("tomato_seeds", 2));
		Chicken hen = EntityType.CHICKEN.create(level);
		Chicken chick = EntityType.CHICKEN.create(level);
		// An age of -24000 makes this chicken a chick.
		chick.setAge(-24000);
		// Where the game posts it: the player uses the held seeds on the chicken.
		assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, hen)).isCanceled());
		assertTrue(hen.isInLove());
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, chick));
		// One seed adds 120 × 20 = 2400 ticks to the chick's age, taking it from -24000 to -21600.
		assertEquals(-24000 + 120 * 20, chick.getAge());
		// The two seeds, one per chicken, leave the hand empty.
		assertTrue(player.getMainHandItem().isEmpty());
	}
}
