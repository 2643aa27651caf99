/*
 * Holds the registration suppliers for the apiary block entity type, menu type, bee item and
 * honeycomb item. bind must run before any getter, because each getter calls get on its field and
 * throws NullPointerException while that field is null. Each getter resolves its value through the
 * supplier on every call rather than caching it.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Suppliers for the apiary registrations. */
public final class RusticApiaryContent {
    private static Supplier<BlockEntityType<RusticApiaryBlockEntity>> blockEntity;
    private static Supplier<MenuType<RusticApiaryMenu>> menu;
    private static Supplier<Item> bee;
    private static Supplier<Item> honeycomb;

    private RusticApiaryContent() {
    }

    public static void bind(
        Supplier<BlockEntityType<RusticApiaryBlockEntity>> be,
        Supplier<MenuType<RusticApiaryMenu>> menuType,
        Supplier<Item> beeItem,
        Supplier<Item> combItem
    ) {
        blockEntity = be;
        menu = menuType;
        bee = beeItem;
        honeycomb = combItem;
    }

    public static BlockEntityType<RusticApiaryBlockEntity> blockEntityType() {
        return blockEntity.get();
    }

    public static MenuType<RusticApiaryMenu> menuType() {
        return menu.get();
    }

    public static Item bee() {
        return bee.get();
    }

    public static Item honeycomb() {
        return honeycomb.get();
    }
}
