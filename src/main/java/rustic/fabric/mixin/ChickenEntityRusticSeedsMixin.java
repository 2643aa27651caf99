package rustic.fabric.mixin;

import net.minecraft.class_1428;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticFabricContent;

@Mixin(class_1428.class)
abstract class ChickenEntityRusticSeedsMixin {

    /**
     * Sets true only for the two seed items. For any other stack the original isBreedingItem still
     * answers, so the items it already accepts keep working.
     */
    @Inject(method = "isBreedingItem", at = @At("HEAD"), cancellable = true)
    private void rustic$breedingSeeds(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        if (stack.method_31574(RusticFabricContent.ITEMS.get("tomato_seeds"))
                || stack.method_31574(RusticFabricContent.ITEMS.get("chili_pepper_seeds"))) {
            cir.setReturnValue(true);
        }
    }
}
