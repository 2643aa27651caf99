/*
 * Static registry holder: bind must be called with suppliers before any accessor is used. Each
 * accessor calls get() on its stored supplier. Only advancedCondenser() checks for an unbound
 * supplier; the other accessors dereference theirs directly and so need bind to have run first.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RusticAlchemyContent {
    private static Supplier<BlockEntityType<RusticAlchemyCondenserBlockEntity>> entity;
    private static Supplier<MenuType<RusticAlchemyMenu>> basicMenu;
    private static Supplier<MenuType<RusticAlchemyMenu>> advancedMenu;
    private static Supplier<Block> basicCondenser;
    private static Supplier<Block> advancedCondenser;
    private static Supplier<Block> retort;
    private static Supplier<Block> advancedRetort;
    private RusticAlchemyContent() {}
    /**
     * Stores the suppliers without resolving them, so each get() is deferred until its accessor is
     * called.
     */
    public static void bind(Supplier<BlockEntityType<RusticAlchemyCondenserBlockEntity>> blockEntity, Supplier<MenuType<RusticAlchemyMenu>> basic, Supplier<MenuType<RusticAlchemyMenu>> advanced, Supplier<Block> condenser, Supplier<Block> advancedCondenserBlock, Supplier<Block> basicRetort, Supplier<Block> advancedRetortBlock) {
        entity = blockEntity; basicMenu = basic; advancedMenu = advanced; basicCondenser = condenser; advancedCondenser = advancedCondenserBlock; retort = basicRetort; advancedRetort = advancedRetortBlock;
    }
    public static BlockEntityType<RusticAlchemyCondenserBlockEntity> blockEntityType() { return entity.get(); }
    public static MenuType<RusticAlchemyMenu> menu(boolean advanced) { return advanced ? advancedMenu.get() : basicMenu.get(); }
    /**
     * Returns null while unbound, which the condenser block's identity check treats as not
     * advanced.
     */
    public static Block advancedCondenser() { return advancedCondenser == null ? null : advancedCondenser.get(); }
    public static Block retort(boolean advanced) { return advanced ? advancedRetort.get() : retort.get(); }
}
