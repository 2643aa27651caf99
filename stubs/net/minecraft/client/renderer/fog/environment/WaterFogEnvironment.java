// Stand-in for the game's WaterFogEnvironment: the fog colour with the camera in a fluid.
package net.minecraft.client.renderer.fog.environment;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public class WaterFogEnvironment {
    /** Every biome here has the game's default water fog colour. */
    public int getBaseColor(ClientLevel level, Camera camera, int renderDistance, float partialTick) {
        return 0x050533;
    }
}
