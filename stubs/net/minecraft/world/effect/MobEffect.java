// Stand-in for the game's MobEffect: category, colour, attribute modifiers and the per-tick hooks.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }

    /** The modifiers this effect adds to an entity's attributes, before scaling by level. */
    public Map<Holder<Attribute>, AttributeModifier> getAttributeModifiers() {
        return modifiers;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    /** Returning false removes the effect. */
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        return true;
    }

    /** The effect's translated name, keyed by its registry id. */
    public net.minecraft.network.chat.Component getDisplayName() {
        Identifier id = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getKey(this);
        return net.minecraft.network.chat.Component.translatable("effect." + id.getNamespace() + "." + id.getPath());
    }

    public boolean isInstantenous() {
        return false;
    }

    /** An instant effect acts once; by default that is one effect tick. */
    public void applyInstantenousEffect(ServerLevel level, net.minecraft.world.entity.Entity source,
            net.minecraft.world.entity.Entity indirectSource, LivingEntity entity, int amplifier, double health) {
        applyEffectTick(level, entity, amplifier);
    }
}
