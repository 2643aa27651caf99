/*
 * Draws one flat, upward-facing translucent square whose height follows the fill ratio and whose
 * color comes from RusticFluidVisuals. Both tub renderers call it after their items, passing their
 * own capacity, square bounds and height range.
 */
package rustic.fabric.client;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

final class RusticFluidSurfaceRenderer {
    private static final class_2960 WHITE_TEXTURE =
            new class_2960("rustic", "textures/misc/fluid_surface.png");

    private RusticFluidSurfaceRenderer() {
    }

    static void render(class_4587 matrices, class_4597 vertices, String fluid, int amount,
                       int capacity, float min, float max, float baseY, float height, int light) {
        // A zero or negative amount, or a null or empty id, draws nothing.
        if (amount <= 0 || fluid == null || fluid.isEmpty()) {
            return;
        }
        int color = RusticFluidVisuals.color(fluid);
        float r = ((color >> 16) & 255) / 255.0F;
        float g = ((color >> 8) & 255) / 255.0F;
        float b = (color & 255) / 255.0F;
        // The fill ratio is capped at 1, so overfilling stays at baseY + height. A zero capacity
        // with a positive amount gives an infinite ratio, which the cap also turns into the top
        // height.
        float y = baseY + height * Math.min(1.0F, (float) amount / (float) capacity);
        class_4588 consumer = vertices.getBuffer(class_1921.method_23580(WHITE_TEXTURE));
        class_4587.class_4665 entry = matrices.method_23760();
        Matrix4f positionMatrix = entry.method_23761();
        Matrix3f normalMatrix = entry.method_23762();
        // Every vertex uses the same fixed alpha, the fluid's RGB, the passed light, one overlay
        // constant and an up-facing (0, 1, 0) normal.
        float alpha = 0.62F;
        // The corners run (min,min), (min,max), (max,max), (max,min) in x and z with matching UV
        // corners, so the same bounds make the surface a square.
        consumer.method_22918(positionMatrix, min, y, min)
                .method_22915(r, g, b, alpha)
                .method_22913(0.0F, 0.0F)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_23763(normalMatrix, 0.0F, 1.0F, 0.0F)
                .method_1344();
        consumer.method_22918(positionMatrix, min, y, max)
                .method_22915(r, g, b, alpha)
                .method_22913(0.0F, 1.0F)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_23763(normalMatrix, 0.0F, 1.0F, 0.0F)
                .method_1344();
        consumer.method_22918(positionMatrix, max, y, max)
                .method_22915(r, g, b, alpha)
                .method_22913(1.0F, 1.0F)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_23763(normalMatrix, 0.0F, 1.0F, 0.0F)
                .method_1344();
        consumer.method_22918(positionMatrix, max, y, min)
                .method_22915(r, g, b, alpha)
                .method_22913(1.0F, 0.0F)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_23763(normalMatrix, 0.0F, 1.0F, 0.0F)
                .method_1344();
    }
}
