/*
 * Double cabinet inventory screen that reuses the shared storage screen, passing 6 as its size
 * argument, twice what the barrel screen passes.
 */
package rustic.fabric.client;

import net.minecraft.class_1661;
import net.minecraft.class_2561;

import rustic.fabric.registry.RusticCabinetDoubleScreenHandler;

public final class RusticCabinetDoubleScreen extends RusticStorageScreen<RusticCabinetDoubleScreenHandler> {

    public RusticCabinetDoubleScreen(RusticCabinetDoubleScreenHandler h, class_1661 p, class_2561 t) {
        super(h, p, t, 6);
    }
}
