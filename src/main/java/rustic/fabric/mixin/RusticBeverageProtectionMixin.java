/*
 * Adds Rustic beverage protection to two LivingEntity steps: damage after vanilla's magic
 * reductions, and death protection after totems are checked.
 */
package rustic.fabric.mixin;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.common.game.RusticBeverageProtection;

@Mixin(LivingEntity.class)
abstract class RusticBeverageProtectionMixin {
    @Inject(
        method = "getDamageAfterMagicAbsorb",
        at = @At("RETURN"),
        cancellable = true
    )
    private void rustic$reduceDamage(DamageSource source, float amount, CallbackInfoReturnable<Float> callback) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Runs at RETURN, so the helper gets the amount vanilla has already reduced and its result
        // replaces that value.
        callback.setReturnValue(
            RusticBeverageProtection.afterVanillaReductions(entity, source, callback.getReturnValue())
        );
    }

    @Inject(
        method = "checkTotemDeathProtection",
        at = @At("RETURN"),
        cancellable = true
    )
    private void rustic$undyingAfterTotems(DamageSource source, CallbackInfoReturnable<Boolean> callback) {
        // True means a totem already saved the entity, so the beverage undying is not used on this
        // death.
        if (callback.getReturnValueZ()) {
            return;
        }

        // Only players qualify; when useUndying returns true the death is cancelled, as a totem
        // would do.
        if ((Object) this instanceof Player player && RusticBeverageProtection.useUndying(player, source)) {
            callback.setReturnValue(true);
        }
    }
}
