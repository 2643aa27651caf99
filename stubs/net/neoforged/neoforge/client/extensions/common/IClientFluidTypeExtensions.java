// Stand-in for NeoForge's IClientFluidTypeExtensions: how a fluid type looks on the client: the fog seen from inside it and its screen overlay.
package net.neoforged.neoforge.client.extensions.common;

import org.joml.Vector4f;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;

public interface IClientFluidTypeExtensions {
    /** Changes the fog colour (red, green, blue, alpha from 0 to 1) while the camera is in the fluid. */
    default void modifyFogColor(Camera camera, float partialTick, ClientLevel level, int renderDistance, float darkenWorldAmount,
            Vector4f fluidFogColor) {
    }

    /** The texture drawn over the screen while the camera is in the fluid, or null for none. */
    default Identifier getRenderOverlayTexture(Minecraft minecraft) {
        return null;
    }
}
