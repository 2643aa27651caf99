/*
 * Hooks the end of LivingEntityRenderer's extractRenderState and passes each entity, with the
 * render state just filled for it, to RusticMetallicBodyLayer.captureFromEntity.
 */
package rustic.fabric.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.common.client.RusticMetallicBodyLayer;

/**
 * The target is the shared base renderer, so the hook sits in its render-state extraction rather
 * than in one entity's renderer.
 */
@Mixin(LivingEntityRenderer.class)
abstract class RusticMetallicBodyCaptureMixin {
    /**
     * Runs once the render state is filled in, so the metal layer reads this frame's effects.
     */
    @Inject(
        method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
        at = @At("TAIL")
    )
    private void rustic$captureMetal(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
        RusticMetallicBodyLayer.captureFromEntity(entity, state);
    }
}
