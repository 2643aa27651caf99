/*
 * Holds the registered block entity and menu types as suppliers set once by bind. bind must run
 * before either type is requested, or get is called on a null field and throws.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RusticBrewingContent {
    private static Supplier<BlockEntityType<RusticBrewingBarrelBlockEntity>> entity;
    private static Supplier<MenuType<RusticBrewingBarrelMenu>> menu;

    private RusticBrewingContent() { }

    public static void bind(final Supplier<BlockEntityType<RusticBrewingBarrelBlockEntity>> entityType,
                            final Supplier<MenuType<RusticBrewingBarrelMenu>> menuType) {
        entity = entityType;
        menu = menuType;
    }

    public static BlockEntityType<RusticBrewingBarrelBlockEntity> blockEntityType() { return entity.get(); }
    public static MenuType<RusticBrewingBarrelMenu> menuType() { return menu.get(); }
}
