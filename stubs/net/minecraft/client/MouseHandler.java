// Stand-in for the game's MouseHandler: the wheel turns the hotbar while no screen is open.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Called by the window for each wheel move; up selects the slot to the left. */
    public void onScroll(long window, double xOffset, double yOffset) {
        // The game also applies scroll sensitivity and handles spectators; this stub does neither.
        if (minecraft.screen != null || minecraft.player == null || yOffset == 0.0D)
            return;
        var inventory = minecraft.player.getInventory();
        inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - (int) Math.signum(yOffset), 9));
    }
}
