package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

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
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

@Tag("neoforge")
class RusticNeoForgeSeedDropsTest {
	@Test
	void aboutOneBrokenVineInTenDropsAGrapeStem() {
		ServerLevel level = level();
		BlockPos pos = new BlockPos(0, 64, 0);
		// Where the game posts it: a block broken on the server.
		for (int i = 0; i < 200; i++)
			NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, Blocks.VINE.defaultBlockState()));
		long stems = level.getEntities().stream().filter(entity -> ((ItemEntity) entity).getItem().is(item("grape_stem"))).count();
		assertEquals(level.getEntities().size(), stems);
		assertTrue(stems >= 10 && stems <= 30, "grape stems " + stems);

		for (int i = 0; i < 200; i++)
			NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, Blocks.SHORT_GRASS.defaultBlockState()));
		assertEquals(stems, level.getEntities().size());
	}

	@Test
	void tomatoSeedsPutAHenInLoveAndHurryAChick() {
		ServerLevel level = level();
		BlockPos pos = new BlockPos(0, 64, 0);
		ServerPlayer player = holding(player(level, pos, Direction.NORTH), stack("tomato_seeds", 2));
		Chicken hen = EntityType.CHICKEN.create(level);
		Chicken chick = EntityType.CHICKEN.create(level);
		chick.setAge(-24000);
		// Where the game posts it: the player uses the held seeds on the chicken.
		assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, hen)).isCanceled());
		assertTrue(hen.isInLove());
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, chick));
		assertEquals(-24000 + 120 * 20, chick.getAge());
		assertTrue(player.getMainHandItem().isEmpty());
	}
}
