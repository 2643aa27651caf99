package rustic.fabric.mixin;

import net.minecraft.class_2266;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3612;
import net.minecraft.class_4538;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticFabricContent;

@Mixin(class_2266.class)
abstract class CactusBlockMixin {

    /**
     * Acts only on fertile_soil below. For any other block the original canPlaceAt decides.
     */
    @Inject(method = "canPlaceAt", at = @At("HEAD"), cancellable = true)
    private void rustic$fertileSoil(class_2680 state, class_4538 world, class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        if (!world.method_8320(pos.method_10074()).method_27852(RusticFabricContent.BLOCKS.get("fertile_soil"))) {
            return;
        }

        // The first side that fails either test ends the check with false, and later sides are not
        // examined.
        for (class_2350 d : class_2350.class_2353.field_11062) {
            class_2680 side = world.method_8320(pos.method_10093(d));
            if (side.method_26212(world, pos.method_10093(d)) || side.method_26227().method_39360(class_3612.field_15908)) {
                cir.setReturnValue(false);
                return;
            }
        }

        // When every side passes, only the block above decides. The original check never runs on
        // this soil.
        cir.setReturnValue(!world.method_8320(pos.method_10084()).method_26227().method_39360(class_3612.field_15908));
    }
}
