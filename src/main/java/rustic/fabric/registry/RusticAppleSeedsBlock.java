/*
 * Apple seeds that turn into the registered sapling_apple block after two growth steps. AGE 0 has
 * a 2-pixel-high outline and AGE 1 an 8-pixel-high one, both indexed straight from SHAPES. Random
 * ticks and bone meal both go through the same grow method. Planting is limited to the same floor
 * set as the apple sapling.
 */
package rustic.fabric.registry;

import net.minecraft.class_10;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public final class RusticAppleSeedsBlock extends class_2261 implements class_2256 {
    public static final class_2758 AGE = class_2758.method_11867("age", 0, 1);
    /**
     * Indexed directly by AGE, so its length must cover the property's range of 0 to 1.
     */
    private static final class_265[] SHAPES = new class_265[]{class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 2.0, 16.0), class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 8.0, 16.0)};

    public RusticAppleSeedsBlock(class_4970.class_2251 settings) { super(settings); this.method_9590(this.method_9595().method_11664().method_11657(AGE, 0)); }
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(new class_2769[]{AGE}); }
    @Override
    protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) {
        return floor.method_27852(class_2246.field_10362) || floor.method_27852(class_2246.field_10219) || floor.method_27852(class_2246.field_10566) || floor.method_27852(class_2246.field_10253)
                || floor.method_27852(class_2246.field_10520) || floor.method_27852(RusticFabricContent.BLOCKS.get("fertile_soil"));
    }
    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPES[state.method_11654(AGE)]; }
    /**
     * Returns true for every path type argument.
     */
    @Override
    public boolean method_9516(class_2680 state, class_1922 world, class_2338 pos, class_10 type) { return true; }
    /**
     * Uses the same light rule as the sapling but a 1-in-25 roll, so seeds advance less often per
     * random tick.
     */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) { if (world.method_22335(pos.method_10084(), 0) >= 9 && random.method_43048(25) == 0) this.method_9652(world, random, pos, state); }
    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean client) { return true; }
    /**
     * Every bone meal use succeeds, unlike the sapling's 45 percent.
     */
    @Override
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }
    /**
     * Age 0 moves to age 1. Age 1 is replaced by the default state of sapling_apple, with flag 3
     * in both cases.
     */
    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) { if (state.method_11654(AGE) == 0) world.method_8652(pos, state.method_11657(AGE, 1), 3); else world.method_8652(pos, RusticFabricContent.BLOCKS.get("sapling_apple").method_9564(), 3); }
}
