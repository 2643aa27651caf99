package rustic.fabric.mixin;

import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.RusticFabric;

@Mixin(Chicken.class)
abstract class ChickenEntityRusticSeedsMixin {

    /**
     * Sets true only for the two seed items. For any other stack the original isFood still
     * answers, so the items it already accepts keep working.
     */
    @Inject(method = "isFood", at = @At("HEAD"), cancellable = true)
    private void rustic$breedingSeeds(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (stack.is(RusticFabric.ITEMS.get("tomato_seeds"))
                || stack.is(RusticFabric.ITEMS.get("chili_pepper_seeds"))) {
            cir.setReturnValue(true);
        }
    }
}
