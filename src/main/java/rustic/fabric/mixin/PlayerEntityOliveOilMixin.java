/*
 * After eatFood returns, a stack whose compound from method_7969 has the boolean "RusticOiled" set
 * also calls method_7585(2, 0.3F) on the player's method_7344 object.
 */
package rustic.fabric.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
abstract class PlayerEntityOliveOilMixin
{
    @Inject(method = "eatFood", at = @At("RETURN"))
    private void rustic$oliveOilBonus(class_1937 world, class_1799 stack, CallbackInfoReturnable<class_1799> cir)
    {
        // A stack with no compound at all, or with RusticOiled missing or false, gets nothing
        // extra.
        if (stack.method_7969() == null || !stack.method_7969().method_10577("RusticOiled"))
            return;
        ((class_1657) (Object) this).method_7344().method_7585(2, 0.3F);
    }
}
