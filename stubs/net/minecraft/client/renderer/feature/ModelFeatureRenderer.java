// Stand-in for the game's ModelFeatureRenderer: only its crumbling overlay type, the cracks drawn over a block being broken.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    public static final class CrumblingOverlay {
    }
}
