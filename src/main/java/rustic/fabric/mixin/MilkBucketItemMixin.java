package rustic.fabric.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1805;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import rustic.fabric.registry.RusticStatusEffects;

@Mixin(class_1805.class)
abstract class MilkBucketItemMixin {

    /**
     * Replaces the clearStatusEffects call in finishUsing. Without TIPSY it behaves exactly like
     * the original call.
     */
    @Redirect(
            method = "finishUsing",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/LivingEntity;clearStatusEffects()Z")
    )
    private boolean rustic$preserveTipsyEffects(class_1309 entity) {
        class_1293 tipsy = entity.method_6112(RusticStatusEffects.TIPSY);
        if (tipsy == null) {
            return entity.method_6012();
        }

        // Effects to keep are collected before the clear below and re-added after it.
        List<class_1293> keep = new ArrayList<>();
        keep.add(new class_1293(tipsy));
        // Only when method_5578() exceeds 1 are the three side effects kept as well. Any that are
        // absent are skipped.
        if (tipsy.method_5578() > 1) {
            class_1293 nausea = entity.method_6112(class_1294.field_5916);
            class_1293 slowness = entity.method_6112(class_1294.field_5909);
            class_1293 blindness = entity.method_6112(class_1294.field_5919);
            if (nausea != null) {
                keep.add(new class_1293(nausea));
            }
            if (slowness != null) {
                keep.add(new class_1293(slowness));
            }
            if (blindness != null) {
                keep.add(new class_1293(blindness));
            }
        }

        boolean changed = entity.method_6012();
        for (class_1293 effect : keep) {
            entity.method_6092(effect);
        }
        // Returns the clear's own result, so re-adding the kept effects does not change what
        // finishUsing sees.
        return changed;
    }
}
