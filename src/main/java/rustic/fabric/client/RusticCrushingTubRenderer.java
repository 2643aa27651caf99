/*
 * Draws a crushing tub's input stack as piled flat layers, then the fluid surface above them via
 * RusticFluidSurfaceRenderer.
 */
package rustic.fabric.client;

import java.util.Random;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;

import rustic.fabric.registry.RusticCrushingTubBlockEntity;

public final class RusticCrushingTubRenderer implements class_827<RusticCrushingTubBlockEntity> {
    public RusticCrushingTubRenderer(class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(RusticCrushingTubBlockEntity tub, float tickDelta, class_4587 matrices,
                            class_4597 vertices, int light, int overlay) {
        class_1799 stack = tub.getInputStack();
        // One layer per started group of 8 items: 1 or 8 items give 1 layer, 9 give 2 and 64 give
        // 8; zero layers when method_7960 is true.
        int layers = stack.method_7960() ? 0 : (int) Math.ceil(stack.method_7947() / 8.0);
        // Seeding with the block position's long makes each layer's spin the same every frame for
        // a given tub.
        Random random = new Random(tub.method_11016().method_10063());
        class_918 renderer = class_310.method_1551().method_1480();
        for (int i = 0; i < layers; i++) {
            matrices.method_22903();
            // Layers start at 0.062 and rise by 0.0625 each, so layer 3 sits at 0.2495.
            matrices.method_22904(0.0D, 0.062D + i * 0.0625D, 0.0D);
            matrices.method_22904(0.5D, 0.0D, 0.5D);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(random.nextFloat() * 360.0F));
            matrices.method_22904(-0.5D, 0.0D, -0.5D);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
            matrices.method_22904(0.5D, -0.1875D, 0.0D);
            matrices.method_22904(0.0D, 0.6875D, 0.0D);
            matrices.method_22905(0.5F, 0.5F, 0.5F);
            renderer.method_23178(stack, class_811.field_4315, light, overlay, matrices,
                    vertices, tub.method_10997(), 0);
            matrices.method_22909();
        }
        // Buffered item geometry is flushed before the fluid quad is queued, and only when at
        // least one layer was drawn.
        if (vertices instanceof class_4597.class_4598 immediate && layers > 0) {
            immediate.method_22993();
        }
        // With capacity 8000 the surface spans 0.0625..0.9375 and rises from 0.0625 by up to 0.5;
        // 4000 units put it at 0.3125.
        RusticFluidSurfaceRenderer.render(matrices, vertices, tub.getFluidId(), tub.getFluidAmount(), 8000,
                0.0625F, 0.9375F, 0.0625F, 0.5F, light);
    }
}
