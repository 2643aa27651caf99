/*
 * On the server, when a player finishes eating a food stack whose custom data has RusticOiled set
 * to true, grants 2 extra food points with a 0.3 saturation modifier. This comes on top of the
 * food's own value.
 */
package rustic.fabric.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
abstract class RusticOliveOilingMixin {
    @Inject(method = "completeUsingItem", at = @At("HEAD"))
    private void rustic$oliveOilFoodBonus(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity)(Object)this;
        if (!(entity instanceof Player player) || entity.level().isClientSide()) return;
        // At HEAD the used item is still the stack being eaten, before vanilla consumes it.
        ItemStack stack = player.getUseItem();
        if (!stack.has(DataComponents.FOOD)) return;
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // A missing tag or empty custom data counts as not oiled.
        if (data.copyTag().getBoolean("RusticOiled").orElse(false))
            player.getFoodData().eat(2, 0.3F);
    }
}
