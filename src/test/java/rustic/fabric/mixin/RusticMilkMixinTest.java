/*
 * Calls the milk mixin's redirect by reflection on a player carrying strong tipsy, nausea and
 * speed, and checks which effects survive.
 */
package rustic.fabric.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.level;
import static rustic.RusticTestGame.player;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import rustic.common.game.RusticEffects;

/** Milk clears effects through ClearAllStatusEffectsConsumeEffect.apply; the mixin's redirect replaces its removeAllEffects call. */
class RusticMilkMixinTest {
	@Test
	void milkKeepsStrongTipsyAndItsSideEffects() throws Exception {
		ServerPlayer player = player(level(), BlockPos.ZERO, Direction.NORTH);
		player.addEffect(new MobEffectInstance(RusticEffects.tipsy(), 1200, 2));
		player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 200));
		player.addEffect(new MobEffectInstance(MobEffects.SPEED, 200));
		// Looked up on MilkBucketItemMixin itself with a LivingEntity parameter, the redirect
		// stands in for the removeAllEffects call; it must return true while removing speed but
		// keeping tipsy at amplifier 2 and the nausea with it.
		Method redirect = MilkBucketItemMixin.class.getDeclaredMethod("rustic$preserveTipsyEffects", LivingEntity.class);
		redirect.setAccessible(true);
		assertTrue((Boolean) redirect.invoke(new MilkBucketItemMixin() {
		}, player));
		assertTrue(player.hasEffect(RusticEffects.tipsy()));
		assertTrue(player.hasEffect(MobEffects.NAUSEA));
		assertFalse(player.hasEffect(MobEffects.SPEED));
	}
}
