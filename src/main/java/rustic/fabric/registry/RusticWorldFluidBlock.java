/*
 * Fluid block that adds effects to entities touching it. Inside a source block, on the server, a
 * scan down the column of same-type sources decides whether the entity is pushed up, pulled down
 * or left alone. Separately, one fluid spec slows entities down and another applies a status
 * effect on a timer.
 */
package rustic.fabric.registry;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_4970;

import rustic.common.RusticFluidSpec;

final class RusticWorldFluidBlock extends class_2404 {
    private final RusticFluidSpec spec;

    RusticWorldFluidBlock(RusticFluidSpec spec, class_3609 fluid, class_4970.class_2251 settings) {
        super(fluid, settings);
        this.spec = spec;
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        super.method_9548(state, world, pos, entity);
        if (!world.field_9236 && world.method_8316(pos).method_15771()) {
            int direction = this.liftDirection(world, pos);
            if (direction != 0) {
                class_243 velocity = entity.method_18798();
                // Clamps vertical speed into 0.1..0.24 upward or -0.24..-0.1 downward. For
                // example, lifting with vy -0.5 gives 0.1, and with vy 0.3 gives 0.24.
                double vy = direction > 0 ? Math.min(0.24d, Math.max(velocity.field_1351, 0.1d)) : Math.max(-0.24d, Math.min(velocity.field_1351, -0.1d));
                entity.method_18800(velocity.field_1352, vy, velocity.field_1350);
                entity.field_6037 = true;
            }
        }
        if (this.spec == RusticFluidSpec.HONEY) {
            class_243 velocity = entity.method_18798();
            // Runs on both sides on each collision tick, halving all three velocity components
            // every time.
            entity.method_18800(velocity.field_1352 * 0.5d, velocity.field_1351 * 0.5d, velocity.field_1350 * 0.5d);
        } else if (!world.field_9236 && this.spec == RusticFluidSpec.GOLDEN_APPLE_JUICE && entity instanceof class_1309 living && entity.field_6012 % 10 == 0) {
            living.method_6092(new class_1293(class_1294.field_5924, 100, 0, true, true));
        }
    }

    // Looks through the source column below; the block under it decides whether the column lifts (1), pulls down (-1) or does nothing (0).
    private int liftDirection(class_1937 world, class_2338 pos) {
        // Scans at most 32 blocks down and stops before the world floor; if every scanned block is
        // a same-type source, the result is 0.
        for (int depth = 1; depth <= 32 && pos.method_10264() - depth >= world.method_31607(); depth++) {
            class_2338 below = pos.method_10087(depth);
            class_3610 fluid = world.method_8316(below);
            // The first block that is empty, flowing or a different fluid ends the column, and the
            // block there decides the result.
            if (fluid.method_15769() || !fluid.method_15771() || !fluid.method_15772().method_15780(world.method_8316(pos).method_15772())) {
                class_2248 block = world.method_8320(below).method_26204();
                return block == class_2246.field_10114 ? 1 : block == class_2246.field_10092 ? -1 : 0;
            }
        }
        return 0;
    }
}
