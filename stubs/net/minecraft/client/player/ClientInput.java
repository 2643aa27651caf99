// Stand-in for the game's ClientInput: the movement keys held this tick.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

public class ClientInput {
    public Input keyPresses = Input.EMPTY;
    /** Sideways (x) and forward (y) movement, read from the keys. */
    public net.minecraft.world.phys.Vec2 moveVector = net.minecraft.world.phys.Vec2.ZERO;

    /** The keyboard fills keyPresses each tick; no keys are pressed here unless set. */
    public void tick() {
    }
}
