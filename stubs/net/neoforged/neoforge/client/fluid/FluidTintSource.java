// Stand-in for NeoForge's FluidTintSource: the tint a fluid model gives its textures; nothing here tints by fluid.
package net.neoforged.neoforge.client.fluid;

import net.minecraft.client.color.block.BlockTintSource;

public interface FluidTintSource extends BlockTintSource {
}
