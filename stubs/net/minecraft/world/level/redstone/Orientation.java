// Stand-in for the game's redstone Orientation: the direction an update travels.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

public final class Orientation {
    private final Direction front;

    private Orientation(Direction front) {
        this.front = front;
    }

    public Direction getFront() {
        return front;
    }
}
