/*
 * A candle that works like a spring-back lever. Using it sets POWERED, sends full redstone power
 * and schedules a tick 80 ticks later that switches it off again. FACING records which way it
 * points, and the block it leans on sits opposite FACING. That support is checked on placement and
 * on every update from that side, and the candle turns to air when the support is lost. It gives
 * light level 15 in every state and draws smoke and flame at a point shifted by its facing and
 * power.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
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
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

final class RusticCandleLeverBlock extends class_2248 {
    /**
     * The property allows all six directions, but DOWN never stands: placement maps it to UP and
     * canPlaceAt rejects it.
     */
    static final class_2753 FACING = class_2741.field_12525;
    static final class_2746 POWERED = class_2741.field_12484;

    /**
     * Shapes are in pixel units (0 to 16). UP is a centred upright candle, and each side shape
     * sits against the support block's face; for example, NORTH spans z 11 to 16 because a
     * north-facing candle leans on the block to its south.
     */
    private static final class_265 UP = method_9541(5.5, 0.0, 5.5, 10.5, 15.0, 10.5);
    private static final class_265 NORTH = method_9541(5.5, 0.0, 11.0, 10.5, 13.0, 16.0);
    private static final class_265 SOUTH = method_9541(5.5, 0.0, 0.0, 10.5, 13.0, 5.0);
    private static final class_265 WEST = method_9541(11.0, 0.0, 5.5, 16.0, 13.0, 10.5);
    private static final class_265 EAST = method_9541(0.0, 0.0, 5.5, 5.0, 13.0, 10.5);

    RusticCandleLeverBlock(class_4970.class_2251 settings) {
        // Non-opaque, and the luminance function returns 15 for every state, powered or not.
        super(settings.method_22488().method_9631(state -> 15));
        method_9590(method_9595().method_11664().method_11657(FACING, class_2350.field_11036).method_11657(POWERED, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{FACING, POWERED});
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Placing against a ceiling falls back to standing upright
        class_2350 side = context.method_8038() == class_2350.field_11033 ? class_2350.field_11036 : context.method_8038();
        class_2680 state = method_9564().method_11657(FACING, side);
        // Returns null, which cancels placement, when the chosen facing cannot stand; for example,
        // clicking the top of a block gives UP and requires a solid top face on the block below.
        return state.method_26184(context.method_8045(), context.method_8037()) ? state : null;
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2350 side = state.method_11654(FACING);
        // DOWN is refused outright, so a state facing DOWN can never survive.
        if (side == class_2350.field_11033) return false;
        // The support is the neighbour opposite FACING, and it must show a full solid square on
        // its FACING side, the side touching the candle; for example, FACING EAST checks the east
        // face of the block to the west.
        class_2338 support = pos.method_10093(side.method_10153());
        return world.method_8320(support).method_26206(world, support, side);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighbor,
                                  class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only an update coming from the support side triggers the re-check, and the candle
        // becomes air if it can no longer stand; every other update keeps the normal behaviour.
        return direction == state.method_11654(FACING).method_10153() && !state.method_26184(world, pos)
                ? class_2246.field_10124.method_9564()
                : super.method_9559(state, direction, neighbor, world, pos, neighborPos);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // A use while already powered changes nothing but still reports success, so pressing again
        // cannot restart the 80-tick timer.
        if (state.method_11654(POWERED)) return class_1269.method_29236(world.field_9236);
        // All state changes happen on the server; the client just returns the same success result.
        if (!world.field_9236) {
            // Flag 3 both notifies neighbours and sends the change to clients.
            world.method_8652(pos, state.method_11657(POWERED, true), 3);
            world.method_8396(null, pos, class_3417.field_14791, class_3419.field_15245, 0.3f, 0.6f);
            // Neighbours of both the candle and its support block are updated, so redstone beside
            // the support block sees the change too.
            notifyNeighbors(world, pos, state.method_11654(FACING));
            // Springs back after 80 ticks
            world.method_39279(pos, this, 80);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Guarded so a tick arriving while already unpowered changes nothing.
        if (state.method_11654(POWERED)) {
            world.method_8652(pos, state.method_11657(POWERED, false), 3);
            notifyNeighbors(world, pos, state.method_11654(FACING));
            world.method_8396(null, pos, class_3417.field_14954, class_3419.field_15245, 0.3f, 0.5f);
        }
    }

    private void notifyNeighbors(class_1937 world, class_2338 pos, class_2350 facing) {
        // Updates around the candle itself, then around the block it leans on, which is where the
        // strong power is delivered.
        world.method_8452(pos, this);
        world.method_8452(pos.method_10093(facing.method_10153()), this);
    }

    @Override
    public boolean method_9506(class_2680 state) {
        return true;
    }

    @Override
    public int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Weak power is 15 towards every side while powered.
        return state.method_11654(POWERED) ? 15 : 0;
    }

    @Override
    public int method_9603(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Strong power is given only when the query direction equals FACING, the case that matches
        // the support block behind the candle.
        return state.method_11654(POWERED) && state.method_11654(FACING) == direction ? 15 : 0;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // DOWN and UP both fall to the upright shape.
        return switch (state.method_11654(FACING)) {
            case field_11043 -> NORTH;
            case field_11035 -> SOUTH;
            case field_11034 -> EAST;
            case field_11039 -> WEST;
            default -> UP;
        };
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        class_2350 facing = state.method_11654(FACING);
        boolean powered = state.method_11654(POWERED);
        // Starts from the block centre, 0.7 above its base.
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.7;
        double z = pos.method_10260() + 0.5;
        // Wall-mounted: while unpowered the point moves 0.27 towards the support, and when powered
        // it drops by 0.125. For example, FACING NORTH unpowered gives z = 0.5 + 0.27 = 0.77 and y
        // = 0.95.
        if (facing.method_10166().method_10179()) {
            class_2350 opposite = facing.method_10153();
            x += 0.27 * opposite.method_10148() * (powered ? 0 : 1);
            z += 0.27 * opposite.method_10165() * (powered ? 0 : 1);
            y += 0.25 + (powered ? -0.125 : 0);
        } else {
            // Upright: the flame sits 1.03 up, or at 0.905 and moved 0.35 towards negative z (z =
            // 0.15) when powered.
            y += 0.33 + (powered ? -0.125 : 0);
            z += powered ? -0.35 : 0;
        }
        // One smoke and one flame particle at the same point, with no velocity.
        world.method_8406(class_2398.field_11251, x, y, z, 0, 0, 0);
        world.method_8406(class_2398.field_11240, x, y, z, 0, 0, 0);
    }
}
