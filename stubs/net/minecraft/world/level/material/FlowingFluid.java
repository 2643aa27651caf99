// Stand-in for the game's FlowingFluid: a fluid with a source and a flowing form. Nothing flows here.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();

    public abstract Fluid getFlowing();
}
