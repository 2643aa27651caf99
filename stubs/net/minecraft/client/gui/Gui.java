// Stand-in for the game's Gui: the in-game HUD; nothing is drawn here.
package net.minecraft.client.gui;

public class Gui {
}
