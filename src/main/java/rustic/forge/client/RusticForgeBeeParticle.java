/*
 * Client particle that orbits a fixed centre. The three extra spawn values are an offset from the
 * spawn point to that centre, and their horizontal length, clamped to 0.5 to 2, is the orbit
 * radius. Each tick moves it a random signed angular step with small radius and height wobbles,
 * and removes it when its lifetime runs out or the day time is in the night half. Drawing swaps
 * the sprite's U coordinates so it faces its sideways screen motion.
 */
package rustic.forge.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public final class RusticForgeBeeParticle extends TextureSheetParticle {
    /**
     * The orbit centre is fixed at construction from the spawn position plus the offset.
     */
    private final double centerX, centerY, centerZ;
    private final double baseRadius;
    private final double verticalPhase;
    /**
     * Radians per tick, between 0.055 and 0.1 in size, with a random sign choosing the direction.
     */
    private final double angularVelocity;
    private double angle;
    /**
     * When true, the left and right U coordinates are swapped at draw time.
     */
    private boolean mirrorU;

    private RusticForgeBeeParticle(ClientLevel world, double x, double y, double z, double centerOffsetX, double centerOffsetY, double centerOffsetZ, SpriteSet sprites) {
        super(world, x, y, z);
        centerX = x + centerOffsetX;
        centerY = y + centerOffsetY;
        centerZ = z + centerOffsetZ;
        // For example, an offset of (3, 0, 4) has length 5 and is clamped to radius 2. The first
        // tick then snaps the particle onto that smaller circle.
        baseRadius = Mth.m_14008_(Math.sqrt(centerOffsetX * centerOffsetX + centerOffsetZ * centerOffsetZ), 0.5, 2.0);
        // The angle points from the centre back to the spawn point, so the orbit starts in the
        // particle's own direction.
        angle = Math.atan2(z - centerZ, x - centerX);
        verticalPhase = f_107223_.m_188500_() * Math.PI * 2.0;
        angularVelocity = (f_107223_.m_188499_() ? 1.0 : -1.0) * (0.055 + f_107223_.m_188500_() * 0.045);
        // Lifetime is 65 to 114 ticks.
        f_107225_ = 65 + f_107223_.m_188503_(50);
        f_107663_ = 0.085F + f_107223_.m_188501_() * 0.035F;
        // Collision, gravity and velocity are zeroed, so only the explicit position set in each
        // tick moves the particle.
        f_107219_ = false;
        f_107226_ = 0.0F;
        f_172258_ = 1.0F;
        f_107217_ = 0.0;
        f_107216_ = 0.0;
        f_107215_ = 0.0;
        f_107230_ = 0.95F;
        m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        // The old position is saved first, so rendering can interpolate and the draw method can
        // read this tick's motion.
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        // bees only fly during the day
        if (Math.floorMod(f_107208_.m_46468_(), 24000L) >= 12000L) { m_107274_(); return; }
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        angle += angularVelocity;
        // Radius varies by up to 0.08 around the base, and height by up to 0.165 from two summed
        // sines.
        double radius = baseRadius + Math.sin(f_107224_ * 0.11 + verticalPhase) * 0.08;
        double wobbleY = Math.sin(f_107224_ * 0.18 + verticalPhase) * 0.13 + Math.sin(f_107224_ * 0.07 + verticalPhase * 0.5) * 0.035;
        m_107264_(centerX + Math.cos(angle) * radius, centerY + wobbleY, centerZ + Math.sin(angle) * radius);
    }

    @Override
    public void m_5744_(VertexConsumer vertexConsumer, Camera camera, float partialTicks) {
        double moveX = f_107212_ - f_107209_;
        double moveZ = f_107214_ - f_107211_;
        // flip the sprite so the bee faces its direction of travel on screen
        if (Math.abs(moveX) + Math.abs(moveZ) > 1.0e-5) {
            // Screen-right in the horizontal plane comes from camera yaw, and the dot product with
            // motion gives the sideways motion the camera sees.
            double yaw = Math.toRadians(camera.m_90590_());
            double screenRightX = -Math.cos(yaw);
            double screenRightZ = -Math.sin(yaw);
            double screenMotion = moveX * screenRightX + moveZ * screenRightZ;
            // Below this threshold the previous facing is kept, so motion straight toward or away
            // from the camera does not flip the sprite.
            if (Math.abs(screenMotion) > 1.0e-4) mirrorU = screenMotion > 0.0;
        }
        super.m_5744_(vertexConsumer, camera, partialTicks);
    }

    /**
     * Swapping U0 and U1 mirrors the sprite horizontally.
     */
    @Override protected float m_5970_() { return mirrorU ? f_108321_.m_118410_() : f_108321_.m_118409_(); }
    @Override protected float m_5952_() { return mirrorU ? f_108321_.m_118409_() : f_108321_.m_118410_(); }
    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    /**
     * Passes the three extra spawn values straight through as the centre offset, sharing one
     * sprite set.
     */
    public static final class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Factory(SpriteSet sprites) { this.sprites = sprites; }
        @Override public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double centerOffsetX, double centerOffsetY, double centerOffsetZ) {
            return new RusticForgeBeeParticle(level, x, y, z, centerOffsetX, centerOffsetY, centerOffsetZ, sprites);
        }
    }
}
