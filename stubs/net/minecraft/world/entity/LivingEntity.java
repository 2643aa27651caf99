// Stand-in for the game's LivingEntity: hands.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Map<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>, net.minecraft.world.effect.MobEffectInstance> effects = new java.util.LinkedHashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /** Adds the effect, or updates the one already there by the game's rules. */
    public boolean addEffect(net.minecraft.world.effect.MobEffectInstance instance) {
        var existing = effects.get(instance.getEffect());
        if (existing == null) {
            effects.put(instance.getEffect(), new net.minecraft.world.effect.MobEffectInstance(instance));
            return true;
        }
        return existing.update(instance);
    }

    public boolean hasEffect(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public net.minecraft.world.effect.MobEffectInstance getEffect(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean removeEffect(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public java.util.Collection<net.minecraft.world.effect.MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Ticks the active effects on the server, removing those that end. */
    @Override
    public void tick() {
        super.tick();
        if (level() instanceof net.minecraft.server.level.ServerLevel server)
            for (var instance : new java.util.ArrayList<>(effects.values()))
                if (!instance.tick(server, this))
                    effects.remove(instance.getEffect(), instance);
    }

    private ItemStack useItem = ItemStack.EMPTY;

    /** Starts using the stack in the hand; the game finishes the use when its use time is over. */
    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }
}
