// Stand-in for the game's InsideBlockEffectApplier: collects what blocks do to an entity inside them.
package net.minecraft.world.entity;

/**
 * Has none of the game's methods.
 */
public interface InsideBlockEffectApplier {
}
