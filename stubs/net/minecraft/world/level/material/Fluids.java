// Stand-in for the game's Fluids: the vanilla fluids this mod names.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace("empty"), new EmptyFluid());

    /**
     * Here water and lava are always a source and have no flowing form, unlike the game's, where
     * each is a FlowingFluid.
     */
    public static final Fluid WATER = Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace("water"), new Fluid() {
        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    });

    public static final Fluid LAVA = Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace("lava"), new Fluid() {
        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    });

    private Fluids() {
    }
}
