/*
 * Sets up the shared storage screen handler for barrels, passing the barrel screen type and the
 * count 3 from both constructors. Only the second constructor passes a backing inventory, which
 * RusticBarrelBlockEntity supplies from its menu factory.
 */
package rustic.fabric.registry;

import net.minecraft.class_1263;
import net.minecraft.class_1661;

public final class RusticBarrelScreenHandler extends RusticStorageScreenHandler {
    public RusticBarrelScreenHandler(int id, class_1661 playerInventory) { super(RusticFabricContent.BARREL_SCREEN, id, playerInventory, 3); }
    public RusticBarrelScreenHandler(int id, class_1661 playerInventory, class_1263 inventory) { super(RusticFabricContent.BARREL_SCREEN, id, playerInventory, inventory, 3); }
}
