/*
 * Puts a player inside the mod's fluid blocks and ticks only the player, checking how each fluid
 * changes motion, fall distance and effects.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.Vec3;

class RusticWorldFluidTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Sets the named fluid's default state, a source block, at POS and makes a player standing in
	 * it, facing north.
	 */
	private static ServerPlayer wader(ServerLevel level, String fluid) {
		level.setBlockAndUpdate(POS, block(fluid).defaultBlockState());
		return player(level, POS, Direction.NORTH);
	}

	@Test
	void honeyHalvesMotionEveryTick() {
		ServerPlayer player = wader(level(), "honey");
		player.setDeltaMovement(0.8, -0.4, 0.2);
		// One tick halves each part: (0.8, -0.4, 0.2) becomes (0.4, -0.2, 0.1).
		player.tick();
		assertEquals(new Vec3(0.4, -0.2, 0.1), player.getDeltaMovement());
	}

	@Test
	void goldenAppleJuiceRegeneratesEveryTenTicks() {
		ServerPlayer player = wader(level(), "golden_apple_juice");
		// Nine ticks give nothing; the tenth gives Regeneration lasting 100 ticks.
		tick(player, 9);
		assertNull(player.getEffect(MobEffects.REGENERATION));
		player.tick();
		assertEquals(100, player.getEffect(MobEffects.REGENERATION).getDuration());
	}

	@Test
	void aSourceColumnLiftsOverSoulSandAndPullsDownOverMagma() {
		ServerLevel level = level();
		level.setBlockAndUpdate(POS.below(2), Blocks.SOUL_SAND.defaultBlockState());
		// Two source blocks over soul sand form the column, and the player stands in the upper
		// one.
		level.setBlockAndUpdate(POS.below(), block("apple_juice").defaultBlockState());
		ServerPlayer player = wader(level, "apple_juice");
		player.fallDistance = 3;
		// One tick lifts y to 0.09 and clears the 3-block fall distance; nine more ticks raise it
		// to 0.35.
		player.tick();
		assertEquals(0.09, player.getDeltaMovement().y, 1e-9);
		assertEquals(0, player.fallDistance);
		tick(player, 9);
		assertEquals(0.35, player.getDeltaMovement().y, 1e-9);

		level.setBlockAndUpdate(POS.below(2), Blocks.MAGMA_BLOCK.defaultBlockState());
		player.setDeltaMovement(0, 0, 0);
		// Over magma, a tick from rest pulls y down to -0.06.
		player.tick();
		assertEquals(-0.06, player.getDeltaMovement().y, 1e-9);

		// A flowing block breaks the column: it stands on the flowing block, not on the magma.
		level.setBlockAndUpdate(POS.below(), block("apple_juice").defaultBlockState().setValue(LiquidBlock.LEVEL, 1));
		player.setDeltaMovement(0, 0, 0);
		player.tick();
		assertEquals(0, player.getDeltaMovement().y, 1e-9);
	}

	/**
	 * Ticks the player alone; the level and its blocks do not tick.
	 */
	private static void tick(ServerPlayer player, int ticks) {
		for (int i = 0; i < ticks; i++)
			player.tick();
	}
}
