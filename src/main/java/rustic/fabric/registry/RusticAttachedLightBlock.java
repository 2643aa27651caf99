/*
 * A light block shared by candles and lanterns, chosen by the lantern flag, with light level 15 in
 * every state. The placed state records FACING. Candles stand on a floor or a wall and need a full
 * solid face on the block behind them. Lanterns skip every support check and may hang with FACING
 * down. Placement, survival and neighbour updates share one support test, and the shape and
 * particle methods take their offsets from FACING.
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

final class RusticAttachedLightBlock extends class_2248 {
    static final class_2753 FACING = class_2741.field_12525;
    /**
     * Sizes are in sixteenths of a block; the upright candle is a thin post in the middle.
     */
    private static final class_265 CANDLE_UP = class_2248.method_9541(6.4, 0.0, 6.4, 9.6, 15.0, 9.6);
    /**
     * Each wall candle hugs the side where its support lies. Facing north, it spans z 11.2 to 16,
     * against the south edge.
     */
    private static final class_265 CANDLE_NORTH = class_2248.method_9541(5.6, 0.0, 11.2, 10.4, 12.8, 16.0);
    private static final class_265 CANDLE_SOUTH = class_2248.method_9541(5.6, 0.0, 0.0, 10.4, 12.8, 4.8);
    private static final class_265 CANDLE_WEST = class_2248.method_9541(11.2, 0.0, 5.6, 16.0, 12.8, 10.4);
    private static final class_265 CANDLE_EAST = class_2248.method_9541(0.0, 0.0, 5.6, 4.8, 12.8, 10.4);
    private static final class_265 LANTERN = class_2248.method_9541(4.0, 0.0, 4.0, 12.0, 10.0, 12.0);
    /**
     * A hanging lantern's box is raised to the top of the block, from 6 to 16 high.
     */
    private static final class_265 LANTERN_DOWN = class_2248.method_9541(4.0, 6.0, 4.0, 12.0, 16.0, 12.0);
    private final boolean lantern;

    RusticAttachedLightBlock(class_4970.class_2251 settings, boolean lantern) {
        // Extends the given settings and fixes the light level at 15 for every state.
        super(settings.method_22488().method_9631(state -> 15));
        this.lantern = lantern;
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11036));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(new class_2769[]{FACING}); }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2350 direction = ctx.method_8038();
        // A candle placed against a ceiling is turned upright, because the survival test rejects
        // candles facing down. Lanterns keep down and hang.
        if (!lantern && direction == class_2350.field_11033) direction = class_2350.field_11036;
        class_2680 state = this.method_9564().method_11657(FACING, direction);
        // Returning null refuses the placement when the chosen facing has no support.
        return state.method_26184(ctx.method_8045(), ctx.method_8037()) ? state : null;
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        if (lantern) return true;
        class_2350 direction = state.method_11654(FACING);
        if (direction == class_2350.field_11033) return false;
        // The support is the block behind the candle: facing up, this is the block below. Its face
        // toward the candle must be a full solid side.
        class_2338 support = pos.method_10093(direction.method_10153());
        return world.method_8320(support).method_26206(world, support, direction);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only candles react here, and only to a change on their support side. Losing support
        // replaces the candle with a fixed default state.
        if (!lantern && direction == state.method_11654(FACING).method_10153() && !state.method_26184(world, pos)) return class_2246.field_10124.method_9564();
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    private class_265 shape(class_2680 state) {
        if (lantern) return state.method_11654(FACING) == class_2350.field_11033 ? LANTERN_DOWN : LANTERN;
        // Horizontal facings pick their wall box. Up, and down (which placement never gives a
        // candle), fall through to the upright box.
        return switch (state.method_11654(FACING)) {
            case field_11043 -> CANDLE_NORTH;
            case field_11035 -> CANDLE_SOUTH;
            case field_11034 -> CANDLE_EAST;
            case field_11039 -> CANDLE_WEST;
            default -> CANDLE_UP;
        };
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return shape(state); }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return shape(state); }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        class_2350 direction = state.method_11654(FACING);
        double x = pos.method_10263() + 0.5;
        double z = pos.method_10260() + 0.5;
        if (lantern) {
            // The lantern flame sits 0.33 above the block base, or 0.705 when hanging, in line
            // with the raised box.
            double y = pos.method_10264() + 0.33 + (direction == class_2350.field_11033 ? 0.375 : 0.0);
            world.method_8406(class_2398.field_11240, x, y, z, 0.0, 0.0, 0.0);
            return;
        }
        // The candle particles start at 1.03, just above the block top. Wall candles lower this by
        // 0.08, to 0.95.
        double y = pos.method_10264() + 1.03;
        if (direction.method_10166().method_10179()) {
            class_2350 opposite = direction.method_10153();
            // Shifts the particles 0.27 toward the support. Facing north, the opposite direction's
            // z step is +1, so the particles appear at x + 0.5 and z + 0.77.
            double attachedX = x + 0.27 * opposite.method_10148();
            double attachedZ = z + 0.27 * opposite.method_10165();
            world.method_8406(class_2398.field_11251, attachedX, y - 0.08, attachedZ, 0.0, 0.0, 0.0);
            world.method_8406(class_2398.field_11240, attachedX, y - 0.08, attachedZ, 0.0, 0.0, 0.0);
        } else {
            world.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.0, 0.0);
            world.method_8406(class_2398.field_11240, x, y, z, 0.0, 0.0, 0.0);
        }
    }
}
