/*
 * Defines a light-emitting lantern block that attaches to one face of a neighbouring block and
 * records that face in its FACING property. Placement picks the facing from the clicked side, and
 * the survival check looks at the block on the opposite side. The neighbour-update hook turns the
 * lantern into air when that support can no longer hold it. The outline shape leans toward the
 * support for the four horizontal facings, and random display ticks spawn two particle kinds at
 * one shared point near the centre.
 */
package rustic.fabric.registry;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

final class RusticWoodLanternBlock extends class_2248 {
    static final class_2753 FACING = class_2741.field_12525;
    /**
     * Shapes are in pixel units from 0 to 16. U is a centred column 8 wide, and each of the others
     * stretches one side out to the block edge, toward the support of its matching facing.
     */
    private static final class_265 U = method_9541(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);
    private static final class_265 N = method_9541(4.0, 0.0, 4.0, 12.0, 16.0, 16.0);
    private static final class_265 S = method_9541(4.0, 0.0, 0.0, 12.0, 16.0, 12.0);
    private static final class_265 W = method_9541(4.0, 0.0, 4.0, 16.0, 16.0, 12.0);
    private static final class_265 E = method_9541(0.0, 0.0, 4.0, 12.0, 16.0, 12.0);

    RusticWoodLanternBlock(class_4970.class_2251 settings) {
        // Every state gets light level 15, whatever its facing.
        super(settings.method_22488().method_9631(state -> 15));
        method_9590((class_2680) ((class_2680) method_9595().method_11664()).method_11657(FACING, class_2350.field_11036));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    public class_2680 method_9605(class_1750 context) {
        // A click on a block's underside gives DOWN, which is replaced with UP, so such a lantern
        // must stand on a solid face below it instead of hanging from the clicked block.
        class_2350 hang = context.method_8038() == class_2350.field_11033 ? class_2350.field_11036 : context.method_8038();
        class_2680 state = (class_2680) method_9564().method_11657(FACING, hang);
        // Returning null rejects the placement.
        return state.method_26184(context.method_8045(), context.method_8037()) ? state : null;
    }

    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2350 hang = (class_2350) state.method_11654(FACING);
        // FACING points away from the support, so the support is one step the opposite way. For
        // example, FACING east means the block to the west must present a full solid east face.
        class_2338 support = pos.method_10093(hang.method_10153());
        class_2680 supportState = world.method_8320(support);
        return supportState.method_26206(world, support, hang);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only updates coming from the support side are checked; changes on any other side keep
        // the lantern.
        if (direction == ((class_2350) state.method_11654(FACING)).method_10153() && !state.method_26184(world, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch ((class_2350) state.method_11654(FACING)) {
            case field_11043 -> N;
            case field_11035 -> S;
            case field_11034 -> E;
            case field_11039 -> W;
            // UP, and DOWN, which placement never produces, share the centred column.
            default -> U;
        };
    }

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // x and z jitter by up to 0.3 either way from the centre, and y rises 0 to 0.375 above it;
        // both particles use this same point with no motion.
        double x = pos.method_10263() + 0.5 + (random.method_43057() * 0.6 - 0.3);
        double y = pos.method_10264() + 0.5 + random.method_43057() * 0.375;
        double z = pos.method_10260() + 0.5 + (random.method_43057() * 0.6 - 0.3);
        world.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.0, 0.0);
        world.method_8406(class_2398.field_11240, x, y, z, 0.0, 0.0, 0.0);
    }
}
