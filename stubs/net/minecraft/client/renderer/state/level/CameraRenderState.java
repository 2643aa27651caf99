// Stand-in for the game's CameraRenderState: the camera as a frame sees it; nothing here reads it.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
