/*
 * Exercises the mod's foods, the thrown tomato and the fire power attack on players from the
 * shared helpers. Items are given with holding and used with useHeld. Hunger, stack counts,
 * effects and spawned entities are then read back. Projectiles are found by index in
 * level.getEntities(), so each test relies on the order in which it adds players and projectiles.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;

class RusticFoodTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	@Test
	void foodsFeedAndOnlyAlwaysEdibleOnesGoDownOnAFullStomach() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		// Hunger starts at 10 to leave room: olives add 1 (to 11), and a tomato adds 4 (to 15).
		player.getFoodData().setFoodLevel(10);
		holding(player, stack("olives", 2));
		useHeld(player);
		assertEquals(11, player.getFoodData().getFoodLevel());
		assertEquals(1, player.getMainHandItem().getCount());

		holding(player, stack("tomato", 1));
		useHeld(player);
		assertEquals(15, player.getFoodData().getFoodLevel());

		// At full hunger, grapes must FAIL without being used up, while ironberries are still
		// eaten.
		player.getFoodData().setFoodLevel(20);
		holding(player, stack("grapes", 1));
		assertEquals(InteractionResult.FAIL, useHeld(player));
		assertEquals(1, player.getMainHandItem().getCount());
		holding(player, stack("ironberries", 1));
		useHeld(player);
		assertTrue(player.getMainHandItem().isEmpty());

		// Herbs are block items; cloudsbluff is always edible and makes the eater float.
		holding(player, stack("cloudsbluff", 1));
		useHeld(player);
		assertTrue(player.hasEffect(net.minecraft.world.effect.MobEffects.LEVITATION));
		// Ginseng adds 2, from 10 to 12.
		player.getFoodData().setFoodLevel(10);
		holding(player, stack("ginseng", 1));
		useHeld(player);
		assertEquals(12, player.getFoodData().getFoodLevel());
	}

	@Test
	void peppersSpeedUpOrHurtAndGrantFirePower() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		holding(player, stack("chili_pepper", 1));
		useHeld(player);
		// The chili pepper gives 400 ticks of speed.
		assertEquals(400, player.getEffect(MobEffects.SPEED).getDuration());

		holding(player, stack("ghost_pepper", 1));
		// Health is read just before eating, so the ghost pepper's 2 points of damage are checked
		// against the real value.
		float health = player.getHealth();
		useHeld(player);
		assertEquals(health - 2, player.getHealth());
		assertEquals(1200, player.getEffect(RusticEffects.firePower()).getDuration());
	}

	@Test
	void aSneakingPlayerThrowsATomatoThatShamesWhoItHits() {
		ServerLevel level = level();
		ServerPlayer thrower = player(level, POS, Direction.SOUTH);
		ServerPlayer target = player(level, POS.south(4), Direction.NORTH);
		// Both players are added first, so the thrown tomato is entity index 2.
		level.addFreshEntity(thrower);
		level.addFreshEntity(target);
		// Sneaking makes using a tomato a throw: one of three is spent, and hunger stays at 20
		// because nothing is eaten.
		thrower.setShiftKeyDown(true);
		holding(thrower, stack("tomato", 3));
		useHeld(thrower);
		assertEquals(2, thrower.getMainHandItem().getCount());
		assertEquals(20, thrower.getFoodData().getFoodLevel());
		RusticTomatoProjectile tomato = (RusticTomatoProjectile) level.getEntities().get(2);

		// Five level ticks cover the four blocks to the target, and the tomato must be removed by
		// then.
		tick(level, 5);
		assertTrue(tomato.isRemoved());
		int shame = target.getEffect(RusticEffects.shame()).getDuration();
		// The range 396 to 400 allows for ticks that may pass between the hit and this read.
		assertTrue(shame > 395 && shame <= 400, "shame " + shame);
		assertFalse(thrower.hasEffect(RusticEffects.shame()));
	}

	@Test
	void firePowerShootsFromThePayloadWithACooldown() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		player.addEffect(new MobEffectInstance(RusticEffects.firePower(), 600, 0));
		// What the server receiver does with the payload the client sends on a left click.
		RusticFireAttackPayload payload = RusticFireAttackPayload.CODEC.decode(null);
		assertEquals("rustic:fire_power_attack", payload.type().id().toString());
		// The player faces north, so the first small fireball moves toward negative z.
		RusticFirePowerAttack.fire(player);
		assertInstanceOf(SmallFireball.class, level.getEntities().get(0));
		assertTrue(level.getEntities().get(0).getDeltaMovement().z < 0);

		// Firing again at once, and again after 7 ticks, must both be refused, leaving one
		// fireball; after 8 ticks in all, firing works again.
		RusticFirePowerAttack.fire(player);
		tick(level, 7);
		RusticFirePowerAttack.fire(player);
		assertEquals(1, level.getEntities().size());
		tick(level, 1);
		// At amplifier 2 the shot becomes a LargeFireball.
		player.addEffect(new MobEffectInstance(RusticEffects.firePower(), 600, 2));
		RusticFirePowerAttack.fire(player);
		assertInstanceOf(LargeFireball.class, level.getEntities().get(1));

		tick(level, 8);
		// After another 8 ticks the cooldown is over, yet a sneaking player fires nothing, so the
		// count stays 2.
		player.setShiftKeyDown(true);
		RusticFirePowerAttack.fire(player);
		assertEquals(2, level.getEntities().size());
	}
}
