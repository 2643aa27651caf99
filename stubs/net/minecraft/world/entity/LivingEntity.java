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
    protected void baseTick() {
        super.baseTick();
        if (level() instanceof net.minecraft.server.level.ServerLevel server)
            for (var instance : new java.util.ArrayList<>(effects.values()))
                if (!instance.tick(server, this))
                    effects.remove(instance.getEffect(), instance);
        updatingUsingItem();
    }

    private float health = getMaxHealth();
    private float absorption;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    public float getMaxHealth() {
        // Fixed at 20 here, whereas the game reads the max health attribute.
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        absorption = Math.max(0.0F, amount);
    }

    /** Damage is taken from absorption first, then from health; the dead take no more. */
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Armour, effects, the damage source and invulnerability ticks are all ignored here,
        // unlike the game, where they cut or block the damage.
        if (level().isClientSide() || isDeadOrDying() || amount <= 0.0F)
            return false;
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        setHealth(health - (amount - absorbed));
        return true;
    }

    private final Map<net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute>, net.minecraft.world.entity.ai.attributes.AttributeInstance> attributes = new java.util.HashMap<>();

    public net.minecraft.world.entity.ai.attributes.AttributeInstance getAttribute(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, holder -> new net.minecraft.world.entity.ai.attributes.AttributeInstance(holder.value()));
    }

    /** The attribute's base value with the modifiers of active effects, each scaled by the effect level. */
    public double getAttributeValue(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        // Only effect modifiers count here, not modifiers added to the attribute instance, and the
        // result is not clamped to the attribute's range as the game clamps it.
        // ADD_MULTIPLIED_BASE scales the bare base here, whereas the game scales the base plus all
        // ADD_VALUE amounts: base 1, an ADD_VALUE of 1 and an ADD_MULTIPLIED_BASE of 0.5 give 2.5
        // here but 3 in the game.
        double base = getAttribute(attribute).getBaseValue();
        double value = base;
        double multiplier = 1.0;
        for (var instance : effects.values()) {
            var modifier = instance.getEffect().value().getAttributeModifiers().get(attribute);
            if (modifier == null)
                continue;
            double amount = modifier.amount() * (instance.getAmplifier() + 1);
            switch (modifier.operation()) {
                case ADD_VALUE -> value += amount;
                case ADD_MULTIPLIED_BASE -> value += base * amount;
                case ADD_MULTIPLIED_TOTAL -> multiplier *= 1.0 + amount;
            }
        }
        return value * multiplier;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Finishes the item in use; what it turns into replaces it in the hand. */
    protected void completeUsingItem() {
        if (!isUsingItem())
            return;
        if (useItem != getItemInHand(useHand)) {
            stopUsingItem();
            return;
        }
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem)
            setItemInHand(useHand, result);
        stopUsingItem();
    }

    private void updatingUsingItem() {
        if (isUsingItem() && --useItemRemaining <= 0 && !level().isClientSide())
            completeUsingItem();
    }

    private ItemStack useItem = ItemStack.EMPTY;

    /** Starts using the stack in the hand; the entity's ticks finish the use when its use time is over. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            useHand = hand;
            useItemRemaining = stack.getUseDuration(this);
        }
    }

    /** The armour points: the armour attribute, rounded down. */
    public int getArmorValue() {
        return net.minecraft.util.Mth.floor(getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR));
    }

    /** Ticks the item in use has been used for. */
    public int getTicksUsingItem() {
        return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }
}
