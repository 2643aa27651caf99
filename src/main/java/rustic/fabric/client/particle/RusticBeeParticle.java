/*
 * Client particle that orbits a fixed center point on a horizontal circle whose radius and height
 * wobble over time. Its sprite is flipped to face its sideways movement on screen. The factory
 * reads the three velocity arguments as the offset from the spawn point to that center. Each tick
 * copies the last coordinates, checks world time and lifetime, then advances the angle and
 * recomputes the position. Rendering compares the current and copied coordinates to pick the
 * sprite orientation.
 */
package rustic.fabric.client.particle;

import net.minecraft.class_2400;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

final class RusticBeeParticle extends class_4003 {
    /**
     * The center is spawn point plus offset, fixed for the particle's life; only angle and mirrorU
     * change afterwards.
     */
    private final double centerX;
    private final double centerY;
    private final double centerZ;
    private final double baseRadius;
    private final double verticalPhase;
    private final double angularVelocity;
    private double angle;
    private boolean mirrorU;

    private RusticBeeParticle(class_638 world, double x, double y, double z, double centerOffsetX, double centerOffsetY,
                              double centerOffsetZ, class_4002 sprites) {
        super(world, x, y, z);
        this.centerX = x + centerOffsetX;
        this.centerY = y + centerOffsetY;
        this.centerZ = z + centerOffsetZ;
        // Horizontal distance from spawn to center, passed to method_15350 with bounds 0.5 and
        // 2.0. For example, offset (0.6, 0, 0.8) gives a distance of 1.0.
        this.baseRadius = class_3532.method_15350(Math.sqrt(centerOffsetX * centerOffsetX + centerOffsetZ * centerOffsetZ), 0.5D, 2.0D);
        // The orbit begins at the spawn point's bearing from the center, so the first step
        // continues from where the particle appeared.
        this.angle = Math.atan2(z - this.centerZ, x - this.centerX);
        this.verticalPhase = this.field_3840.method_43058() * Math.PI * 2.0D;
        // Random direction of travel; the magnitude is 0.055 plus 0.045 times a random draw, in
        // radians added to angle every tick.
        this.angularVelocity = (this.field_3840.method_43056() ? 1.0D : -1.0D) * (0.055D + this.field_3840.method_43058() * 0.045D);
        this.field_3847 = 65 + this.field_3840.method_43048(50);
        this.field_3844 = 0.0F;
        this.field_28786 = 1.0F;
        this.field_3862 = false;
        this.field_3850 = 0.0D;
        this.field_3869 = 0.0D;
        this.field_3852 = 0.0D;
        this.field_17867 = 0.085F + this.field_3840.method_43057() * 0.035F;
        this.field_3841 = 0.95F;
        this.method_18140(sprites);
    }

    @Override
    public void method_3070() {
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;

        // Bees only fly during the day
        if (Math.floorMod(this.field_3851.method_8532(), 24000L) >= 12000L) {
            this.method_3085();
            return;
        }

        // Post-increment: the tick that finds the counter already at field_3847 ends the particle.
        // Otherwise the incremented counter drives the sine terms below.
        if (this.field_3866++ >= this.field_3847) {
            this.method_3085();
            return;
        }

        this.angle += this.angularVelocity;

        // The radius swings ±0.08 around baseRadius. Height adds two sines of amplitude 0.13 and
        // 0.035, so it stays within ±0.165 of centerY; the shared verticalPhase desynchronises
        // separate bees.
        double radius = this.baseRadius + Math.sin(this.field_3866 * 0.11D + this.verticalPhase) * 0.08D;
        double wobbleY = Math.sin(this.field_3866 * 0.18D + this.verticalPhase) * 0.13D
                + Math.sin(this.field_3866 * 0.07D + this.verticalPhase * 0.5D) * 0.035D;
        this.field_3874 = this.centerX + Math.cos(this.angle) * radius;
        this.field_3871 = this.centerZ + Math.sin(this.angle) * radius;
        this.field_3854 = this.centerY + wobbleY;
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        // Horizontal movement since the last tick, from the copies made at the start of
        // method_3070.
        double moveX = this.field_3874 - this.field_3858;
        double moveZ = this.field_3871 - this.field_3856;
        // Flip the sprite horizontally so it faces its direction of travel on screen
        if (Math.abs(moveX) + Math.abs(moveZ) > 1.0E-5D) {
            double yaw = Math.toRadians(camera.method_19330());
            // Screen-right direction from the camera yaw. At yaw 0 it is (-1, 0), so moving toward
            // negative x gives positive screenMotion and mirrors the sprite.
            double screenRightX = -Math.cos(yaw);
            double screenRightZ = -Math.sin(yaw);
            double screenMotion = moveX * screenRightX + moveZ * screenRightZ;
            if (Math.abs(screenMotion) > 1.0E-4D) {
                this.mirrorU = screenMotion > 0.0D;
            }
        }

        super.method_3074(vertexConsumer, camera, tickDelta);
    }

    @Override
    protected float method_18133() {
        // When mirrorU is set, this method and method_18134 swap their two sprite values, flipping
        // the texture horizontally.
        return this.mirrorU ? this.field_17886.method_4577() : this.field_17886.method_4594();
    }

    @Override
    protected float method_18134() {
        return this.mirrorU ? this.field_17886.method_4594() : this.field_17886.method_4577();
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    static final class Factory implements class_707<class_2400> {
        private final class_4002 sprites;

        Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z,
                                     double centerOffsetX, double centerOffsetY, double centerOffsetZ) {
            return new RusticBeeParticle(world, x, y, z, centerOffsetX, centerOffsetY, centerOffsetZ, this.sprites);
        }
    }
}
