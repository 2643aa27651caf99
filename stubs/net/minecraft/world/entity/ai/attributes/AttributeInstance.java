// Stand-in for the game's AttributeInstance: an entity's base value of one attribute.
package net.minecraft.world.entity.ai.attributes;

/**
 * Holds no modifiers, unlike the game's.
 */
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        baseValue = attribute.getDefaultValue();
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }
}
