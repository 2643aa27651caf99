/*
 * A barrel block, narrower than a full block, that owns a RusticBarrelBlockEntity holding its
 * items. Using it on the server opens that entity's menu and plays a sound. Replacing it with a
 * different block scatters the stored stacks before the parent handles the removal.
 */
package rustic.fabric.registry;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public final class RusticBarrelBlock extends class_2237 {
    /**
     * Two pixels are trimmed from each horizontal side, leaving a 12 by 12 footprint at full
     * height.
     */
    private static final class_265 SHAPE = class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);
    public RusticBarrelBlock(class_4970.class_2251 settings) { super(settings); }
    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }
    /**
     * Returns one fixed render type constant for every state.
     */
    @Override
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new RusticBarrelBlockEntity(pos, state); }
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // The menu and sound run only on the server, and only when the entity at pos really is a
        // barrel. The sound plays at half volume and normal pitch with no excluded player.
        if (!world.field_9236 && world.method_8321(pos) instanceof RusticBarrelBlockEntity barrel) { player.method_17355(barrel); world.method_8396(null, pos, class_3417.field_17604, class_3419.field_15245, 0.5f, 1.0f); }
        return class_1269.method_29236(world.field_9236);
    }
    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Comparing blocks rather than states means a state-only change keeps the contents.
        // Dropping runs before super, while the entity can still be read.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof RusticBarrelBlockEntity barrel) class_1264.method_5451(world, pos, barrel);
        super.method_9536(state, world, pos, newState, moved);
    }
}
