// Stand-in for the game's TooltipFlag: whether a tooltip is shown in its advanced form.
package net.minecraft.world.item;

/**
 * Empty here; the game's flag answers isAdvanced.
 */
public interface TooltipFlag {
}
