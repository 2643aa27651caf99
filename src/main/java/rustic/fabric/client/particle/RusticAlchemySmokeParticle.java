/*
 * Client smoke particle tinted from a brew phase. The factory reads the spawn call's x velocity as
 * that phase, uses only the y velocity for motion and ignores the z velocity, and the constructor
 * turns the phase into a colour.
 */
package rustic.fabric.client.particle;

import net.minecraft.class_2400;
import net.minecraft.class_3532;
import net.minecraft.class_4002;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;
import net.minecraft.class_717;

final class RusticAlchemySmokeParticle extends class_717 {
    private RusticAlchemySmokeParticle(class_638 world, double x, double y, double z, double yVelocity, float brewPhase, class_4002 sprites) {
        super(world, x, y, z, 0.0D, yVelocity, 0.0D, 1.0F, sprites);
        float colorScale = 0.4f;
        // Each channel is 0.4 times (f·0.5+0.5), with f the same function at brewPhase/16, red
        // offset by 30 and blue by 60. For brewPhase 32 the inputs are 32 (red), 2 (green) and 62
        // (blue).
        float r = colorScale * (class_3532.method_15374(30.0f + brewPhase / 16.0f) * 0.5f + 0.5f);
        float g = colorScale * (class_3532.method_15374(brewPhase / 16.0f) * 0.5f + 0.5f);
        float b = colorScale * (class_3532.method_15374(60.0f + brewPhase / 16.0f) * 0.5f + 0.5f);
        this.method_3084(r, g, b);
        this.method_3077(10);
    }

    static final class Factory implements class_707<class_2400> {
        private final class_4002 sprites;

        Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z,
                                     double phaseCarrier, double yVelocity, double ignoredZVelocity) {
            return new RusticAlchemySmokeParticle(world, x, y, z, yVelocity, (float) phaseCarrier, this.sprites);
        }
    }
}
