/*
 * Links effects from RusticStatusEffects to living-entity hooks. They rescale damage after
 * modifyAppliedDamage, cancel jumps under FULLMETAL, add a landing sound, and let players with
 * UNDYING survive death. In the damage hook the checks run in a fixed order and the first match
 * returns, so an entity with several effects gets only one adjustment.
 */
package rustic.fabric.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3417;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticStatusEffects;

@Mixin(class_1309.class)
abstract class LivingEntityAlcoholMixin {

    @Inject(method = "modifyAppliedDamage", at = @At("RETURN"), cancellable = true)
    private void rustic$modifyWardDamage(class_1282 source, float amount, CallbackInfoReturnable<Float> cir) {
        class_1309 entity = (class_1309) (Object) this;
        // Taken at RETURN, so this is the damage after the original method's reductions.
        float applied = cir.getReturnValue();
        // FULLMETAL zeroes damage before any other effect is looked at, except for sources
        // matching field_42347 or the field_42242 tag.
        if (entity.method_6059(RusticStatusEffects.FULLMETAL) && !source.method_49708(class_8111.field_42347) && !source.method_48789(class_8103.field_42242)) {
            cir.setReturnValue(0.0F);
            return;
        }
        class_1293 effect;
        if (source.method_49708(class_8111.field_42343) && (effect = entity.method_6112(RusticStatusEffects.FULL)) != null) {
            // A flat cut of amplifier + 1, floored at 0: amplifier 0 turns 3 damage into 2,
            // amplifier 2 turns 2 into 0.
            cir.setReturnValue(Math.max(applied - (effect.method_5578() + 1), 0.0F));
            return;
        }
        class_1293 resistanceEffect;
        if (source.method_49708(class_8111.field_42349) && (resistanceEffect = entity.method_6112(RusticStatusEffects.MAGIC_RESISTANCE)) != null) {
            // Divides by 2 × (amplifier + 1): amplifier 0 turns 8 into 4, amplifier 1 turns 8 into
            // 2.
            cir.setReturnValue(applied / (2.0F * (resistanceEffect.method_5578() + 1.0F)));
            return;
        }
        class_1293 witherEffect;
        if (source.method_49708(class_8111.field_42350) && (witherEffect = entity.method_6112(RusticStatusEffects.WITHER_WARD)) != null) {
            // Same scaling as magic resistance; when no branch matches, the original value stands.
            cir.setReturnValue(applied / (2.0F * (witherEffect.method_5578() + 1.0F)));
        }
    }

    @Inject(method = "jump", at = @At("HEAD"), cancellable = true)
    private void rustic$blockFullmetalJump(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        if (entity.method_6059(RusticStatusEffects.FULLMETAL)) {
            ci.cancel();
        }
    }

    @Inject(method = "handleFallDamage", at = @At("HEAD"))
    private void rustic$fullmetalLandingSound(float fallDistance, float damageMultiplier, class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309) (Object) this;
        // Runs at HEAD, so the sound plays whether or not damage is then applied; falls under 0.6
        // stay silent, and so do falls where method_5799 or method_5771 holds.
        if (fallDistance >= 0.6F && entity.method_6059(RusticStatusEffects.FULLMETAL) && !entity.method_5799() && !entity.method_5771()) {
            entity.method_5783(class_3417.field_14833, 1.0F, 1.0F);
        }
    }

    @Inject(method = "onDeath", at = @At("HEAD"), cancellable = true)
    private void rustic$useUndying(class_1282 source, CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        // Only players can be revived, and never by a source in the field_42242 tag.
        if (!(entity instanceof class_1657 player) || source.method_48789(class_8103.field_42242)) {
            return;
        }

        class_1293 undying = player.method_6112(RusticStatusEffects.UNDYING);
        if (undying == null) {
            return;
        }

        // The effect's values are copied before method_6016 removes it, because the weaker copy
        // added below is rebuilt from them.
        int duration = undying.method_5584();
        int amplifier = undying.method_5578();
        boolean ambient = undying.method_5591();
        boolean particles = undying.method_5581();
        boolean icon = undying.method_5592();

        player.method_6016(RusticStatusEffects.UNDYING);
        player.method_6033(1.0F);
        player.method_6012();
        player.method_6092(new class_1293(class_1294.field_5924, 900, 1));
        player.method_6092(new class_1293(class_1294.field_5898, 100, 1));
        player.method_37908().method_8421(player, (byte) 35);

        // Each revival uses up one level: amplifier 2 leaves an amplifier-1 effect with the same
        // remaining duration and flags, amplifier 0 leaves none.
        if (amplifier > 0) {
            player.method_6092(new class_1293(RusticStatusEffects.UNDYING, duration, amplifier - 1, ambient, particles, icon));
        }
        // Cancelling skips the original onDeath, so no death handling runs for this call.
        ci.cancel();
    }
}
