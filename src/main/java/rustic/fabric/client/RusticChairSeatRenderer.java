/*
 * Renderer for the chair seat entity that draws nothing: its render method is empty, and the
 * texture getter returns a fixed misc/empty texture id that no code here draws with.
 */
package rustic.fabric.client;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import rustic.fabric.registry.RusticChairSeatEntity;

public final class RusticChairSeatRenderer extends class_897<RusticChairSeatEntity> {
    private static final class_2960 TEXTURE = new class_2960("rustic", "textures/misc/empty.png");

    public RusticChairSeatRenderer(class_5617.class_5618 context) {
        super(context);
    }

    /**
     * The body is empty and does not call the superclass method, so no geometry is emitted for the
     * seat.
     */
    @Override
    public void method_3936(RusticChairSeatEntity entity, float yaw, float tickDelta,
                            class_4587 matrices, class_4597 vertices, int light) {
    }

    @Override
    public class_2960 method_3931(RusticChairSeatEntity entity) {
        return TEXTURE;
    }
}
