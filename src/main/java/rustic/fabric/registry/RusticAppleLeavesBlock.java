/*
 * Leaves that ripen through ages 0 to 3 and give one fixed item when a ripe block is used. Growth
 * comes from random ticks, with a 1-in-50 chance per tick, or from bone meal. Both need an exposed
 * block as tested by the exposed helper. Harvesting resets the age to 0, so the cycle repeats.
 * Placement forces one inherited boolean property to false, and the fluid hooks report an empty
 * fluid and refuse filling and draining.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public final class RusticAppleLeavesBlock extends class_2397 implements class_2256 {
    public static final class_2758 APPLE_AGE = class_2758.method_11867("apple_age", 0, 3);

    public RusticAppleLeavesBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state starts unripe at age 0 and fixes the two inherited leaf properties at
        // 7 and false.
        this.method_9590(this.method_9595().method_11664().method_11657(APPLE_AGE, 0).method_11657(field_11199, 7).method_11657(field_11200, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { super.method_9515(builder); builder.method_11667(new class_2769[]{APPLE_AGE}); }
    /**
     * Keeps ticking randomly while apples can still grow, even where the parent would not tick the
     * block.
     */
    @Override
    public boolean method_9542(class_2680 state) { return state.method_11654(APPLE_AGE) < 3 || super.method_9542(state); }
    @Override
    public class_2680 method_9605(class_1750 ctx) { class_2680 state = super.method_9605(ctx); return state == null ? null : state.method_11657(field_38227, false); }
    /**
     * Reports an empty fluid for every state; the next two hooks refuse any fluid being placed or
     * drained.
     */
    @Override
    public class_3610 method_9545(class_2680 state) { return class_3612.field_15906.method_15785(); }
    @Override
    public boolean method_10310(class_1922 world, class_2338 pos, class_2680 state, class_3611 fluid) { return false; }
    @Override
    public boolean method_10311(class_1936 world, class_2338 pos, class_2680 state, class_3610 fluidState) { return false; }
    // True if air touches any side except the top.
    private boolean exposed(class_4538 world, class_2338 pos) {
        // Checks down and the four horizontal sides, returning at the first air block found.
        for (class_2350 direction : new class_2350[]{class_2350.field_11033, class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034}) if (world.method_8320(pos.method_10093(direction)).method_26215()) return true;
        return false;
    }
    /**
     * The state is read again after the parent's tick because that tick may have changed or
     * removed the block. Growth then advances a single age at a time, with flag 2.
     */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) { super.method_9514(state, world, pos, random); state = world.method_8320(pos); if (state.method_27852(this) && state.method_11654(APPLE_AGE) < 3 && exposed(world, pos) && random.method_43048(50) == 0) world.method_8652(pos, state.method_11657(APPLE_AGE, state.method_11654(APPLE_AGE) + 1), 2); }
    /**
     * Unripe leaves pass without effect. On the server the age returns to 0 and the item drops at
     * the neighbouring position on the clicked face, so clicking the north face drops it just
     * north of the block.
     */
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { if (state.method_11654(APPLE_AGE) < 3) return class_1269.field_5811; if (!world.field_9236) { world.method_8652(pos, state.method_11657(APPLE_AGE, 0), 3); class_2248.method_9577(world, pos.method_10093(hit.method_17780()), new class_1799(class_1802.field_8279)); } return class_1269.method_29236(world.field_9236); }
    /**
     * Bone meal applies only while the leaves are unripe and exposed. The success-roll hook below
     * reuses this same test.
     */
    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean client) { return state.method_11654(APPLE_AGE) < 3 && exposed(world, pos); }
    @Override
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return method_9651(world, pos, state, false); }
    /**
     * Adds 2 plus a roll of 0 to 3 and caps the result at 3. From age 0, a roll of 0 gives age 2
     * and any other roll gives 3. From age 1 or 2, every roll ripens the leaves.
     */
    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) { world.method_8652(pos, state.method_11657(APPLE_AGE, Math.min(3, state.method_11654(APPLE_AGE) + 2 + random.method_43048(4))), 3); }
}
