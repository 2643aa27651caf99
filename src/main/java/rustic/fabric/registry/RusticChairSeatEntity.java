/*
 * An entity a player rides while sitting on a chair. It keeps no data of its own and removes
 * itself on the server once it has no rider or the block at its position is no longer a chair. It
 * cannot be collided with or hit, and it takes one rider at a time.
 */
package rustic.fabric.registry;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2604;

public final class RusticChairSeatEntity extends class_1297 {
    public RusticChairSeatEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    void place(class_2338 pos) {
        // Centres the seat 0.4 above the chair's base, which keeps its block position inside the
        // chair so the tick check finds it.
        method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.4, pos.method_10260() + 0.5);
    }

    @Override
    protected void method_5693() {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    public void method_5773() {
        // The chair adds the rider in the same call that spawns the seat, so the empty check does
        // not remove a new seat before anyone sits.
        super.method_5773();
        // Discard once empty or once the chair beneath is gone
        if (!method_37908().field_9236 && (method_5685().isEmpty()
                || !(method_37908().method_8320(method_24515()).method_26204() instanceof RusticChairBlock))) {
            method_31472();
        }
    }

    @Override
    public boolean method_5767() {
        return true;
    }

    @Override
    public boolean method_30948() {
        return false;
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    protected boolean method_5818(class_1297 rider) {
        // A second rider is refused while one is seated.
        return method_5685().isEmpty();
    }

    @Override
    public double method_5621() {
        // A zero offset keeps the rider at the seat's own height.
        return 0.0;
    }

    @Override
    public class_2596<class_2602> method_18002() {
        return new class_2604(this);
    }
}
