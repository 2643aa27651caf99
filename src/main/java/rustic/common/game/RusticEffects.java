/*
 * Keeps holders for the mod's effects, filled by three bind methods, and defines the effect
 * classes. Each accessor calls its supplier, so it fails until the matching bind has run. Some
 * effects only set a category and colour. Others add attribute modifiers that apply while active,
 * or override the tick hooks. In those, shouldApplyEffectTickThisTick uses the remaining duration
 * to decide on which ticks applyEffectTick runs.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class RusticEffects {
	private static Supplier<Holder<MobEffect>> shame;
	private static Supplier<Holder<MobEffect>> firePower;
	private static Supplier<Holder<MobEffect>> ironSkin;
	private static Supplier<Holder<MobEffect>> feather;
	private static Supplier<Holder<MobEffect>> blazingTrail;
	private static Supplier<Holder<MobEffect>> full;
	private static Supplier<Holder<MobEffect>> magicResistance;
	private static Supplier<Holder<MobEffect>> witherWard;
	private static Supplier<Holder<MobEffect>> undying;
	private static Supplier<Holder<MobEffect>> tipsy;
	private static Supplier<Holder<MobEffect>> fullmetal;

	private RusticEffects() {
	}

	public static void bind(Supplier<Holder<MobEffect>> shameEffect, Supplier<Holder<MobEffect>> firePowerEffect) {
		shame = shameEffect;
		firePower = firePowerEffect;
	}

	public static Holder<MobEffect> shame() {
		return shame.get();
	}

	public static Holder<MobEffect> firePower() {
		return firePower.get();
	}

	public static void bindAlchemy(Supplier<Holder<MobEffect>> iron, Supplier<Holder<MobEffect>> featherEffect,
			Supplier<Holder<MobEffect>> blazing) {
		ironSkin = iron;
		feather = featherEffect;
		blazingTrail = blazing;
	}

	public static Holder<MobEffect> ironSkin() {
		return ironSkin.get();
	}

	public static Holder<MobEffect> feather() {
		return feather.get();
	}

	public static Holder<MobEffect> blazingTrail() {
		return blazingTrail.get();
	}

	public static void bindBeverages(Supplier<Holder<MobEffect>> fullEffect, Supplier<Holder<MobEffect>> magic,
			Supplier<Holder<MobEffect>> wither, Supplier<Holder<MobEffect>> undyingEffect,
			Supplier<Holder<MobEffect>> tipsyEffect, Supplier<Holder<MobEffect>> fullmetalEffect) {
		full = fullEffect;
		magicResistance = magic;
		witherWard = wither;
		undying = undyingEffect;
		tipsy = tipsyEffect;
		fullmetal = fullmetalEffect;
	}

	public static Holder<MobEffect> full() {
		return full.get();
	}

	public static Holder<MobEffect> magicResistance() {
		return magicResistance.get();
	}

	public static Holder<MobEffect> witherWard() {
		return witherWard.get();
	}

	public static Holder<MobEffect> undying() {
		return undying.get();
	}

	public static Holder<MobEffect> tipsy() {
		return tipsy.get();
	}

	public static Holder<MobEffect> fullmetal() {
		return fullmetal.get();
	}

	public static final class Full extends MobEffect {
		public Full() {
			super(MobEffectCategory.BENEFICIAL, 0x642800);
		}
	}

	public static final class MagicResistance extends MobEffect {
		public MagicResistance() {
			super(MobEffectCategory.BENEFICIAL, 0xA064C8);
		}
	}

	public static final class WitherWard extends MobEffect {
		public WitherWard() {
			super(MobEffectCategory.BENEFICIAL, 0xB4B4C8);
		}
	}

	public static final class Undying extends MobEffect {
		public Undying() {
			super(MobEffectCategory.BENEFICIAL, 0xEADB84);
		}
	}

	public static final class Fullmetal extends MobEffect {
		public Fullmetal() {
			super(MobEffectCategory.BENEFICIAL, 0x7D6F69);
			// At level I, ADD_MULTIPLIED_TOTAL multiplies the final value by 1 plus the amount.
			// That takes movement speed to 0 and halves attack speed.
			addAttributeModifier(Attributes.MOVEMENT_SPEED,
					Identifier.fromNamespaceAndPath("rustic", "fullmetal_movement"), -1.0D,
					AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
			addAttributeModifier(Attributes.ATTACK_SPEED,
					Identifier.fromNamespaceAndPath("rustic", "fullmetal_attack_speed"), -0.5D,
					AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
		}
	}

	public static final class Tipsy extends MobEffect {
		public Tipsy() {
			super(MobEffectCategory.HARMFUL, 0x788C82);
		}

		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			// Tipsy acts only at amplifier 2 or above, on each tick where the remaining duration
			// is a multiple of 100.
			return amplifier > 1 && duration % 100 == 0;
		}

		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			// Only the server applies it, and low amplifiers do nothing.
			if (entity.level().isClientSide() || amplifier <= 1)
				return true;
			entity.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 400, amplifier > 2 ? 1 : 0, false, false));
			entity.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 400, amplifier > 2 ? 1 : 0, false, false));
			if (amplifier > 2)
				entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 400, 0, false, false));
			return true;
		}
	}

	public static final class Shame extends MobEffect {
		public Shame() {
			super(MobEffectCategory.HARMFUL, 0xFA61B2);
		}

		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			// Shame acts every 5 ticks of remaining duration.
			return duration % 5 == 0;
		}

		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			if (entity.level() instanceof ServerLevel serverLevel) {
				// Sends 5 tomato item particles around the upper body, spread within 45% of the
				// width and 35% of the height.
				var particle = new ItemParticleOption(ParticleTypes.ITEM, RusticStakeContent.item("tomato"));
				serverLevel.sendParticles(particle, entity.getX(), entity.getY() + entity.getBbHeight() * 0.6D,
						entity.getZ(), 5, entity.getBbWidth() * 0.45D, entity.getBbHeight() * 0.35D,
						entity.getBbWidth() * 0.45D, 0.04D);
			}
			return true;
		}
	}

	public static final class FirePower extends MobEffect {
		public FirePower() {
			super(MobEffectCategory.BENEFICIAL, 0xFFCE6D);
		}
	}

	public static final class IronSkin extends MobEffect {
		public IronSkin() {
			super(MobEffectCategory.BENEFICIAL, 0xFFFFBC);
			// Iron skin adds a flat 3 armor and 2 toughness.
			addAttributeModifier(Attributes.ARMOR,
					Identifier.fromNamespaceAndPath("rustic", "iron_skin_armor"), 3.0D,
					AttributeModifier.Operation.ADD_VALUE);
			addAttributeModifier(Attributes.ARMOR_TOUGHNESS,
					Identifier.fromNamespaceAndPath("rustic", "iron_skin_toughness"), 2.0D,
					AttributeModifier.Operation.ADD_VALUE);
		}
	}

	public static final class Feather extends MobEffect {
		public Feather() {
			super(MobEffectCategory.BENEFICIAL, 0xDCE7DC);
		}

		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			// Feather runs on every tick.
			return true;
		}

		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			var movement = entity.getDeltaMovement();
			// While airborne and falling, fall speed is capped at 0.25 blocks per tick and fall
			// distance is reset, so landing deals no fall damage.
			if (!entity.onGround() && movement.y < 0.0D) {
				if (movement.y < -0.25D)
					entity.setDeltaMovement(new Vec3(movement.x, -0.25D, movement.z));
				entity.fallDistance = 0.0D;
			}
			return true;
		}
	}

	public static final class BlazingTrail extends MobEffect {
		public BlazingTrail() {
			super(MobEffectCategory.BENEFICIAL, 0xFF6A00);
		}

		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			// Blazing trail acts every 10 ticks, server side, and only on the ground.
			return duration % 10 == 0;
		}

		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			if (!(entity.level() instanceof ServerLevel serverLevel) || !entity.onGround())
				return true;
			var position = entity.blockPosition();
			var below = position.below();
			// Fire is placed only in an empty block at the feet that sits on a sturdy upward face.
			if (serverLevel.isEmptyBlock(position)
					&& serverLevel.getBlockState(below).isFaceSturdy(serverLevel, below, Direction.UP))
				serverLevel.setBlockAndUpdate(position, Blocks.FIRE.defaultBlockState());
			return true;
		}
	}
}
