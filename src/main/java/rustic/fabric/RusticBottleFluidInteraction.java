package rustic.fabric;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3610;

import rustic.common.RusticFluidSpec;
import rustic.fabric.registry.RusticFluidContainers;
import rustic.fabric.registry.RusticFluids;

/**
 * Right-clicking a Rustic fluid source block with an empty Glass Bottle scoops
 * it into the matching fluid bottle (via {@link RusticFluidContainers#filled}),
 * removing the source block.
 */
final class RusticBottleFluidInteraction {

    private RusticBottleFluidInteraction() {}

    static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            class_1799 stack = player.method_5998(hand);
            if (!stack.method_31574(class_1802.field_8469)) {
                return class_1269.field_5811;
            }

            class_3610 fluid = world.method_8316(hit.method_17777());
            // Only source blocks can be scooped; flowing fluid or an empty fluid state passes the
            // click on to other handlers.
            if (fluid.method_15769() || !fluid.method_15771()) {
                return class_1269.field_5811;
            }

            // Scan every Rustic world fluid's still-fluid handle; null = not a Rustic fluid.
            RusticFluidSpec matched = null;
            for (RusticFluidSpec spec : RusticFluidSpec.values()) {
                // Specs that are not world fluids have no still handle to compare, so they are
                // skipped.
                if (!spec.worldFluid()) continue;
                if (fluid.method_15772() == RusticFluids.still(spec.id())) {
                    matched = spec;
                    break;
                }
            }
            if (matched == null) {
                return class_1269.field_5811;
            }

            // 1000 is the full amount of one source block; an empty stack means no bottle exists
            // for this fluid, and the click passes on.
            class_1799 filled = RusticFluidContainers.filled(matched.id(), 1000);
            if (filled.method_7960()) {
                return class_1269.field_5811;
            }

            // Only the server removes the block and moves items; the client still returns a result
            // so the hand swing shows without a second change.
            if (!world.field_9236) {
                // Flags 11 combine a block update, a client sync and a redraw, so neighbours react
                // to the fluid going away.
                world.method_8652(hit.method_17777(), class_2246.field_10124.method_9564(), 11);
                if (!player.method_31549().field_7477) {
                    // Consume one empty bottle; hand over the filled one or drop it if the inventory is full.
                    stack.method_7934(1);
                    // When the last bottle is used up, the filled bottle takes over its hand slot
                    // directly.
                    if (stack.method_7960()) {
                        player.method_6122(hand, filled);
                    } else if (!player.method_31548().method_7394(filled)) {
                        player.method_7328(filled, false);
                    }
                } else {
                    // In creative the empty bottle is kept and the filled one is only added; if
                    // the inventory is full it is lost without being dropped.
                    player.method_31548().method_7394(filled);
                }
                world.method_8396(
                        null,
                        hit.method_17777(),
                        class_3417.field_14779,
                        class_3419.field_15248,
                        1.0F,
                        1.0F);
            }
            // Success on the client and consume on the server.
            return class_1269.method_29236(world.field_9236);
        });
    }
}
