// Stand-in for the game's LocalPlayer: the player this client controls, with the keys it holds.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public ClientInput input = new ClientInput();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    /** Reads the keys for this tick; movement follows from them. */
    public void aiStep() {
        input.tick();
    }

    /** The stand-in client always plays in survival. */
    public boolean isSpectator() {
        return false;
    }
}
