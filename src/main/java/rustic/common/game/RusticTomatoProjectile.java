/*
 * Thrown tomato entity. Its entity type is held in a static supplier that bind must set before
 * type() or the thrower constructor is used. On any hit other than its own thrower, it applies
 * Shame to a living entity hit directly and plays a squish. On the server it then broadcasts event
 * 3 and removes itself, and each client turns that event into item particles.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** Throwable vegetable that applies Shame on direct hits. */
public class RusticTomatoProjectile extends ThrowableItemProjectile {
	/**
	 * Static, so one binding serves every instance; until bind runs, type() and the thrower
	 * constructor fail with a NullPointerException.
	 */
	private static Supplier<EntityType<RusticTomatoProjectile>> type;

	public RusticTomatoProjectile(EntityType<? extends RusticTomatoProjectile> type, Level level) {
		super(type, level);
	}

	/**
	 * Thrown by a player. Package-private, so that the loaders' RusticTomatoProjectile::new stays
	 * an exact reference to the constructor above.
	 */
	RusticTomatoProjectile(Level level, LivingEntity shooter, ItemStack item) {
		super(type(), shooter, level, item);
	}

	/** Binds the registered entity type; it must run before a tomato is thrown. */
	public static void bind(Supplier<EntityType<RusticTomatoProjectile>> value) {
		type = value;
	}

	public static EntityType<RusticTomatoProjectile> type() {
		return type.get();
	}

	@Override
	protected Item getDefaultItem() {
		return RusticStakeContent.item("tomato");
	}

	@Override
	protected void onHit(HitResult result) {
		super.onHit(result);
		// super.onHit has already passed the hit to the entity or block hit handlers before these
		// checks.
		if (result.getType() == HitResult.Type.MISS)
			return;
		// Hitting its own thrower does nothing further: no effect, no sound, and the tomato is not
		// discarded.
		if (result instanceof EntityHitResult hit && hit.getEntity() == getOwner())
			return;
		// Shame lasts 400 ticks at amplifier 0, with ambient and visible particles both turned
		// off.
		if (!level().isClientSide() && result instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity living)
			living.addEffect(new MobEffectInstance(RusticEffects.shame(), 400, 0, false, false));
		level().playSound(null, getX(), getY(), getZ(), SoundEvents.SLIME_SQUISH, SoundSource.NEUTRAL, 0.5F,
				0.4F / (getRandom().nextFloat() * 0.4F + 0.8F));
		if (!level().isClientSide()) {
			// Event 3 is sent before discard, so clients still have the entity to play particles
			// on; handleEntityEvent below handles it.
			level().broadcastEntityEvent(this, (byte) 3);
			discard();
		}
	}

	@Override
	public void handleEntityEvent(byte id) {
		if (id == 3) {
			ItemParticleOption particle = new ItemParticleOption(ParticleTypes.ITEM, getDefaultItem());
			// Spawns 4 to 11 particles, each with a random velocity from -0.03 to 0.03 on every
			// axis.
			int count = getRandom().nextInt(8) + 4;
			for (int i = 0; i < count; i++) {
				level().addParticle(particle, getX(), getY(), getZ(), getRandom().nextDouble() * 0.06D - 0.03D,
						getRandom().nextDouble() * 0.06D - 0.03D, getRandom().nextDouble() * 0.06D - 0.03D);
			}
		} else {
			// Other event ids keep the base projectile behaviour.
			super.handleEntityEvent(id);
		}
	}
}
