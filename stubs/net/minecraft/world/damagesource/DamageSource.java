// Stand-in for the game's DamageSource: the type of a hit.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class DamageSource {
    private final Registry<DamageType> types;
    private final ResourceKey<DamageType> key;

    DamageSource(Registry<DamageType> types, ResourceKey<DamageType> key) {
        this.types = types;
        this.key = key;
    }

    public boolean is(ResourceKey<DamageType> other) {
        return key.equals(other);
    }

    public boolean is(TagKey<DamageType> tag) {
        return types.isInTag(tag, types.getValue(key.location()));
    }
}
