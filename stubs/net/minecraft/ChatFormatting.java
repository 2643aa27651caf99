// Stand-in for the game's ChatFormatting: the text formats this mod names.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    DARK_GRAY,
    DARK_PURPLE,
    LIGHT_PURPLE
}
