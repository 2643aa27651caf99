// Stand-in for the game's BlockEntityRenderState: what a block entity renderer read from its block entity for one frame.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
    /** Block light in bits 4-7 and sky light in bits 20-23, as the game packs them. */
    public int lightCoords;
}
