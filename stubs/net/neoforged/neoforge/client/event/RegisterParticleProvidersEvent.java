// Stand-in for NeoForge's RegisterParticleProvidersEvent: posted on the mod bus for mods to give their particle types providers.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    /**
     * Only sprite-set providers are taken here. NeoForge also has registerSpecial and
     * registerSprite.
     */
    private final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> providers = new HashMap<>();

    /** A provider made from the particle type's sprites, once the game has loaded them. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
            ParticleEngine.SpriteParticleRegistration<T> registration) {
        providers.put(type, registration);
    }

    /** The game's part: what makes the provider of the particle type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> ParticleEngine.SpriteParticleRegistration<T> getProvider(ParticleType<T> type) {
        return (ParticleEngine.SpriteParticleRegistration<T>) providers.get(type);
    }
}
