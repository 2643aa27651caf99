/*
 * Opens the cabinet's storage screen by handing handler, inventory and title to
 * RusticStorageScreen with the fixed value 3.
 */
package rustic.fabric.client;

import net.minecraft.class_1661;
import net.minecraft.class_2561;

import rustic.fabric.registry.RusticCabinetScreenHandler;

public final class RusticCabinetScreen extends RusticStorageScreen<RusticCabinetScreenHandler> {
    public RusticCabinetScreen(RusticCabinetScreenHandler handler, class_1661 playerInventory, class_2561 title) {
        super(handler, playerInventory, title, 3);
    }
}
