/*
 * Draws an evaporating basin's output stack as piled flat layers, then its fluid surface, using
 * the same layer transform as the crushing tub but a different stack, density and basin size.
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

import rustic.fabric.registry.RusticEvaporatingBasinBlockEntity;

public final class RusticEvaporatingBasinRenderer implements class_827<RusticEvaporatingBasinBlockEntity> {
    public RusticEvaporatingBasinRenderer(class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(RusticEvaporatingBasinBlockEntity basin, float tickDelta, class_4587 matrices,
                            class_4597 vertices, int light, int overlay) {
        class_1799 stack = basin.output();
        if (!stack.method_7960()) {
            // One layer per started group of 16 items: 16 items give 1 layer, 17 give 2 and 64
            // give 4.
            int layers = (int) Math.ceil(stack.method_7947() / 16.0);
            // The position-seeded generator repeats the same spin per layer on every frame for
            // this basin.
            Random random = new Random(basin.method_11016().method_10063());
            class_918 renderer = class_310.method_1551().method_1480();
            for (int i = 0; i < layers; i++) {
                matrices.method_22903();
                matrices.method_22904(0.0D, 0.062D + i * 0.0625D, 0.0D);
                matrices.method_22904(0.5D, 0.0D, 0.5D);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(random.nextFloat() * 360.0F));
                matrices.method_22904(-0.5D, 0.0D, -0.5D);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
                matrices.method_22904(0.5D, -0.1875D, 0.0D);
                matrices.method_22904(0.0D, 0.6875D, 0.0D);
                matrices.method_22905(0.5F, 0.5F, 0.5F);
                renderer.method_23178(stack, class_811.field_4315, light, overlay, matrices,
                        vertices, basin.method_10997(), 0);
                matrices.method_22909();
            }
        }
        // Flushing is gated on the stack rather than a layer count; it runs before the fluid quad
        // is queued.
        if (vertices instanceof class_4597.class_4598 immediate && !stack.method_7960()) {
            immediate.method_22993();
        }
        // With capacity 6000 the shallow surface spans 0.1875..0.8125 and rises from 0.0625 by at
        // most 0.1875; 3000 units give y = 0.15625.
        RusticFluidSurfaceRenderer.render(matrices, vertices, basin.getFluidId(), basin.getFluidAmount(), 6000,
                0.1875F, 0.8125F, 0.0625F, 0.1875F, light);
    }
}
