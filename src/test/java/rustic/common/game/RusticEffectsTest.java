/*
 * Checks the mod's custom status effects on server players made by the shared test game helpers.
 * Each test gives a new player one effect through affected, then reads attribute values at once or
 * advances the player with tick. It then inspects the resulting effects, motion, blocks or
 * particles. Each test asks level() for its own level, and all players start at POS.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class RusticEffectsTest {
	/**
	 * Every player here starts at this spot, so the block under a player is at y 63 and particle
	 * heights are measured up from y 64.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Places a player at POS facing north and applies the effect before any tick, so attribute
	 * modifiers can be read straight away; tests that depend on timing then call tick.
	 */
	private static ServerPlayer affected(ServerLevel level, MobEffectInstance effect) {
		ServerPlayer player = player(level, POS, Direction.NORTH);
		player.addEffect(effect);
		return player;
	}

	/**
	 * Advances only this player, not the level, once per iteration; effect durations count down by
	 * one per call.
	 */
	private static void tick(ServerPlayer player, int ticks) {
		for (int i = 0; i < ticks; i++)
			player.tick();
	}

	@Test
	void tipsyFromLevelThreeBringsNauseaAndSlownessEveryHundredTicks() {
		ServerLevel level = level();
		// The effect acts when the time left is a multiple of 100: on the 100th tick here.
		ServerPlayer three = affected(level, new MobEffectInstance(RusticEffects.tipsy(), 1099, 2));
		// After 99 ticks the tipsy trigger has not come yet, so nausea must still be absent.
		tick(three, 99);
		assertNull(three.getEffect(MobEffects.NAUSEA));
		tick(three, 1);
		// Amplifier 2 is level three: nausea at amplifier 0, 400 ticks of slowness, and no
		// blindness.
		assertEquals(0, three.getEffect(MobEffects.NAUSEA).getAmplifier());
		assertEquals(400, three.getEffect(MobEffects.SLOWNESS).getDuration());
		assertNull(three.getEffect(MobEffects.BLINDNESS));

		// Amplifier 3 (level four) raises nausea and slowness to amplifier 1 and adds 400 ticks of
		// blindness.
		ServerPlayer four = affected(level, new MobEffectInstance(RusticEffects.tipsy(), 1099, 3));
		tick(four, 100);
		assertEquals(1, four.getEffect(MobEffects.NAUSEA).getAmplifier());
		assertEquals(1, four.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertEquals(400, four.getEffect(MobEffects.BLINDNESS).getDuration());

		// At amplifier 1, 300 ticks pass several trigger points, yet tipsy must stay the player's
		// only active effect.
		ServerPlayer two = affected(level, new MobEffectInstance(RusticEffects.tipsy(), 1099, 1));
		tick(two, 300);
		assertEquals(1, two.getActiveEffects().size());
	}

	@Test
	void fullmetalStopsMovementAndHalvesAttackSpeed() {
		ServerPlayer player = affected(level(), new MobEffectInstance(RusticEffects.fullmetal(), 600));
		// Movement speed must be exactly 0, and attack speed 2.0, half of a player's base attack
		// speed of 4.0.
		assertEquals(0.0, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
		assertEquals(2.0, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-9);
	}

	@Test
	void ironSkinAddsArmorAndToughnessPerLevel() {
		// At amplifier 1 (two levels) the player must read 6 armor and 4 toughness, which is 3 and
		// 2 per level.
		ServerPlayer player = affected(level(), new MobEffectInstance(RusticEffects.ironSkin(), 600, 1));
		assertEquals(6.0, player.getAttributeValue(Attributes.ARMOR), 1e-9);
		assertEquals(4.0, player.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1e-9);
	}

	@Test
	void featherCapsTheFallAndClearsFallDistance() {
		ServerPlayer player = affected(level(), new MobEffectInstance(RusticEffects.feather(), 600));
		// The downward speed of -1.5 must be clamped to -0.25 within one tick, x must stay 0.2,
		// and the 12 blocks of fall distance must drop to 0.
		player.setDeltaMovement(0.2, -1.5, 0);
		player.fallDistance = 12;
		player.tick();
		assertEquals(new Vec3(0.2, -0.25, 0), player.getDeltaMovement());
		assertEquals(0, player.fallDistance);

		// On the ground the cap must not apply, so the same -1.5 survives the tick.
		player.setOnGround(true);
		player.setDeltaMovement(0, -1.5, 0);
		player.tick();
		assertEquals(-1.5, player.getDeltaMovement().y);
	}

	@Test
	void blazingTrailLightsFireUnderfootOnlyOnSolidGround() {
		ServerLevel level = level();
		// Stone under POS gives the walker solid ground.
		level.setBlockAndUpdate(POS.below(), Blocks.STONE.defaultBlockState());
		ServerPlayer walker = affected(level, new MobEffectInstance(RusticEffects.blazingTrail(), 600));
		walker.setOnGround(true);
		// The fire must appear in the walker's own block at POS, not in the stone below.
		tick(walker, 10);
		assertTrue(level.getBlockState(POS).is(Blocks.FIRE));

		// Nothing was placed under this spot three blocks east, so it has only air below.
		BlockPos air = POS.east(3);
		ServerPlayer jumper = affected(level, new MobEffectInstance(RusticEffects.blazingTrail(), 600));
		jumper.setPos(air.getX() + 0.5, air.getY(), air.getZ() + 0.5);
		tick(jumper, 10);
		// Even with its onGround flag set, a player over air must leave no fire, so the trail
		// depends on the block below and not only on the flag.
		jumper.setOnGround(true);
		tick(jumper, 10);
		assertTrue(level.getBlockState(air).isAir());
	}

	@Test
	void shameShowsTomatoBitsEveryFiveTicks() {
		ServerLevel level = level();
		ServerPlayer player = affected(level, new MobEffectInstance(RusticEffects.shame(), 200));
		// Ten ticks at one burst every five ticks give exactly two recorded particle sends.
		tick(player, 10);
		assertEquals(2, level.sentParticles.size());
		ServerLevel.SentParticles sent = level.sentParticles.get(0);
		assertEquals(5, sent.count());
		assertEquals(item("tomato"), ((ItemParticleOption) sent.type()).item());
		// The particles start at 0.6 of a 1.8-block-tall player above y 64, that is at y 65.08.
		assertEquals(64 + 1.8 * 0.6, sent.y(), 1e-6);
	}
}
