// Stand-in for NeoForge's RegisterClientExtensionsEvent: posted on the mod bus for mods to give their fluid types client extensions.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends Event {
    private final Map<FluidType, IClientFluidTypeExtensions> fluidTypes = new HashMap<>();

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) {
        for (FluidType type : types)
            if (fluidTypes.putIfAbsent(type, extensions) != null)
                throw new IllegalStateException("Duplicate client extensions for fluid type " + type);
    }

    /** The game's part: the client extensions of the fluid type, or null. */
    public IClientFluidTypeExtensions getFluidType(FluidType type) {
        return fluidTypes.get(type);
    }
}
