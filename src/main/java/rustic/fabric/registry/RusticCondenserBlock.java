/*
 * A two-block-tall condenser. Its lower half (BOTTOM true) owns the block entity, the ticking and
 * the stored contents, and the upper half is a partner state. Placement needs the space above to
 * be replaceable, after which the placed callback writes the upper half; each half turns to air
 * when its partner is missing or wrong. Using either half goes to the lower block entity, and the
 * screen opens only when that entity reports valid retorts. The basic block's top half is a
 * half-height slab, while the advanced block is full in both halves.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

final class RusticCondenserBlock extends class_2237 {
    /**
     * Horizontal facing only; placement sets it to the opposite of the player's facing, so the
     * front faces the player.
     */
    static final class_2753 FACING = class_2741.field_12481;
    /**
     * True for the lower half.
     */
    static final class_2746 BOTTOM = class_2746.method_11825("bottom");

    private static final class_265 FULL_SHAPE = method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);
    private static final class_265 BASIC_TOP_SHAPE = method_9541(0.0, 0.0, 0.0, 16.0, 8.0, 16.0);

    RusticCondenserBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9595().method_11664().method_11657(FACING, class_2350.field_11043).method_11657(BOTTOM, true));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{FACING, BOTTOM});
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // The model render type is needed because the block-with-entity base draws nothing by
        // default.
        return class_2464.field_11458;
    }

    // Only the bottom half carries the block entity
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return state.method_11654(BOTTOM) ? new RusticCondenserBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // The upper half has no block entity, so it gets no ticker.
        if (!state.method_11654(BOTTOM)) return null;
        // Client and server get different tick functions, and each wrapper is returned only when
        // the given type is the condenser block entity type, otherwise null.
        return world.field_9236
                ? method_31618(type, RusticFabricContent.CONDENSER_BLOCK_ENTITY, (given0, given1, given2, given3) -> RusticCondenserBlockEntity.clientTick(given0, given1, given2, (RusticCondenserBlockEntity) given3))
                : method_31618(type, RusticFabricContent.CONDENSER_BLOCK_ENTITY, (given0, given1, given2, given3) -> RusticCondenserBlockEntity.tick(given0, given1, given2, (RusticCondenserBlockEntity) given3));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // A click on the upper half looks one block down, so both halves reach the same block
        // entity.
        class_2338 bottom = state.method_11654(BOTTOM) ? pos : pos.method_10074();
        // Passes when the entity is absent or hasValidRetorts is false, letting the click fall
        // through to other handling.
        if (!(world.method_8321(bottom) instanceof RusticCondenserBlockEntity condenser) || !condenser.hasValidRetorts()) {
            return class_1269.field_5811;
        }
        if (!world.field_9236) {
            // The block entity itself serves as the screen factory.
            player.method_17355(condenser);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents are dropped only from the lower half, and only when the block itself is
        // replaced, not when just its state changes, such as FACING.
        if (state.method_11654(BOTTOM) && !state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof RusticCondenserBlockEntity condenser) {
            condenser.dropContents();
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    private boolean isAdvanced(class_2680 state) {
        // The variant is told apart by comparing against the block stored under condenser_advanced
        // in the content map.
        return state.method_27852(RusticFabricContent.BLOCKS.get("condenser_advanced"));
    }

    private class_265 shape(class_2680 state) {
        // The lower half is a full cube; the upper half is full for the advanced block and an
        // 8-pixel slab otherwise.
        if (state.method_11654(BOTTOM)) return FULL_SHAPE;
        return isAdvanced(state) ? FULL_SHAPE : BASIC_TOP_SHAPE;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return shape(state);
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return shape(state);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Returns null, cancelling placement, when the block above cannot be replaced in this
        // placement; for example, placing under a low solid ceiling fails.
        class_2338 up = context.method_8037().method_10084();
        return context.method_8045().method_8320(up).method_26166(context)
                ? method_9564().method_11657(FACING, context.method_8042().method_10153()).method_11657(BOTTOM, true)
                : null;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Only the lower state writes the upper half, and only on the server. The upper half
        // copies FACING and clears BOTTOM, and flag 3 syncs it to clients.
        if (!world.field_9236 && state.method_11654(BOTTOM)) {
            world.method_8652(pos.method_10084(), state.method_11657(BOTTOM, false), 3);
        }
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                  class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Break this half when its partner half is gone
        class_2350 partnerDirection = state.method_11654(BOTTOM) ? class_2350.field_11036 : class_2350.field_11033;
        // The half breaks when its partner side holds another block, or holds a condenser half of
        // the same kind, such as a lower half whose block above is also a lower half. Breaking one
        // half leaves air that then breaks the other.
        if (direction == partnerDirection && (!neighborState.method_27852(this) || neighborState.method_11654(BOTTOM) == state.method_11654(BOTTOM))) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
}
