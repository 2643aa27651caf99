/*
 * Binds the alchemy smoke and bee mote particle types from RusticParticles to their factory
 * constructors in Fabric's ParticleFactoryRegistry, so client-side spawns of those types are built
 * by these factories.
 */
package rustic.fabric.client.particle;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

import rustic.fabric.particle.RusticParticles;

public final class RusticParticleClient {
    private RusticParticleClient() {
    }

    public static void register() {
        ParticleFactoryRegistry.getInstance().register(
                RusticParticles.ALCHEMY_SMOKE,
                RusticAlchemySmokeParticle.Factory::new
        );
        ParticleFactoryRegistry.getInstance().register(
                RusticParticles.BEE_MOTE,
                RusticBeeParticle.Factory::new
        );
    }
}
