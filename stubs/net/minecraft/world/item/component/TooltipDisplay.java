// Stand-in for the game's TooltipDisplay: which tooltip parts a stack shows.
package net.minecraft.world.item.component;

/**
 * Empty here, so no part can be hidden, unlike the game's.
 */
public final class TooltipDisplay {
}
