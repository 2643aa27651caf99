/*
 * Handles how water and milk interact with the tipsy effect. drinkWater wears tipsiness off in
 * random steps. The milk helpers decide which effects survive milk: tipsy always, plus nausea,
 * slowness and blindness once tipsy is above amplifier 1. effectsPreservedByMilk returns copies of
 * those instances, and preserveFromMilk answers the same question for one effect, so the two must
 * stay in step.
 */
package rustic.common.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

public final class RusticBeverageInteraction {
    private RusticBeverageInteraction() {
    }

    public static boolean isPlainWater(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        // Only plain water with no custom effects counts.
        return contents != null
                && contents.is(Potions.WATER)
                && contents.customEffects().isEmpty();
    }

    public static void drinkWater(LivingEntity entity) {
        if (entity.level().isClientSide()) {
            return;
        }
        MobEffectInstance old = entity.getEffect(RusticEffects.tipsy());
        if (old == null) {
            return;
        }
        int duration = old.getDuration();
        int amplifier = old.getAmplifier();
        // Each drink either drops one amplifier level (10% chance) or otherwise trims 200 to 999
        // ticks.
        if (entity.getRandom().nextFloat() < 0.1F) {
            amplifier--;
        } else {
            duration -= 200 + entity.getRandom().nextInt(800);
        }
        // Tipsy is removed and re-added with the new values. Once the amplifier goes below 0 or
        // the duration reaches 0, it stays removed.
        entity.removeEffect(RusticEffects.tipsy());
        if (amplifier >= 0 && duration > 0) {
            entity.addEffect(new MobEffectInstance(RusticEffects.tipsy(), duration, amplifier, false, false));
        }
    }

    public static List<MobEffectInstance> effectsPreservedByMilk(LivingEntity entity) {
        MobEffectInstance tipsy = entity.getEffect(RusticEffects.tipsy());
        if (tipsy == null) {
            return List.of();
        }
        List<MobEffectInstance> keep = new ArrayList<>();
        // New instances are built so the kept list holds its own values, separate from the live
        // effects.
        keep.add(new MobEffectInstance(tipsy));
        if (tipsy.getAmplifier() > 1) {
            keepIfPresent(entity, MobEffects.NAUSEA, keep);
            keepIfPresent(entity, MobEffects.SLOWNESS, keep);
            keepIfPresent(entity, MobEffects.BLINDNESS, keep);
        }
        return keep;
    }

    private static void keepIfPresent(
            LivingEntity entity,
            Holder<MobEffect> effect,
            List<MobEffectInstance> keep) {
        MobEffectInstance old = entity.getEffect(effect);
        if (old != null) {
            keep.add(new MobEffectInstance(old));
        }
    }

    public static boolean preserveFromMilk(LivingEntity entity, Holder<MobEffect> effect) {
        MobEffectInstance tipsy = entity.getEffect(RusticEffects.tipsy());
        if (tipsy == null) {
            return false;
        }
        if (effect.equals(RusticEffects.tipsy())) {
            return true;
        }
        return tipsy.getAmplifier() > 1
                && (effect.equals(MobEffects.NAUSEA)
                || effect.equals(MobEffects.SLOWNESS)
                || effect.equals(MobEffects.BLINDNESS));
    }
}
