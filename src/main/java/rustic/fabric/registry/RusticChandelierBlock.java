/*
 * A chandelier built on falling-block behaviour. Its scheduled tick lets it fall only when the
 * block directly above offers neither a solid downward face nor a vertical rope. When it does
 * fall, the falling entity hurts what it lands on. Its outline is a 4-pixel slab, while a hollow
 * frame of four wall boxes is returned from the side-shape query.
 */
package rustic.fabric.registry;

import net.minecraft.class_1540;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

final class RusticChandelierBlock extends class_2346 {
    private static final class_265 SHAPE = method_9541(0.0, 0.0, 0.0, 16.0, 4.0, 16.0);
    /**
     * Four 1-pixel-thick, full-height walls around the edges, with the middle left open.
     */
    private static final class_265 SIDE_SUPPORT = class_259.method_17786(method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 1.0),
            method_9541(0.0, 0.0, 15.0, 16.0, 16.0, 16.0),
            method_9541(0.0, 0.0, 1.0, 1.0, 16.0, 15.0),
            method_9541(15.0, 0.0, 1.0, 16.0, 16.0, 15.0));

    RusticChandelierBlock(class_4970.class_2251 settings) {
        super(settings.method_22488());
    }

    // Held up by a solid block face or a vertical rope above
    private boolean suspended(class_3218 world, class_2338 pos) {
        class_2680 above = world.method_8320(pos.method_10084());
        // The block above must present a full solid square on its downward face.
        if (above.method_26206(world, pos.method_10084(), class_2350.field_11033)) return true;
        // A rope counts only when its AXIS is vertical; a horizontal rope does not hold the
        // chandelier up.
        return above.method_26204() instanceof RusticRopeBlock
                && above.method_11654(RusticRopeBlock.AXIS) == class_2350.class_2351.field_11052;
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Only an unsupported chandelier falls through to the usual falling-block tick.
        if (!suspended(world, pos)) {
            super.method_9588(state, world, pos, random);
        }
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    @Override
    protected void method_10132(class_1540 entity) {
        // Deals 6 damage per block fallen, capped at 400.
        entity.method_6965(6.0f, 400);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_265 method_25959(class_2680 state, class_1922 world, class_2338 pos) {
        return SIDE_SUPPORT;
    }

    @Override
    public int method_10130(class_2680 state, class_1922 world, class_2338 pos) {
        return 7829367;
    }
}
