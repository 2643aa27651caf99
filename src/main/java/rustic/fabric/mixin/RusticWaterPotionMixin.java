/*
 * When an item stack finishes being used on the server and RusticBeverageInteraction reports it as
 * plain water, applies drinkWater to the user. It runs at HEAD, before vanilla consumes the stack,
 * and does not cancel it.
 */
package rustic.fabric.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.common.game.RusticBeverageInteraction;

@Mixin(ItemStack.class)
abstract class RusticWaterPotionMixin {
    @Inject(method = "finishUsingItem", at = @At("HEAD"))
    private void rustic$drinkWater(Level level, LivingEntity user, CallbackInfoReturnable<ItemStack> cir) {
        if (!level.isClientSide()
            && RusticBeverageInteraction.isPlainWater((ItemStack) (Object) this)) {
            RusticBeverageInteraction.drinkWater(user);
        }
    }
}
