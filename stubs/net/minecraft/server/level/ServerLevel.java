// Stand-in for the game's ServerLevel: the server kind of the stand-in level.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    public ServerLevel(long seed) {
        super(false, seed);
    }

    private final java.util.List<ServerPlayer> players = new java.util.ArrayList<>();

    /** The players in this level; a ServerPlayer joins the level it is made in. */
    public java.util.List<ServerPlayer> players() {
        return players;
    }
}
