/*
 * Plays the anvil landing sound on the server when an entity with fullmetal falls at least 0.6
 * blocks outside water and lava. It is injected at HEAD without cancelling, so vanilla fall damage
 * is still computed as usual.
 */
package rustic.fabric.mixin;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.common.game.RusticEffects;

@Mixin(LivingEntity.class)
abstract class RusticFullmetalFallMixin {
    @Inject(method = "causeFallDamage", at = @At("HEAD"))
    private void rustic$metalImpact(double fallDistance, float damageMultiplier, DamageSource damageSource, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // All five conditions must hold; a short hop below 0.6 blocks, or landing in a fluid,
        // makes no sound.
        if (!entity.level().isClientSide()
            && fallDistance >= 0.6F
            && entity.hasEffect(RusticEffects.fullmetal())
            && !entity.isInWater()
            && !entity.isInLava()) {
            entity.playSound(SoundEvents.ANVIL_LAND, 1.0F, 1.0F);
        }
    }
}
