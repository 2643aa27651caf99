// Stand-in for the game's PlayerSkin: only the player model kinds, by which the game keeps one player renderer each.
package net.minecraft.client.resources;

public final class PlayerSkin {
    private PlayerSkin() {
    }

    public enum Model {
        SLIM,
        WIDE
    }
}
