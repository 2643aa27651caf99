/*
 * Draws a barrel's fluid surface by passing the block entity's fluid id and amount to the shared
 * fluid surface renderer, along with fixed bounds; the context argument is unused.
 */
package rustic.fabric.client;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

import rustic.fabric.registry.RusticLiquidBarrelBlockEntity;

public final class RusticLiquidBarrelRenderer implements class_827<RusticLiquidBarrelBlockEntity> {
    public RusticLiquidBarrelRenderer(class_5614.class_5615 context) {}

    @Override
    public void method_3569(RusticLiquidBarrelBlockEntity entity, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {
        // Fetches the id and amount every frame, so the surface follows the barrel's contents
        // without extra state.
        RusticFluidSurfaceRenderer.render(matrices, vertexConsumers, entity.getFluidId(), entity.getFluidAmount(),
                16000, 0.1875f, 0.8125f, 0.125f, 0.8125f, light);
    }
}
