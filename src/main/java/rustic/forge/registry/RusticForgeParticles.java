/*
 * Registers two SimpleParticleType entries, bee_mote and alchemy_smoke, in the rustic namespace.
 * They are registered through a DeferredRegister that takes effect once register(bus) attaches it
 * to the given bus.
 */
package rustic.forge.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Forge particle type registration for Rustic effects. */
public final class RusticForgeParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "rustic");

    /**
     * Both types are built with false and carry no extra data. get() on these RegistryObjects
     * works only after registration.
     */
    public static final RegistryObject<SimpleParticleType> BEE_MOTE =
        PARTICLES.register("bee_mote", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> ALCHEMY_SMOKE =
        PARTICLES.register("alchemy_smoke", () -> new SimpleParticleType(false));

    private RusticForgeParticles() {}

    public static void register(IEventBus bus) {
        PARTICLES.register(bus);
    }
}
