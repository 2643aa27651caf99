/*
 * Eating runs the normal consumption first. Then, on the server only, the eater takes 2 points of
 * generic damage before getting RusticEffects.firePower for 1200 ticks at amplifier 0, which is
 * level I.
 */
package rustic.common.game;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A ghost pepper: eating it hurts, and gives Fire Power for a minute.
 */
public final class RusticGhostPepperItem extends Item {
	public RusticGhostPepperItem(Properties properties) {
		super(properties);
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
		ItemStack result = super.finishUsingItem(stack, level, user);
		if (!level.isClientSide()) {
			user.hurt(level.damageSources().generic(), 2.0F);
			user.addEffect(new MobEffectInstance(RusticEffects.firePower(), 1200, 0));
		}
		return result;
	}
}
