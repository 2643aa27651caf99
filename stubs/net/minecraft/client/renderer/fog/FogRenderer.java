// Stand-in for the game's FogRenderer: which fog environment shows with the camera where it is; nothing is drawn.
package net.minecraft.client.renderer.fog;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.environment.WaterFogEnvironment;
import net.minecraft.tags.FluidTags;

public final class FogRenderer {
    private static final WaterFogEnvironment WATER = new WaterFogEnvironment();

    private FogRenderer() {
    }

    /** The water fog shows only while the camera is in a fluid of #minecraft:water, as the game picks it; elsewhere null. */
    public static WaterFogEnvironment fluidEnvironment(ClientLevel level, Camera camera) {
        return level.getFluidState(camera.blockPosition()).is(FluidTags.WATER) ? WATER : null;
    }
}
