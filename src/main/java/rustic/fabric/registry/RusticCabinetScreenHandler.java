/*
 * Cabinet menu: both constructors forward the cabinet screen type, the sync id, the player
 * inventory and the fixed value 3 to the shared storage handler, and the second also hands over an
 * existing inventory.
 */
package rustic.fabric.registry;

import net.minecraft.class_1263;
import net.minecraft.class_1661;

public final class RusticCabinetScreenHandler extends RusticStorageScreenHandler {
    public RusticCabinetScreenHandler(int syncId, class_1661 playerInventory) {
        super(RusticFabricContent.CABINET_SCREEN, syncId, playerInventory, 3);
    }

    public RusticCabinetScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(RusticFabricContent.CABINET_SCREEN, syncId, playerInventory, inventory, 3);
    }
}
