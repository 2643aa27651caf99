/*
 * Stops a player with the FULLMETAL effect from sleeping. At the head of trySleep it sets the
 * Either.left result with class_1657.class_1658.field_7531. A return value set on a cancellable
 * callback cancels the call, so the original sleep attempt never runs. Without the effect the
 * original method proceeds unchanged.
 */
package rustic.fabric.mixin;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import net.minecraft.class_1657;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticStatusEffects;

@Mixin(class_1657.class)
abstract class PlayerEntityFullmetalMixin
{
    @Inject(method = "trySleep", at = @At("HEAD"), cancellable = true)
    private void rustic$blockFullmetalSleep(class_2338 pos, CallbackInfoReturnable<Either<class_1657.class_1658, Unit>> cir)
    {
        class_1657 player = (class_1657) (Object) this;
        if (player.method_6059(RusticStatusEffects.FULLMETAL))
            cir.setReturnValue(Either.left(class_1657.class_1658.field_7531));
    }
}
