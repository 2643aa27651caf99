/*
 * A berry bush whose AGE runs from 0 to 5. It can only stand on the listed ground blocks or on
 * fertile_soil. It ages slowly in enough light. At full age it can be picked, which drops
 * wildberries and resets it to 0. Fertilizing a growing bush jumps it ahead, and fertilizing a
 * full-grown bush plants a new bush next to it.
 */
package rustic.fabric.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public final class RusticWildberryBushBlock extends class_2261 implements class_2256 {
    public static final class_2758 AGE = class_2758.method_11867("age", 0, 5);

    public RusticWildberryBushBlock(class_4970.class_2251 settings) { super(settings); method_9590(this.method_9595().method_11664().method_11657(AGE, 0)); }
    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(AGE); }
    /**
     * The same check is reused when fertilizing, to test the ground under each neighbouring spot
     * before planting there.
     */
    @Override protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) {
        return floor.method_27852(class_2246.field_10219) || floor.method_27852(class_2246.field_10566) || floor.method_27852(class_2246.field_10253) || floor.method_27852(class_2246.field_10520) || floor.method_27852(class_2246.field_10362) || floor.method_27852(RusticFabricContent.BLOCKS.get("fertile_soil"));
    }
    /**
     * Reports true only while AGE is below 5, so a full-grown bush stops taking random growth
     * ticks.
     */
    @Override public boolean method_9542(class_2680 state) { return state.method_11654(AGE) < 5; }
    /**
     * Needs a value of at least 9 from method_22339 at the block above and a 1-in-5 roll, then
     * adds one age. On average that is one step per five qualifying ticks.
     */
    @Override public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) { if (world.method_22339(pos.method_10084()) >= 9 && state.method_11654(AGE) < 5 && random.method_43048(5) == 0) world.method_8652(pos, state.method_11657(AGE, state.method_11654(AGE) + 1), 2); }
    /**
     * Does nothing below age 5 or when the hand holds class_1802.field_8324. On the server it
     * drops one wildberries on the side facing the player and sets AGE back to 0.
     */
    @Override public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { if (state.method_11654(AGE) < 5) return class_1269.field_5811; if (player.method_5998(hand).method_31574(class_1802.field_8324)) return class_1269.field_5811; if (!world.field_9236) { method_9577(world, pos.method_10093(player.method_5735().method_10153()), new class_1799(RusticFabricContent.ITEMS.get("wildberries"))); world.method_8652(pos, state.method_11657(AGE, 0), 2); } return class_1269.method_29236(world.field_9236); }
    /**
     * Applies slowdown factors of 0.6 horizontally and 1.0 vertically to any entity inside the
     * bush.
     */
    @Override public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) { entity.method_5844(state, new class_243(0.6D, 1.0D, 0.6D)); }
    /**
     * Always true, even at age 5, because a full-grown bush uses fertilizing to spread.
     */
    @Override public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) { return true; }
    @Override public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }
    /**
     * Below age 5, adds 2 to 5 ages, capped at 5; age 1 with a roll of 3 gives min(5, 6) = 5. At
     * age 5, it gathers the eight horizontal neighbours that are empty or pass method_45474 and
     * whose block below passes method_9695. It then places a new age-0 bush on one of them picked
     * at random. If none qualify, nothing happens.
     */
    @Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) { int age = state.method_11654(AGE); if (age < 5) { world.method_8652(pos, state.method_11657(AGE, Math.min(5, age + 2 + random.method_43048(4))), 2); return; } List<class_2338> valid = new ArrayList<>(); for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) { if (dx == 0 && dz == 0) continue; class_2338 neighborPos = pos.method_10069(dx, 0, dz); class_2680 target = world.method_8320(neighborPos); if ((target.method_26215() || target.method_45474()) && method_9695(world.method_8320(neighborPos.method_10074()), world, neighborPos.method_10074())) valid.add(neighborPos); } if (!valid.isEmpty()) world.method_8652(valid.get(random.method_43048(valid.size())), method_9564(), 2); }
}
