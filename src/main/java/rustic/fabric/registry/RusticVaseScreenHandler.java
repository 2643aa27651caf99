/*
 * Screen handler for the vase. Both constructors pass VASE_SCREEN and the value 3 to
 * RusticStorageScreenHandler. The second also passes the backing inventory, which is what
 * RusticVaseBlockEntity.createMenu uses.
 */
package rustic.fabric.registry;

import net.minecraft.class_1263;
import net.minecraft.class_1661;

public final class RusticVaseScreenHandler extends RusticStorageScreenHandler {
    public RusticVaseScreenHandler(int id, class_1661 playerInventory) {
        super(RusticFabricContent.VASE_SCREEN, id, playerInventory, 3);
    }
    public RusticVaseScreenHandler(int id, class_1661 playerInventory, class_1263 inventory) {
        super(RusticFabricContent.VASE_SCREEN, id, playerInventory, inventory, 3);
    }
}
