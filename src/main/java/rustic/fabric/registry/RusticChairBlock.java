/*
 * Using the chair while neither sneaking nor riding seats the player on a seat entity over it, and
 * a new seat is spawned only when none is found near the block. Outline and collision share one 12
 * by 12 pixel box, 18 pixels tall, which is taller than a full block.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

final class RusticChairBlock extends RusticHorizontalFacingBlock {
    private static final class_265 SHAPE = method_9541(2.0, 0.0, 2.0, 14.0, 18.0, 14.0);

    RusticChairBlock(class_4970.class_2251 settings) {
        super(settings.method_22488());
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
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Sneaking or already riding something returns a pass, so the click can go on to other
        // handling, such as placing a held block.
        if (player.method_5715() || player.method_5765()) return class_1269.field_5811;
        if (!world.field_9236) {
            // Reuse a seat already standing on this chair, otherwise spawn one
            RusticChairSeatEntity existing = world.method_8390(RusticChairSeatEntity.class, new class_238(pos).method_1014(0.25), entity -> true)
                    .stream().findFirst().orElse(null);
            RusticChairSeatEntity seat = existing;
            // A new seat is positioned before it is spawned, so its block position is already the
            // chair's.
            if (seat == null) {
                seat = new RusticChairSeatEntity(RusticFabricContent.CHAIR_SEAT, world);
                seat.place(pos);
                world.method_8649(seat);
            }
            // A seat that already has a rider is left alone, so a second player cannot take an
            // occupied chair.
            if (!seat.method_5782()) {
                player.method_5873(seat, true);
            }
        }
        return class_1269.method_29236(world.field_9236);
    }
}
