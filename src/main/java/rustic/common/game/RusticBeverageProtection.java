/*
 * Adjusts incoming damage for the beverage effects and runs the undying rescue.
 * afterVanillaReductions changes damage only on the server and checks effects in a fixed order:
 * fullmetal, then full for starvation, then magic resistance, then wither ward. It returns on the
 * first one that applies. useUndying reports whether the player was saved, clearing their effects
 * and leaving them at 1 health.
 */
package rustic.common.game;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class RusticBeverageProtection {
    private RusticBeverageProtection() {
    }

    public static float afterVanillaReductions(LivingEntity entity, DamageSource source, float amount) {
        if (entity.level().isClientSide() || amount <= 0F) {
            return amount;
        }
        if (entity.hasEffect(RusticEffects.fullmetal())
                && !source.is(DamageTypes.FELL_OUT_OF_WORLD)
                && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // Fullmetal blocks all damage except falling out of the world and sources tagged to
            // bypass invulnerability.
            return 0F;
        }
        MobEffectInstance fullEffect;
        if (source.is(DamageTypes.STARVE)
                && (fullEffect = entity.getEffect(RusticEffects.full())) != null) {
            // Starvation damage is reduced by amplifier + 1 and floored at 0, so amplifier 0 turns
            // 1 damage into 0.
            return Math.max(0F, amount - (fullEffect.getAmplifier() + 1));
        }
        MobEffectInstance magicResistanceEffect;
        if (source.is(DamageTypes.MAGIC)
                && (magicResistanceEffect = entity.getEffect(RusticEffects.magicResistance())) != null) {
            // Amplifier 0 halves magic damage, and amplifier 1 quarters it.
            return amount / (2F * (magicResistanceEffect.getAmplifier() + 1F));
        }
        MobEffectInstance witherWardEffect;
        if (source.is(DamageTypes.WITHER)
                && (witherWardEffect = entity.getEffect(RusticEffects.witherWard())) != null) {
            return amount / (2F * (witherWardEffect.getAmplifier() + 1F));
        }
        return amount;
    }

    public static boolean useUndying(Player player, DamageSource source) {
        if (player.level().isClientSide() || source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        MobEffectInstance active = player.getEffect(RusticEffects.undying());
        if (active == null) {
            return false;
        }
        // These values are read before removeAllEffects, which also clears the undying instance
        // itself.
        int remainingTicks = active.getDuration();
        int nextAmplifier = active.getAmplifier() - 1;
        boolean ambient = active.isAmbient();
        boolean showParticles = active.isVisible();
        boolean showIcon = active.showIcon();

        player.removeAllEffects();
        player.setHealth(1F);
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
        // Undying is used up one level at a time and keeps its remaining duration. At amplifier 0
        // the rescue consumes it entirely.
        if (nextAmplifier >= 0) {
            player.addEffect(new MobEffectInstance(RusticEffects.undying(), remainingTicks,
                    nextAmplifier, ambient, showParticles, showIcon));
        }
        player.level().broadcastEntityEvent(player, (byte) 35);
        return true;
    }
}
