/*
 * Food item that, while the player sneaks, throws one tomato as a RusticTomatoProjectile instead
 * of being eaten.
 */
package rustic.common.game;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A tomato: eaten like any food, or thrown when the player sneaks.
 */
public final class RusticTomatoItem extends Item {
	public RusticTomatoItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (!player.isShiftKeyDown())
			return super.use(level, player, hand);
		// The projectile gets a one-item copy taken before the stack shrinks, so it still carries
		// the item even when this was the last tomato.
		ItemStack thrown = stack.copyWithCount(1);
		if (!player.getAbilities().instabuild)
			stack.shrink(1);
		// The divisor ranges from 0.8 to 1.2, so the pitch falls between about 0.33 and 0.5.
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW, SoundSource.NEUTRAL,
				0.5F, 0.4F / (player.getRandom().nextFloat() * 0.4F + 0.8F));
		// Only the server spawns the entity; the shrink, the sound and the stat run on both sides.
		if (!level.isClientSide()) {
			RusticTomatoProjectile tomato = new RusticTomatoProjectile(level, player, thrown);
			// Zero roll offset, speed 1.5 and inaccuracy 1.0, taken from the player's current
			// pitch and yaw.
			tomato.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
			level.addFreshEntity(tomato);
		}
		player.awardStat(Stats.ITEM_USED.get(this));
		return InteractionResult.SUCCESS;
	}
}
