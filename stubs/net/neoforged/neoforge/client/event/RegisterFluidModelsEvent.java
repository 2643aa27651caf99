// Stand-in for NeoForge's RegisterFluidModelsEvent: posted on the mod bus for mods to give their fluids still, flowing and overlay textures.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.Event;

public class RegisterFluidModelsEvent extends Event {
    private final Map<Fluid, FluidModel.Unbaked> models = new HashMap<>();

    @SafeVarargs
    public final void register(FluidModel.Unbaked model, Supplier<? extends Fluid>... fluids) {
        for (Supplier<? extends Fluid> fluid : fluids)
            models.put(fluid.get(), model);
    }

    /** The game's part: the model the fluid is drawn with, or null. */
    public FluidModel.Unbaked getModel(Fluid fluid) {
        return models.get(fluid);
    }
}
