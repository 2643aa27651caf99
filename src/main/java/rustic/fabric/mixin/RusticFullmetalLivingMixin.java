/*
 * Cancels jumpFromGround for any living entity with fullmetal, whether mob or player, so it cannot
 * jump at all.
 */
package rustic.fabric.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.common.game.RusticEffects;

@Mixin(LivingEntity.class)
abstract class RusticFullmetalLivingMixin {
    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void rustic$disableJump(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self.hasEffect(RusticEffects.fullmetal())) {
            ci.cancel();
        }
    }
}
