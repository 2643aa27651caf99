// Stand-in for EMI's EmiTexture: a region of a texture that EMI draws.
package dev.emi.emi.api.render;

import net.minecraft.resources.Identifier;

public record EmiTexture(Identifier texture, int u, int v, int width, int height) {
}
