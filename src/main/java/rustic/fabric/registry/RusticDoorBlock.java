/*
 * Before the parent break logic runs, finds the paired half from field_12533 and saves its state.
 * After breaking, on a server world only, it spawns 24 particles built from that saved state at
 * the centre of the paired half. Spread is 0.35/0.45/0.35 and speed is 0.08.
 */
package rustic.fabric.registry;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_8177;

/** Door that bursts block particles from its other half when broken. */
final class RusticDoorBlock extends class_2323 {
    RusticDoorBlock(class_4970.class_2251 settings) { super(settings, class_8177.field_42823); }

    @Override
    public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Capture the other half before breaking, as it is removed along with this one.
        class_2338 otherPos = state.method_11654(class_2741.field_12533) == class_2756.field_12607
            ? pos.method_10084() : pos.method_10074();
        class_2680 otherState = world.method_8320(otherPos);

        super.method_9576(world, pos, state, player);
        // Nothing is spawned unless the saved state was this same block, so a mismatched neighbour
        // shows nothing.
        if (world instanceof class_3218 serverWorld && otherState.method_27852(this)) {
            serverWorld.method_14199(new class_2388(class_2398.field_11217, otherState), otherPos.method_10263() + 0.5, otherPos.method_10264() + 0.5, otherPos.method_10260() + 0.5, 24, 0.35, 0.45, 0.35, 0.08);
        }
    }
}
