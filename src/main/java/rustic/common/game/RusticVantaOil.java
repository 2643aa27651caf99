/*
 * Keeps one potion effect on a weapon and spends it over successive hits. The effect is stored as
 * the stack's potion contents, alongside a custom-data flag, so only stacks written through set
 * are read back as oiled. On each server-side attack the weapon's effect is read, a slice is
 * applied to the target, and the rest is written back. The weapon is cleared once the effect runs
 * out.
 */
package rustic.common.game;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;

public final class RusticVantaOil {
    public static final int HIT_DURATION = 300;
    public static final int MAX_HIT_DURATION = 400;

    private RusticVantaOil() {
    }

    /**
     * Returns null unless the flag is set and the stack holds exactly one effect.
     */
    public static MobEffectInstance effect(ItemStack stack) {
        if (stack.isEmpty()) return null;
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!tag.getBoolean("RusticVantaOiled").orElse(false)) return null;
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) return null;
        MobEffectInstance result = null;
        for (MobEffectInstance candidate : contents.getAllEffects()) {
            // A second effect makes the contents ambiguous, so the result is null.
            if (result != null) return null;
            result = candidate;
        }
        return result;
    }

    /**
     * Null clears both the potion contents and the flag. Otherwise the contents are replaced with
     * just this effect. Other custom-data keys are kept.
     */
    public static void set(ItemStack stack, MobEffectInstance effect) {
        if (effect == null) {
            stack.remove(DataComponents.POTION_CONTENTS);
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove("RusticVantaOiled"));
            return;
        }
        stack.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY.withEffectAdded(effect));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean("RusticVantaOiled", true));
    }

    /**
     * Instant effects count one hit per duration tick; others count the hits nextDuration gives,
     * e.g. 650 ticks gives 2 hits (300, then the last 350).
     */
    public static int remainingHits(MobEffectInstance effect) {
        if (effect == null) return 0;
        int duration = effect.getDuration();
        if (duration <= 0) return 0;
        if (effect.getEffect().value().isInstantenous()) return duration;
        if (duration <= MAX_HIT_DURATION) return 1;
        // This is ceiling division of the ticks above 400 by 300. For 701 ticks, 1 + (301 + 299) /
        // 300 = 3, spent as 300, 300 and then 101.
        return 1 + (duration - MAX_HIT_DURATION + HIT_DURATION - 1) / HIT_DURATION;
    }

    // Ticks used by one hit: a fixed slice, or everything left once the rest is short enough.
    public static int nextDuration(int total) {
        return total > MAX_HIT_DURATION ? HIT_DURATION : total;
    }

    public static void onAttack(Player player, LivingEntity target, ItemStack weapon) {
        // Only the server changes the target and the weapon.
        if (player.level().isClientSide()) return;
        MobEffectInstance oil = effect(weapon);
        if (oil == null) return;
        // An instant effect spends one tick of its stored duration per hit, so the duration counts
        // charges.
        int consume = oil.getEffect().value().isInstantenous() ? 1 : nextDuration(oil.getDuration());
        int apply = consume;
        MobEffectInstance old = target.getEffect(oil.getEffect());
        if (old != null) {
            // For a matching amplifier the old time is added. Oil with 1000 ticks against 100
            // existing ticks applies 400 and leaves 700 on the blade. A stronger existing effect
            // blocks the hit, but the oil is still consumed. A weaker one is replaced.
            if (old.getAmplifier() == oil.getAmplifier()) apply += Math.max(0, old.getDuration());
            else if (old.getAmplifier() > oil.getAmplifier()) apply = 0;
        }
        if (apply > 0) {
            if (oil.getEffect().value().isInstantenous())
                oil.getEffect().value().applyInstantenousEffect((ServerLevel) player.level(), player, player, target, oil.getAmplifier(), 1.0);
            else target.addEffect(new MobEffectInstance(oil.getEffect(), apply, oil.getAmplifier()));
        }
        // When nothing is left, the weapon stops being oiled.
        int remaining = oil.getDuration() - consume;
        set(weapon, remaining > 0 ? new MobEffectInstance(oil.getEffect(), remaining, oil.getAmplifier()) : null);
    }
}
