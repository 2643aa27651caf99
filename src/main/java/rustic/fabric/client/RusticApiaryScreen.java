/*
 * Client screen for the apiary handler that draws a 176 by 166 texture centred in the window, then
 * the slots and the hover overlay on top.
 */
package rustic.fabric.client;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

import rustic.fabric.registry.RusticApiaryScreenHandler;

public final class RusticApiaryScreen extends class_465<RusticApiaryScreenHandler> {

    private static final class_2960 TEXTURE = new class_2960("rustic", "textures/gui/apiary.png");

    public RusticApiaryScreen(RusticApiaryScreenHandler h, class_1661 p, class_2561 t) {
        super(h, p, t);
        this.field_2792 = 176;
        this.field_2779 = 166;
    }

    @Override
    protected void method_2389(class_332 gfx, float d, int mx, int my) {
        // Centring: on a 480-wide window the 176-wide panel starts at x = 152.
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        gfx.method_25290(TEXTURE, x, y, 0.0F, 0.0F, this.field_2792, this.field_2779, 256, 256);
    }

    @Override
    public void method_25394(class_332 gfx, int mx, int my, float d) {
        // Draw order matters: the call before super goes under the panel and slots, and the call
        // after draws over them.
        this.method_25420(gfx);
        super.method_25394(gfx, mx, my, d);
        this.method_2380(gfx, mx, my);
    }
}
