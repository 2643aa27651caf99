package rustic.fabric.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.common.client.RusticFullmetalFov;
import rustic.common.game.RusticEffects;

@Mixin(AbstractClientPlayer.class)
@Environment(EnvType.CLIENT)
abstract class AbstractClientPlayerFullmetalFovMixin {

    /**
     * Cancellable at HEAD: once a value is set, the original getFieldOfViewModifier never runs, so
     * the result starts from 1.0 and drops every other modifier.
     */
    @Inject(method = "getFieldOfViewModifier", at = @At("HEAD"), cancellable = true)
    private void rustic$fullmetalFov(boolean firstPerson, float fovEffectScale, CallbackInfoReturnable<Float> cir) {
        AbstractClientPlayer player = (AbstractClientPlayer) (Object) this;
        if (!player.hasEffect(RusticEffects.fullmetal())) {
            return;
        }

        cir.setReturnValue(RusticFullmetalFov.modifier(player));
    }
}
