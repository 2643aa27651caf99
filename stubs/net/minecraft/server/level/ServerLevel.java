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

    /** A level of the given dimension, for example Level.NETHER. */
    public ServerLevel(long seed, net.minecraft.resources.ResourceKey<Level> dimension) {
        super(false, seed, dimension);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    /** Particles sent to the watching clients, kept so that a test can read them. */
    public final java.util.List<SentParticles> sentParticles = new java.util.ArrayList<>();

    public record SentParticles(net.minecraft.core.particles.ParticleOptions type, double x, double y, double z, int count) {
    }

    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T type, double x, double y, double z,
            int count, double xOffset, double yOffset, double zOffset, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count));
        // The game returns how many players got the particles; this returns the particle count.
        return count;
    }

    /** Sounds played at a block position, kept so that a test can read them. */
    public final java.util.List<net.minecraft.sounds.SoundEvent> playedSounds = new java.util.ArrayList<>();

    @Override
    public void playSound(net.minecraft.world.entity.player.Player except, net.minecraft.core.BlockPos pos,
            net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }
}
