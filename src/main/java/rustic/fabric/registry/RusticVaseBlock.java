/*
 * A decorative vase block with thirteen looks held in the VARIANT property (0–12). The look is
 * taken from the placing item's RusticVaseVariant tag. Using the block on the server opens the
 * menu of its RusticVaseBlockEntity. When the block is replaced by a different block, the entity's
 * contents are scattered into the world.
 */
package rustic.fabric.registry;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

final class RusticVaseBlock extends class_2237 {
    /**
     * Range 0 to 12 matches the clamps in RusticVaseBlockItem and RusticVaseVariantNetworking. A
     * value outside it cannot be stored in the state.
     */
    static final class_2758 VARIANT = class_2758.method_11867("variant", 0, 12);
    /**
     * Measured in sixteenths of a block, so the outline is inset 2/16 on each horizontal side and
     * spans the full height.
     */
    private static final class_265 SHAPE = method_9541(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D);

    RusticVaseBlock(class_4970.class_2251 settings) { super(settings.method_22488()); method_9590(this.method_9595().method_11664().method_11657(VARIANT, 0)); }
    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(VARIANT); }
    @Override public class_2680 method_9605(class_1750 context) {
        int variant = 0;
        // Clamped to 0–12 because the property rejects other values. A tag of 20 places variant 12
        // and -3 places 0. With no tag, the vase is placed as variant 0.
        if (context.method_8041().method_7985() && context.method_8041().method_7969().method_10545("RusticVaseVariant")) variant = Math.max(0, Math.min(12, context.method_8041().method_7969().method_10550("RusticVaseVariant")));
        return method_9564().method_11657(VARIANT, variant);
    }
    @Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }
    /**
     * Overrides the render type inherited from class_2237 with field_11458.
     */
    @Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
    @Nullable @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new RusticVaseBlockEntity(pos, state); }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_1268 hand, class_3965 hit) {
        if (!world.field_9236) {
            class_2586 blockEntity = world.method_8321(pos);
            // Only the server opens the menu. The client just gets the success result from
            // method_29236(true).
            if (blockEntity instanceof RusticVaseBlockEntity vase) player.method_17355(vase);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState,
            boolean moved) {
        // Changing only the variant keeps the same block, so nothing spills and the block entity
        // is kept. Calling super only inside this branch also leaves the block entity in place for
        // same-block changes.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 blockEntity = world.method_8321(pos);
            if (blockEntity instanceof RusticVaseBlockEntity vase) class_1264.method_5451(world, pos, vase);
            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
