// Stand-in for the game's ItemDisplayContext: where an item model is shown.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Only NONE exists here; the game lists every place a model is shown.
     */
    NONE
}
