/*
 * Drinking a potion item whose potion is class_1847.field_8991 weakens an active TIPSY effect on
 * the drinker. The change is made at the head of finishUsing, before the original consumption
 * runs.
 */
package rustic.fabric.mixin;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1812;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticStatusEffects;

@Mixin(class_1812.class)
abstract class PotionItemTipsyMixin
{
    @Inject(method = "finishUsing", at = @At("HEAD"))
    private void rustic$waterReducesTipsy(class_1799 stack, class_1937 world, class_1309 user, CallbackInfoReturnable<class_1799> cir)
    {
        // Nothing happens when world.field_9236 is set, when the potion differs, or when no TIPSY
        // effect is active.
        if (world.field_9236 || class_1844.method_8063(stack) != class_1847.field_8991)
            return;

        class_1293 tipsy = user.method_6112(RusticStatusEffects.TIPSY);
        if (tipsy == null)
            return;

        int duration = tipsy.method_5584();
        int amplifier = tipsy.method_5578();

        // One time in ten the level drops by one; otherwise 200 plus method_43048(800) ticks are
        // taken off. Example: duration 1000, level 0 and a roll of 0.05 give level -1, so the
        // effect ends.
        if (user.method_6051().method_43057() < 0.1f)
        {
            amplifier--;
        }
        else
        {
            duration -= 200 + user.method_6051().method_43048(800);
        }

        // The old instance is removed and a fresh one is added with the changed values; if the
        // level fell below zero or no time is left, removal alone ends the effect.
        user.method_6016(RusticStatusEffects.TIPSY);
        if (amplifier >= 0 && duration > 0)
            user.method_6092(new class_1293(RusticStatusEffects.TIPSY, duration, amplifier, false, false));
    }
}
