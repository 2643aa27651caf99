// Stand-in for the game's ClientLevel: the client kind of the stand-in level; particles added to it are kept in particles, and tints read its biome.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level implements BlockAndTintGetter {
    /** A particle the level was asked to show, with its position and the speeds given for it. */
    public record AddedParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }

    public final List<AddedParticle> particles = new ArrayList<>();

    public ClientLevel(long seed) {
        super(true, seed);
    }

    /**
     * Records instead of spawning; the game passes it to the particle engine.
     */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        particles.add(new AddedParticle(particle, x, y, z, xd, yd, zd));
    }

    /** The overworld's time of day; this level is the overworld. */
    public long getOverworldClockTime() {
        return getDayTime();
    }

    @Override
    public int getBlockTint(BlockPos pos, ColorResolver resolver) {
        return resolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ());
    }
}
