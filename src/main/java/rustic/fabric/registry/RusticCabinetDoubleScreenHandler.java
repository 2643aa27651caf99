/*
 * Six-row storage menu for a stacked cabinet pair, built on the shared storage handler.
 */
package rustic.fabric.registry;

import net.minecraft.class_1263;
import net.minecraft.class_1661;

public final class RusticCabinetDoubleScreenHandler extends RusticStorageScreenHandler { public RusticCabinetDoubleScreenHandler(int s,class_1661 p){super(RusticFabricContent.CABINET_DOUBLE_SCREEN,s,p,6);} public RusticCabinetDoubleScreenHandler(int s,class_1661 p,class_1263 i){super(RusticFabricContent.CABINET_DOUBLE_SCREEN,s,p,i,6);} }
