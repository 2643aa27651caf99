// Stand-in for the game's Attributes: the attributes this mod modifies, by their vanilla defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute(0.1));
    public static final Holder<Attribute> ATTACK_SPEED = Holder.direct(new Attribute(4.0));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute(0.0));
    public static final Holder<Attribute> ARMOR_TOUGHNESS = Holder.direct(new Attribute(0.0));

    private Attributes() {
    }
}
