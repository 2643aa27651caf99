package rustic.fabric.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1802;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticStatusEffects;

@Mixin(class_742.class)
@Environment(EnvType.CLIENT)
abstract class AbstractClientPlayerFullmetalFovMixin {

    /**
     * Cancellable at HEAD: once a value is set, the original getFovMultiplier never runs, so the
     * result starts from 1.0 and drops every other modifier.
     */
    @Inject(method = "getFovMultiplier", at = @At("HEAD"), cancellable = true)
    private void rustic$fullmetalFov(CallbackInfoReturnable<Float> cir) {
        class_742 player = (class_742) (Object) this;
        if (!player.method_6059(RusticStatusEffects.FULLMETAL)) {
            return;
        }

        float fov = 1.0F;
        if (player.method_6115() && player.method_6030().method_31574(class_1802.field_8102)) {
            // Below 1 the value is squared and at 1 or above it is capped. For example, 10 gives
            // 0.5, squared 0.25, so fov is 0.9625. From 20 upward fov stays at 0.85.
            float use = player.method_6048() / 20.0F;
            if (use > 1.0F) {
                use = 1.0F;
            } else {
                use = use * use;
            }
            fov *= 1.0F - use * 0.15F;
        }
        cir.setReturnValue(fov);
    }
}
