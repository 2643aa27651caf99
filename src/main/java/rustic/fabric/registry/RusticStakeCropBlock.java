/*
 * Implements a crop that grows on a stake, climbs into empty stakes above it up to a set column
 * height, and is harvested by right-click without being broken. Seed and crop items are supplied
 * late through setSeeds and setCrop, and they must be set before the seeds item is asked for or a
 * harvest happens. Random ticks first age each block to 3 and then try to grow a new block into a
 * crop_stake above. Harvesting walks the whole connected column, resets every mature block to age
 * 2, and whenever the crop is replaced by something other than itself or a stake, a bare stake is
 * put back.
 */
package rustic.fabric.registry;

import java.util.function.Supplier;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1935;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public final class RusticStakeCropBlock extends class_2302 {
    /**
     * Ages 0 to 3; 3 is mature and is the only age that can be harvested or climb upward.
     */
    public static final class_2758 AGE = class_2758.method_11867((String)"age", (int)0, (int)3);
    /**
     * Outline is a 12x12 column taking up most of the block, while the collision shape is only the
     * thin 2x2 stake post.
     */
    private static final class_265 SHAPE = class_2248.method_9541((double)2.0, (double)0.0, (double)2.0, (double)14.0, (double)16.0, (double)14.0);
    private static final class_265 STAKE_COLLISION = class_2248.method_9541((double)7.0, (double)0.0, (double)7.0, (double)9.0, (double)16.0, (double)9.0);
    private Supplier<? extends class_1935> seeds;
    private Supplier<? extends class_1792> crop;
    /**
     * Tallest column the crop may reach by climbing, counted in blocks including the bottom one.
     */
    private final int maxHeight;

    public RusticStakeCropBlock(class_4970.class_2251 settings, int maxHeight) {
        super(settings);
        this.maxHeight = maxHeight;
        this.method_9590((class_2680)((class_2680)this.method_9595().method_11664()).method_11657(AGE, 0));
    }

    public void setSeeds(Supplier<? extends class_1935> seeds) {
        this.seeds = seeds;
    }

    public void setCrop(Supplier<? extends class_1792> crop) {
        this.crop = crop;
    }

    public class_2758 method_9824() {
        return AGE;
    }

    public int method_9827() {
        return 3;
    }

    public boolean method_9542(class_2680 state) {
        return true;
    }

    protected class_1935 method_9832() {
        return (class_1935)this.seeds.get();
    }

    protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) {
        // A block of this crop counts as ground, which lets climbed blocks sit on top of one
        // another.
        return floor.method_27852(class_2246.field_10362) || floor.method_27852((class_2248)RusticFabricContent.BLOCKS.get("fertile_soil")) || floor.method_27852((class_2248)this);
    }

    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2680 below = world.method_8320(pos.method_10074());
        return below.method_27852(class_2246.field_10362) || below.method_27852((class_2248)RusticFabricContent.BLOCKS.get("fertile_soil")) || below.method_27852((class_2248)this);
    }

    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Skips the tick entirely when base light at the block above is below 9.
        if (world.method_22335(pos.method_10084(), 0) < 9) {
            return;
        }
        int age = this.method_9829(state);
        float chance = this.originalGrowthChance((class_1937)world, pos);
        if (age < this.method_9827()) {
            // With chance 2.25 this gives nextInt(23), a 1 in 23 chance per tick; a lower chance
            // makes the bound larger and growth slower.
            if (random.method_43048((int)(50.0f / chance) + 1) == 0) {
                world.method_8652(pos, (class_2680)state.method_11657(AGE, age + 1), 2);
            }
            return;
        }
        // Fully grown: climb into an empty stake above, up to the height limit.
        if (!world.method_8320(pos.method_10084()).method_27852((class_2248)RusticFabricContent.BLOCKS.get("crop_stake"))) {
            return;
        }
        // Counts blocks of this crop directly underneath to find the column height.
        int below = 0;
        class_2338 scan = pos.method_10074();
        while (world.method_8320(scan).method_27852((class_2248)this)) {
            ++below;
            scan = scan.method_10074();
        }
        // below + 1 is the current column height; with maxHeight 3, a column of 2 climbs to 3, and
        // a column of 3 stops.
        if (below + 1 >= this.maxHeight) {
            return;
        }
        // Climbing uses 30 instead of 50, so with chance 2.25 it is 1 in 14 per tick, and the new
        // block starts at age 0.
        if (random.method_43048((int)(30.0f / chance) + 1) == 0) {
            world.method_8652(pos.method_10084(), (class_2680)this.method_9564().method_11657(AGE, 0), 3);
        }
    }

    /**
     * Example at light 15 on farmland: 0.125 * (15 - 11) = 0.5, times 1.5 gives 0.75, and 1.5 +
     * 0.75 = 2.25; at light 11 the result is 1.5. Math.abs keeps very dark results positive.
     */
    private float originalGrowthChance(class_1937 world, class_2338 pos) {
        float growth = 0.125f * (float)(world.method_22339(pos) - 11);
        class_2680 soil = world.method_8320(pos.method_10074());
        if (soil.method_27852((class_2248)this) || soil.method_27852(class_2246.field_10362)) {
            growth *= 1.5f;
        }
        return Math.abs(1.5f + growth);
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        int offset;
        class_2680 current;
        if (player.method_5998(hand).method_31574(class_1802.field_8324)) {
            // Bone meal on an immature crop advances it on the server and uses one item unless
            // creative; on a mature crop it returns a non-pass result so nothing else handles the
            // click.
            if (!this.method_9825(state)) {
                if (!world.field_9236) {
                    this.method_9826(world, pos, state);
                    if (!player.method_31549().field_7477) {
                        player.method_5998(hand).method_7934(1);
                    }
                }
                return class_1269.method_29236((boolean)world.field_9236);
            }
            return class_1269.field_21466;
        }
        // Harvest the whole connected column, upwards then downwards.
        boolean harvested = false;
        class_2338.class_2339 scan = pos.method_25503();
        // First loop starts at the clicked block itself and goes up until a different block or the
        // world top; the second starts one below, so no block is visited twice.
        for (offset = pos.method_10264(); offset < world.method_31600(); ++offset) {
            scan.method_33098(offset);
            current = world.method_8320((class_2338)scan);
            if (!current.method_27852((class_2248)this)) break;
            // Every mature block is harvested even if an immature one sits between, as long as the
            // column stays unbroken, and the result succeeds if any block yielded.
            harvested |= this.harvestOne(world, scan.method_10062(), current, player, hit.method_17780());
        }
        scan.method_10101(pos);
        for (offset = pos.method_10264() - 1; offset >= world.method_31607(); --offset) {
            scan.method_33098(offset);
            current = world.method_8320((class_2338)scan);
            if (!current.method_27852((class_2248)this)) break;
            harvested |= this.harvestOne(world, scan.method_10062(), current, player, hit.method_17780());
        }
        // Passes when no block in the column was mature.
        return harvested ? class_1269.method_29236((boolean)world.field_9236) : class_1269.field_5811;
    }

    private boolean harvestOne(class_1937 world, class_2338 pos, class_2680 state, class_1657 player, class_2350 side) {
        if (this.method_9829(state) < this.method_9827()) {
            return false;
        }
        if (!world.field_9236) {
            // Dropping to age 2 instead of 0 means one growth stage is needed before the next
            // harvest.
            world.method_8652(pos, (class_2680)state.method_11657(AGE, this.method_9827() - 1), 2);
            class_1792 harvestedCrop = this.crop.get();
            // Chili crops occasionally yield a ghost pepper instead.
            if (this == RusticFabricContent.BLOCKS.get("chili_crop") && world.method_8409().method_43048(42) == 0) {
                harvestedCrop = (class_1792)RusticFabricContent.ITEMS.get("ghost_pepper");
            }
            // Drops appear next to each harvested block on the face the player clicked, not at the
            // clicked block alone.
            class_2248.method_9577((class_1937)world, (class_2338)pos.method_10093(side), (class_1799)new class_1799(harvestedCrop));
        }
        return true;
    }

    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        super.method_9536(state, world, pos, newState, moved);
        // Keeps the stake when the crop is removed; replacement by itself (age changes) or by a
        // stake is skipped so the method does not loop.
        if (!newState.method_27852((class_2248)this) && !newState.method_27852((class_2248)RusticFabricContent.BLOCKS.get("crop_stake")) && !world.field_9236) {
            world.method_8652(pos, ((class_2248)RusticFabricContent.BLOCKS.get("crop_stake")).method_9564(), 3);
        }
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{AGE});
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return STAKE_COLLISION;
    }
}
