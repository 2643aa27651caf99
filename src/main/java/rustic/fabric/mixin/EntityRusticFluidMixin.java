/*
 * Runs at the return of every updateWaterState call on an entity, after its original logic, and
 * passes the WORLD_FLUIDS tag and 0.014 to method_5692. The original return value is left
 * unchanged.
 */
package rustic.fabric.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticFluidTags;

@Mixin(class_1297.class)
abstract class EntityRusticFluidMixin {

    @Inject(method = "updateWaterState", at = @At("RETURN"))
    private void rustic$updateWorldFluidState(CallbackInfoReturnable<Boolean> cir) {
        class_1297 self = (class_1297) (Object) this;
        self.method_5692(RusticFluidTags.WORLD_FLUIDS, 0.014);
    }
}
