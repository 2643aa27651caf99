/*
 * Implements a rope or chain block that lies along one axis (vertical, east-west or north-south)
 * and stays only while something holds it up. Placement and neighbour updates share the
 * supported/sideSupported checks, and a rope loses support only through a neighbour change along
 * its own axis, after which it drops as an item. The DANGLE property is never chosen by the
 * player: visual() recomputes it from the block below, both when neighbours change and when the
 * shape is asked for. Right-clicking with the same rope item extends a vertical strand downward,
 * and arrows cut non-chain ropes.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

final class RusticRopeBlock extends class_2248 {
    /**
     * Direction the rope runs; Y means hanging vertically, X or Z means strung horizontally.
     */
    static final class_2754<class_2350.class_2351> AXIS = class_2754.method_11850("axis", class_2350.class_2351.class);
    /**
     * True when a horizontal rope has a vertical rope of any kind directly under it, which
     * switches its shape to the sagging variant.
     */
    static final class_2746 DANGLE = class_2746.method_11825("dangle");
    /**
     * Shapes in sixteenths of a block: Y is a 2x2 post through the full height, X and Z are bars
     * at height 7 to 9, and XD/ZD are the same bars stretched down to the floor.
     */
    private static final class_265 Y = method_9541(7.0, 0.0, 7.0, 9.0, 16.0, 9.0);
    private static final class_265 X = method_9541(0.0, 7.0, 7.0, 16.0, 9.0, 9.0);
    private static final class_265 Z = method_9541(7.0, 7.0, 0.0, 9.0, 9.0, 16.0);
    private static final class_265 XD = method_9541(0.0, 0.0, 7.0, 16.0, 9.0, 9.0);
    private static final class_265 ZD = method_9541(7.0, 0.0, 0.0, 9.0, 9.0, 16.0);

    /**
     * When true the block acts as a chain: arrows do not cut it, and tied stakes and grape leaves
     * do not hold it up.
     */
    private final boolean chain;

    RusticRopeBlock(class_4970.class_2251 settings, boolean chain) {
        super(settings.method_22488());
        this.chain = chain;
        // Default state is vertical and not sagging, so the shape is Y until placement or visual()
        // changes it.
        method_9590((class_2680)((class_2680)((class_2680)this.method_9595().method_11664()).method_11657(AXIS, class_2350.class_2351.field_11052)).method_11657(DANGLE, false));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{AXIS, DANGLE});
    }

    boolean isChain() {
        return this.chain;
    }

    public class_2680 method_9605(class_1750 context) {
        class_2350 side = context.method_8038();
        // Both branches give the clicked face's axis, so clicking a floor or ceiling makes a
        // vertical rope and clicking a wall makes a horizontal one across it.
        class_2350.class_2351 axis = side == class_2350.field_11036 ? class_2350.class_2351.field_11052 : side.method_10166();
        class_2680 state = (class_2680)this.method_9564().method_11657(AXIS, axis);
        // Stepping opposite the clicked face reaches the block that was clicked, which is the only
        // neighbour tested at placement.
        class_2338 supportPos = context.method_8037().method_10093(side.method_10153());
        class_2680 support = context.method_8045().method_8320(supportPos);
        boolean sameAxis = support.method_27852(this) && support.method_11654(AXIS) == axis;
        // A tied stake can hold only a horizontal non-chain rope, never a vertical one.
        boolean tiedStake = !this.chain && support.method_27852((class_2248)RusticFabricContent.STAKE_TIED) && axis != class_2350.class_2351.field_11052;
        boolean lattice = support.method_26204() instanceof RusticLatticeBlock;
        boolean solidSupport = support.method_26206(context.method_8045(), supportPos, side);
        // Returning null refuses the placement, so nothing is placed without one of these four
        // kinds of support.
        return sameAxis || tiedStake || lattice || solidSupport ? state : null;
    }

    /**
     * Tells whether the neighbour in direction dir holds this rope up; used for placement-time
     * extension and for neighbour-update checks.
     */
    private boolean sideSupported(class_4538 world, class_2338 pos, class_2680 state, class_2350 dir) {
        // Nothing below can hold a rope up, so the downward neighbour is never support.
        if (dir == class_2350.field_11033) {
            return false;
        }
        class_2680 other = world.method_8320(pos.method_10093(dir));
        // A rope of this block above holds a vertical rope whatever its own axis, which lets a
        // vertical strand hang from a horizontal rope; otherwise the neighbour must run along the
        // same axis.
        if (other.method_26204() == this && (state.method_11654(AXIS) == class_2350.class_2351.field_11052 && dir.method_10166() == class_2350.class_2351.field_11052 || other.method_11654(AXIS) == state.method_11654(AXIS))) {
            return true;
        }
        // Grape leaves carry a non-chain horizontal rope only when their own AXIS matches the
        // rope's.
        if (!this.chain && other.method_26204() instanceof RusticGrapeLeavesBlock && state.method_11654(AXIS) != class_2350.class_2351.field_11052 && other.method_11654(RusticGrapeLeavesBlock.AXIS) == state.method_11654(AXIS)) {
            return true;
        }
        // A tied stake counts only when it sits in line with the rope, e.g. for an X rope only on
        // its west or east side.
        if (!this.chain && other.method_27852((class_2248)RusticFabricContent.STAKE_TIED) && state.method_11654(AXIS) == dir.method_10166()) {
            return true;
        }
        if (other.method_26204() instanceof RusticLatticeBlock) {
            return true;
        }
        // Fallback: the neighbour's full solid face turned toward this rope.
        return other.method_26206(world, pos.method_10093(dir), dir.method_10153());
    }

    /**
     * Vertical ropes need only the block above; horizontal ropes need support at both ends, so an
     * X rope between a wall and air is unsupported.
     */
    private boolean supported(class_4538 world, class_2338 pos, class_2680 state) {
        return switch ((class_2350.class_2351)state.method_11654(AXIS)) {
            case field_11052 -> this.sideSupported(world, pos, state, class_2350.field_11036);
            case field_11048 -> this.sideSupported(world, pos, state, class_2350.field_11039) && this.sideSupported(world, pos, state, class_2350.field_11034);
            case field_11051 -> this.sideSupported(world, pos, state, class_2350.field_11043) && this.sideSupported(world, pos, state, class_2350.field_11035);
        };
    }

    // Horizontal ropes sag when a vertical rope hangs below them.
    private class_2680 visual(class_2680 state, class_1922 world, class_2338 pos) {
        if (state.method_11654(AXIS) != class_2350.class_2351.field_11052) {
            class_2680 below = world.method_8320(pos.method_10074());
            // Any RusticRopeBlock counts here, so a vertical chain under a horizontal rope also
            // makes it sag.
            boolean dangle = below.method_26204() instanceof RusticRopeBlock && below.method_11654(AXIS) == class_2350.class_2351.field_11052;
            return (class_2680)state.method_11657(DANGLE, dangle);
        }
        return (class_2680)state.method_11657(DANGLE, false);
    }

    /**
     * Keeps the stored DANGLE in step whenever any neighbour changes, e.g. a vertical rope placed
     * under a horizontal one.
     */
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return this.visual(state, world, pos);
    }

    public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 source, class_2338 sourcePos, boolean notify) {
        super.method_9612(state, world, pos, source, sourcePos, notify);
        class_2350.class_2351 axis = (class_2350.class_2351)state.method_11654(AXIS);
        // Offset from this rope to the changed block; for an X rope, a change at x+1 gives a
        // nonzero x and is checked, while one at y-1 is ignored.
        class_2338 delta = sourcePos.method_10059(pos);
        // For a vertical rope the block below also counts as along the axis, though only the block
        // above is tested by supported().
        boolean alongAxis = axis == class_2350.class_2351.field_11048 && delta.method_10263() != 0
                || axis == class_2350.class_2351.field_11052 && delta.method_10264() != 0
                || axis == class_2350.class_2351.field_11051 && delta.method_10260() != 0;
        if (!alongAxis) {
            return;
        }
        // A rope of this block arriving or staying at the source position never causes a drop,
        // which lets strands be extended or rebuilt next to each other.
        if (!world.method_8320(sourcePos).method_27852((class_2248)this) && !this.supported(world, pos, state)) {
            class_2248.method_9497((class_2680)state, (class_1937)world, (class_2338)pos);
            world.method_8650(pos, false);
        }
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // DANGLE is recomputed here rather than read, so the shape follows the block below even
        // when the stored state has not been updated yet.
        state = this.visual(state, world, pos);
        return switch ((class_2350.class_2351)state.method_11654(AXIS)) {
            case field_11052 -> Y;
            case field_11048 -> (Boolean)state.method_11654(DANGLE) != false ? XD : X;
            case field_11051 -> (Boolean)state.method_11654(DANGLE) != false ? ZD : Z;
        };
    }

    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Collision equals the outline, so entities stand on or bump into the same sagging bar
        // they see.
        return this.method_9530(state, world, pos, context);
    }

    // Arrows cut non-chain ropes they hit.
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Only on the server, only for arrow entities, and only when the arrow's box overlaps the
        // rope's bounding box moved to this position; being inside the block's full cube alone is
        // not enough.
        if (this.chain || world.field_9236 || !(entity instanceof class_1667) || !entity.method_5829().method_994(this.method_9530(state, world, pos, class_3726.method_16194()).method_1107().method_996(pos))) {
            return;
        }
        class_2248.method_9497((class_2680)state, (class_1937)world, (class_2338)pos);
        world.method_8650(pos, false);
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        class_1799 held = player.method_5998(hand);
        // Any other item passes, so the click is handled normally.
        if (!held.method_31574(this.method_8389())) {
            return class_1269.field_5811;
        }
        // Find the first spot below the hanging vertical rope to extend it.
        int offset = 1;
        // Scans at most 63 blocks below; with 63 vertical ropes under the clicked one, offset
        // stops at 64 and that position is a rope, not air, so nothing is placed.
        while (offset < 64 && world.method_8320(pos.method_10087(offset)).method_27852((class_2248)this) && world.method_8320(pos.method_10087(offset)).method_11654(AXIS) == class_2350.class_2351.field_11052) {
            ++offset;
        }
        class_2338 target = pos.method_10087(offset);
        class_2680 vertical = (class_2680)this.method_9564().method_11657(AXIS, class_2350.class_2351.field_11052);
        // The target must be air; supported() then checks the block above, which is either the
        // clicked rope or the last rope in the strand and always holds a vertical rope.
        if (!world.method_8320(target).method_26215() || !this.supported(world, target, vertical)) {
            return class_1269.field_5811;
        }
        if (!world.field_9236) {
            // Flag 3 both notifies neighbours and sends the change to clients; the held item is
            // reduced by one only for non-creative players.
            world.method_8652(target, vertical, 3);
            if (!player.method_31549().field_7477) {
                held.method_7934(1);
            }
        }
        return class_1269.method_29236((boolean)world.field_9236);
    }

}
