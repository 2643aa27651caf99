// Stand-in for the game's Minecraft: the client's player, level, open screen, options, font and frame timing; a screen set here is laid out on a 320x240 GUI.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int GUI_WIDTH = 320;
    public static final int GUI_HEIGHT = 240;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final DeltaTracker deltaTracker = DeltaTracker.ZERO;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens the screen, laid out for the GUI size; null closes the open one. */
    public void setScreen(Screen screen) {
        // A null screen always just closes here; the game opens the title screen instead when no
        // level is loaded.
        this.screen = screen;
        if (screen != null)
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Frames are drawn on whole ticks here, so the partial tick is 0. */
    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    /** The attack key: nothing is aimed at in the stand-in, so the swing misses. */
    public boolean startAttack() {
        return false;
    }
}
