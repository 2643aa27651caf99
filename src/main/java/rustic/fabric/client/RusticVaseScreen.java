/*
 * Vase GUI that reuses the shared storage screen unchanged, passing 3 as its extra constructor
 * argument.
 */
package rustic.fabric.client;

import net.minecraft.class_1661;
import net.minecraft.class_2561;

import rustic.fabric.registry.RusticVaseScreenHandler;

public final class RusticVaseScreen extends RusticStorageScreen<RusticVaseScreenHandler> {
    public RusticVaseScreen(RusticVaseScreenHandler handler, class_1661 playerInventory, class_2561 title) {
        super(handler, playerInventory, title, 3);
    }
}
