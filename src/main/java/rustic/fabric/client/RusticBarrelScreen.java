/*
 * Barrel inventory screen that reuses the shared storage screen, passing 3 as its size argument.
 */
package rustic.fabric.client;

import net.minecraft.class_1661;
import net.minecraft.class_2561;

import rustic.fabric.registry.RusticBarrelScreenHandler;

public final class RusticBarrelScreen extends RusticStorageScreen<RusticBarrelScreenHandler> {

    public RusticBarrelScreen(RusticBarrelScreenHandler h, class_1661 p, class_2561 t) {
        super(h, p, t, 3);
    }
}
