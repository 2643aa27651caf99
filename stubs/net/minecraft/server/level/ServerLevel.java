// Stand-in for the game's ServerLevel: the server kind of the stand-in level.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    public ServerLevel(long seed) {
        super(false, seed);
    }

    /** Particles sent to the watching clients, kept so that a test can read them. */
    public final java.util.List<SentParticles> sentParticles = new java.util.ArrayList<>();

    public record SentParticles(net.minecraft.core.particles.ParticleOptions type, double x, double y, double z, int count) {
    }

    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T type, double x, double y, double z,
            int count, double xOffset, double yOffset, double zOffset, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count));
        return count;
    }
}
