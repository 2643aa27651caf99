/*
 * A data-pack resource condition that lets flesh-smelting recipes load only while RusticSettings
 * enables flesh smelting. The condition has no fields, so its unit codec always yields one shared
 * instance. The setting is read at each test rather than cached. register must run before packs
 * using the condition id are loaded.
 */
package rustic.fabric;

import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.resource.conditions.v1.ResourceCondition;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditionType;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;

import rustic.common.config.RusticSettings;

/**
 * Fabric resource condition guarding the flesh-smelting recipes: it passes only while
 * flesh smelting is enabled in {@link RusticSettings}.
 */
public final class RusticFleshSmeltingCondition implements ResourceCondition {
    /**
     * MapCodec.unit reads no fields and decodes every use of rustic:flesh_smelting_enabled to this
     * single instance.
     */
    public static final ResourceConditionType<RusticFleshSmeltingCondition> TYPE =
            ResourceConditionType.create(
                    Identifier.fromNamespaceAndPath("rustic", "flesh_smelting_enabled"),
                    MapCodec.unit(new RusticFleshSmeltingCondition()));

    /** Registers the condition type. */
    public static void register() {
        ResourceConditions.register(TYPE);
    }

    @Override
    public ResourceConditionType<?> getType() {
        return TYPE;
    }

    @Override
    public boolean test(RegistryOps.RegistryInfoLookup lookup) {
        // Reads the live setting, so the result reflects the value at the moment resources are
        // loaded or reloaded.
        return RusticSettings.get().fleshSmelting;
    }
}
