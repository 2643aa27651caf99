/*
 * Places the evaporating basin as a shallow block backed by RusticEvaporatingBasinBlockEntity,
 * which holds all of its state. Ticking is wired up on the server only, and right-clicks are
 * forwarded to the entity's use handler. The entity's output stack is dropped when the block is
 * replaced by a different block.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class RusticEvaporatingBasinBlock extends class_2237 {
    /**
     * The footprint is 14 by 14 pixels, inset one pixel on each side, and four pixels tall. The
     * same shape serves as both the outline and the collision box.
     */
    private static final class_265 SHAPE = method_9541(1, 0, 1, 15, 4, 15);

    public RusticEvaporatingBasinBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Needed so the block renders its model; the entity-holding base class otherwise renders
        // nothing.
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RusticEvaporatingBasinBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Clients get no ticker. On the server the helper returns null unless the requested type
        // is the basin's entity type, so the cast in the lambda holds.
        return world.field_9236 ? null : method_31618(type, RusticFabricContent.EVAPORATING_BASIN_BLOCK_ENTITY,
                (lambdaWorld, lambdaPos, lambdaState, lambdaEntity) -> RusticEvaporatingBasinBlockEntity.tick(lambdaWorld, lambdaPos, lambdaState,
                        (RusticEvaporatingBasinBlockEntity) lambdaEntity));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // With no basin entity at this position, the click passes through.
        return world.method_8321(pos) instanceof RusticEvaporatingBasinBlockEntity blockEntity
                ? blockEntity.use(player, hand) : class_1269.field_5811;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to another block drops the output; a state change within the same block
        // keeps it.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof RusticEvaporatingBasinBlockEntity blockEntity) {
            blockEntity.dropOutput();
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
