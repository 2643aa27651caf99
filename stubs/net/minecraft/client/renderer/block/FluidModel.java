// Stand-in for the game's FluidModel: a world fluid's still, flowing and overlay textures and its tint.
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.resources.model.sprite.Material;

public final class FluidModel {
    private FluidModel() {
    }

    public record Unbaked(Material stillMaterial, Material flowMaterial, Material overlayMaterial, BlockTintSource tintSource) {
    }
}
