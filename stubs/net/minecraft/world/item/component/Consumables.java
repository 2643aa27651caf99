// Stand-in for the game's Consumables: the preset consumable kinds.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemUseAnimation;

public final class Consumables {
    private Consumables() {
    }

    /** Drunk over 1.6 seconds (32 ticks). */
    public static Consumable.Builder defaultDrink() {
        return new Consumable.Builder(1.6F, ItemUseAnimation.DRINK);
    }
}
