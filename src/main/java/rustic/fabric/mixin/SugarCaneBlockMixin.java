package rustic.fabric.mixin;

import net.minecraft.class_2338;
import net.minecraft.class_2523;
import net.minecraft.class_2680;
import net.minecraft.class_4538;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticFabricContent;

@Mixin(class_2523.class)
abstract class SugarCaneBlockMixin
{
    /**
     * Sugar cane may always be placed on fertile soil, skipping the vanilla water check; any other
     * ground falls through to vanilla rules.
     */
    @Inject(method = "canPlaceAt", at = @At("HEAD"), cancellable = true)
    private void rustic$fertileSoil(class_2680 state, class_4538 world, class_2338 pos, CallbackInfoReturnable<Boolean> cir)
    {
        class_2680 below = world.method_8320(pos.method_10074());
        if (below.method_27852(RusticFabricContent.BLOCKS.get("fertile_soil")))
            cir.setReturnValue(true);
    }
}
