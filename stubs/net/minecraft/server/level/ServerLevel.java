// Stand-in for the game's ServerLevel: the server kind of the stand-in level.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    public ServerLevel(long seed) {
        super(false, seed);
    }

    /** Particles are only shown to clients, so nothing is recorded here; no player receives them. */
    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T particle, double x, double y, double z,
            int count, double xDist, double yDist, double zDist, double speed) {
        return 0;
    }

    private final java.util.List<ServerPlayer> players = new java.util.ArrayList<>();

    /** The players in this level; a ServerPlayer joins the level it is made in. */
    public java.util.List<ServerPlayer> players() {
        return players;
    }

    /** A level of the given dimension, for example Level.NETHER. */
    public ServerLevel(long seed, net.minecraft.resources.ResourceKey<Level> dimension) {
        super(false, seed, dimension);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }
}
