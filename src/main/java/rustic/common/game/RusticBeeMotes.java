/*
 * Places one particle at a random point on a ring around the upper part of a block and aims it
 * back at the ring's centre. Nothing spawns until bind has stored a supplier.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * Spawns bee mote particles drifting toward a block, once a particle type has been bound.
 */
public final class RusticBeeMotes {
    private static Supplier<SimpleParticleType> type;

    private RusticBeeMotes() {
    }

    public static void bind(Supplier<SimpleParticleType> value) {
        type = value;
    }

    public static void spawn(Level level, BlockPos pos, RandomSource random) {
        // Reading the field once means the null check and the later get() use the same supplier,
        // even if bind runs in between.
        Supplier<SimpleParticleType> boundType = type;
        if (boundType == null) {
            return;
        }
        // The horizontal radius runs from 0.5 to 2.0 blocks, and the height gets up to ±0.08 of
        // extra jitter.
        double angle = random.nextDouble() * Math.PI * 2.0D;
        double radius = 0.5D + random.nextDouble() * 1.5D;
        double centerX = pos.getX() + 0.5D;
        double centerY = pos.getY() + 0.78D + random.nextDouble() * 0.10D;
        double centerZ = pos.getZ() + 0.5D;
        double x = centerX + Math.cos(angle) * radius;
        double y = centerY + (random.nextDouble() - 0.5D) * 0.16D;
        double z = centerZ + Math.sin(angle) * radius;
        // The motion arguments are the offset back to the centre. For example, a mote spawned 1.5
        // blocks east gets an x motion of -1.5.
        level.addParticle(boundType.get(), x, y, z, centerX - x, centerY - y, centerZ - z);
    }
}
