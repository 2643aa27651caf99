/*
 * Draws the flat top surface of a stored fluid as one upward-facing, partly transparent quad
 * tinted with the fluid's colour from RusticForgeFluidVisuals. Callers give the horizontal extent,
 * the base height and the full height, and the fill ratio sets how high the quad sits.
 */
package rustic.forge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

final class RusticForgeFluidSurfaceRenderer {
    /**
     * Texture sampled across the whole quad; the per-vertex colour supplies the fluid tint.
     */
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("rustic", "textures/misc/fluid_surface.png");

    private RusticForgeFluidSurfaceRenderer() {
    }

    static void render(PoseStack poseStack, MultiBufferSource buffers, String fluid, int amount, int capacity, float min, float max, float baseY, float height, int packedLight) {
        // Nothing is drawn for an empty tank or a missing fluid name.
        if (amount <= 0 || fluid == null || fluid.isEmpty()) {
            return;
        }

        int color = RusticForgeFluidVisuals.color(fluid);
        // Unpacks 0xRRGGBB into 0..1 channels: for water, 0x3F76E4, red is 0x3F = 63, about 0.247.
        float r = ((color >> 16) & 255) / 255.0F;
        float g = ((color >> 8) & 255) / 255.0F;
        float b = (color & 255) / 255.0F;
        // Fill height from the fill ratio capped at 1: baseY 0.1, height 0.8 and 500 of 1000 give
        // y 0.5, and an overfilled tank stays at the top.
        float y = baseY + height * Math.min(1.0F, (float) amount / capacity);
        float alpha = 0.62F;
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        // Corners go around the square at a fixed y with matching UV corners, so the texture
        // covers it exactly once.
        vertex(vc, matrix, normal, min, y, min, r, g, b, alpha, 0F, 0F, packedLight);
        vertex(vc, matrix, normal, min, y, max, r, g, b, alpha, 0F, 1F, packedLight);
        vertex(vc, matrix, normal, max, y, max, r, g, b, alpha, 1F, 1F, packedLight);
        vertex(vc, matrix, normal, max, y, min, r, g, b, alpha, 1F, 0F, packedLight);
    }

    private static void vertex(VertexConsumer vc, Matrix4f matrix, Matrix3f normal, float x, float y, float z, float r, float g, float b, float a, float u, float v, int light) {
        // Attributes are written in entity-vertex order (position, colour, UV, no overlay, light,
        // then an up-facing normal) before the vertex is ended.
        vc.m_252986_(matrix, x, y, z).m_85950_(r, g, b, a).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0F, 1F, 0F).m_5752_();
    }
}
