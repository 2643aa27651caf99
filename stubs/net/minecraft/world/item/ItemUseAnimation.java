// Stand-in for the game's ItemUseAnimation: how an item in use is shown.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    /**
     * Only three of the game's animations exist here.
     */
    NONE, EAT, DRINK
}
