/*
 * Holds the particle type supplier for alchemy smoke. bind must run before type(), because type()
 * dereferences the field and throws NullPointerException while it is null.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;

/** Alchemy particle type wiring. */
public final class RusticAlchemySmokeContent {
    private static Supplier<SimpleParticleType> type;

    private RusticAlchemySmokeContent() {
    }

    public static void bind(Supplier<SimpleParticleType> particle) {
        type = particle;
    }

    public static SimpleParticleType type() {
        return type.get();
    }
}
