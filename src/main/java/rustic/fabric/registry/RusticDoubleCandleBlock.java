/*
 * Placement turns a click on face field_11033 into field_11036. Survival needs the neighbour
 * opposite FACING to offer a sturdy face. An update from that side replaces the candle with
 * field_10124's default state when support is gone. The outline and the flame positions both
 * follow FACING, and every state gives light 15.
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
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/** Two-wick candle standing on a floor or mounted on a wall, with a shape per facing. */
final class RusticDoubleCandleBlock extends class_2248 {
    static final class_2753 FACING = class_2741.field_12525;
    /**
     * Shapes are in 0 to 16 pixel units. The wall shapes are 13 high and touch the side opposite
     * their facing: N spans z 9 to 16.
     */
    private static final class_265 UP = method_9541(3.0, 0.0, 3.0, 13.0, 15.0, 13.0);
    private static final class_265 N = method_9541(2.0, 0.0, 9.0, 14.0, 13.0, 16.0);
    private static final class_265 S = method_9541(2.0, 0.0, 0.0, 14.0, 13.0, 7.0);
    private static final class_265 W = method_9541(9.0, 0.0, 2.0, 16.0, 13.0, 14.0);
    private static final class_265 E = method_9541(0.0, 0.0, 2.0, 7.0, 13.0, 14.0);

    RusticDoubleCandleBlock(class_4970.class_2251 settings) {
        super(settings.method_22488().method_9631(state -> 15));
        // The default state uses field_11036, the standing variant.
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11036));
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(new class_2769[]{FACING}); }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // A null return rejects the placement when the chosen state cannot survive at the clicked
        // position.
        class_2350 facing = context.method_8038() == class_2350.field_11033 ? class_2350.field_11036 : context.method_8038();
        class_2680 state = this.method_9564().method_11657(FACING, facing);
        return state.method_26184(context.method_8045(), context.method_8037()) ? state : null;
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // The support is below for field_11036 and behind for a wall facing. Its face toward the
        // candle must pass method_26206.
        class_2350 facing = state.method_11654(FACING);
        if (facing == class_2350.field_11033) return false;
        class_2338 adjacentPos = pos.method_10093(facing.method_10153());
        return world.method_8320(adjacentPos).method_26206(world, adjacentPos, facing);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only updates from the supporting side are checked, so other neighbours never remove the
        // candle.
        return direction == state.method_11654(FACING).method_10153() && !state.method_26184(world, pos) ? class_2246.field_10124.method_9564() : super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Any facing that is not horizontal, such as field_11036, gets the standing shape.
        return switch (state.method_11654(FACING)) {
            case field_11043 -> N;
            case field_11035 -> S;
            case field_11039 -> W;
            case field_11034 -> E;
            default -> UP;
        };
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        class_2350 facing = state.method_11654(FACING);
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 1.0;
        double z = pos.method_10260() + 0.5;
        // The wicks sit ±0.18 apart across the candle: along z for x-axis facings, along x for
        // z-axis facings, and diagonally for field_11036, where both offsets are 0.18.
        double dx = facing.method_10166() == class_2350.class_2351.field_11048 ? 0.0 : 0.18;
        double dz = facing.method_10166() == class_2350.class_2351.field_11051 ? 0.0 : 0.18;
        // Wall candles move 0.22 toward the wall along the opposite direction's offsets and drop
        // 0.15. Example: an opposite with z offset 1 moves z from 0.5 to 0.72.
        if (facing.method_10166().method_10179()) {
            class_2350 opposite = facing.method_10153();
            x += 0.22 * opposite.method_10148();
            z += 0.22 * opposite.method_10165();
            y -= 0.15;
        }

        // k is only -1 or 1, so this places a field_11251 and a field_11240 particle at each of
        // the two wicks.
        for (int k = -1; k <= 1; k += 2) {
            double px = x + dx * k;
            double pz = z + dz * k;
            world.method_8406(class_2398.field_11251, px, y, pz, 0.0, 0.0, 0.0);
            world.method_8406(class_2398.field_11240, px, y, pz, 0.0, 0.0, 0.0);
        }
    }
}
