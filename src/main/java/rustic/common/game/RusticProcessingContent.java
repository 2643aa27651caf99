/*
 * Holds suppliers for three block entity types, resolved on each accessor call. bind must run
 * before any accessor, so liquid barrels, whose constructor calls liquidBarrelType, can only be
 * created after binding.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RusticProcessingContent {
    private static Supplier<BlockEntityType<RusticEvaporatingBasinBlockEntity>> basin;
    private static Supplier<BlockEntityType<RusticLiquidBarrelBlockEntity>> liquidBarrel;
    private static Supplier<BlockEntityType<RusticStorageBarrelBlockEntity>> storageBarrel;

    private RusticProcessingContent() {}

    /**
     * The argument order matters: the basin, liquid barrel and storage barrel suppliers are stored
     * in that order.
     */
    public static void bind(Supplier<BlockEntityType<RusticEvaporatingBasinBlockEntity>> basinType,
                            Supplier<BlockEntityType<RusticLiquidBarrelBlockEntity>> liquidBarrelType,
                            Supplier<BlockEntityType<RusticStorageBarrelBlockEntity>> storageBarrelType) {
        basin = basinType;
        liquidBarrel = liquidBarrelType;
        storageBarrel = storageBarrelType;
    }

    public static BlockEntityType<RusticEvaporatingBasinBlockEntity> basinType() { return basin.get(); }
    public static BlockEntityType<RusticLiquidBarrelBlockEntity> liquidBarrelType() { return liquidBarrel.get(); }
    public static BlockEntityType<RusticStorageBarrelBlockEntity> storageBarrelType() { return storageBarrel.get(); }
}
