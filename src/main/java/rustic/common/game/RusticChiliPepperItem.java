/*
 * Eating runs the normal item consumption first, and the stack it returns is passed back
 * unchanged. After that, on the server only, the eater gets 400 ticks of Speed.
 */
package rustic.common.game;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A chili pepper: eating it gives Speed, and now and then it burns.
 */
public final class RusticChiliPepperItem extends Item {
	public RusticChiliPepperItem(Properties properties) {
		super(properties);
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
		ItemStack result = super.finishUsingItem(stack, level, user);
		if (!level.isClientSide()) {
			user.addEffect(new MobEffectInstance(MobEffects.SPEED, 400));
			// nextInt(24) == 0 gives a 1 in 24 chance of 1 point of generic damage.
			if (user.getRandom().nextInt(24) == 0)
				user.hurt(level.damageSources().generic(), 1.0F);
		}
		return result;
	}
}
