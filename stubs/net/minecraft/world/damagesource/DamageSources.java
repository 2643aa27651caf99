// Stand-in for the game's DamageSources: a level's damage sources of the vanilla types.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class DamageSources {
    private final Registry<DamageType> types = new Registry<>(Registries.DAMAGE_TYPE);

    public DamageSources() {
        // Only these five types exist here, while the game's DamageSources reads every damage type
        // from the level's registries.
        for (ResourceKey<DamageType> key : java.util.List.of(DamageTypes.MAGIC, DamageTypes.WITHER, DamageTypes.STARVE,
                DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC))
            Registry.register(types, key, new DamageType(key.location().getPath()));
    }

    private DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(types, key);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource wither() {
        return source(DamageTypes.WITHER);
    }

    public DamageSource starve() {
        return source(DamageTypes.STARVE);
    }

    public DamageSource fellOutOfWorld() {
        return source(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }
}
