/*
 * A two-stage apple sapling that becomes a tree through RusticTreeGenerator. Each growth step,
 * whether from bone meal or a random tick, first moves stage 0 to stage 1. Only a step taken at
 * stage 1 attempts the tree. It can be planted only on five vanilla floor blocks or the registered
 * fertile_soil.
 */
package rustic.fabric.registry;

import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import rustic.fabric.worldgen.RusticTreeGenerator;

public final class RusticAppleSaplingBlock extends class_2261 implements class_2256 {
    public static final class_2758 STAGE = class_2758.method_11867("stage", 0, 1);

    public RusticAppleSaplingBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9595().method_11664().method_11657(STAGE, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(new class_2769[]{STAGE}); }
    @Override
    protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) {
        return floor.method_27852(class_2246.field_10219) || floor.method_27852(class_2246.field_10566) || floor.method_27852(class_2246.field_10253) || floor.method_27852(class_2246.field_10520)
                || floor.method_27852(class_2246.field_10362) || floor.method_27852(RusticFabricContent.BLOCKS.get("fertile_soil"));
    }
    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean client) { return true; }
    /**
     * Bone meal is always accepted, but a growth step happens on only 45 percent of uses.
     */
    @Override
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return random.method_43057() < 0.45f; }
    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        // Stage 0 only advances to stage 1 here, so the tree attempt needs a second growth step.
        if (state.method_11654(STAGE) == 0) { world.method_8652(pos, state.method_11657(STAGE, 1), 2); return; }
        // The position is first replaced by a fixed default state before generating. If the
        // generator returns false, the saved sapling state is put back, so a failed attempt stays
        // at stage 1 and can retry.
        world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
        if (!RusticTreeGenerator.generate(world, pos, random, RusticTreeGenerator.Kind.APPLE)) world.method_8652(pos, state, 2);
    }
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Needs a light level of at least 9 at the block above and a 1-in-7 roll, so a lit sapling
        // grows on about one random tick in seven.
        if (world.method_22335(pos.method_10084(), 0) >= 9 && random.method_43048(7) == 0) this.method_9652(world, random, pos, state);
    }
}
