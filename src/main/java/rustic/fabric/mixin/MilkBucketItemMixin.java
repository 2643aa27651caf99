package rustic.fabric.mixin;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.consume_effects.ClearAllStatusEffectsConsumeEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import rustic.common.game.RusticBeverageInteraction;

/** Milk clears effects through this consume effect; tipsy and, when strong, its side effects stay. */
@Mixin(ClearAllStatusEffectsConsumeEffect.class)
abstract class MilkBucketItemMixin {

    /**
     * Replaces the removeAllEffects call of the milk's consume effect. Without TIPSY it behaves
     * exactly like the original call.
     */
    @Redirect(
            method = "apply",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;removeAllEffects()Z")
    )
    private boolean rustic$preserveTipsyEffects(LivingEntity entity) {
        // Effects to keep are collected before the clear below and re-added after it.
        List<MobEffectInstance> keep = RusticBeverageInteraction.effectsPreservedByMilk(entity);
        boolean changed = entity.removeAllEffects();
        keep.forEach(entity::addEffect);
        // Returns the clear's own result, so re-adding the kept effects does not change what the
        // caller sees.
        return changed;
    }
}
