/*
 * Holds the suppliers for the cabinet's block entity type, recipe serializer and item, which are
 * set through bind and resolved on every accessor call. bind must run before any accessor, because
 * an unset field is null and calling get on it throws.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RusticCabinetContent {
    private static Supplier<BlockEntityType<RusticCabinetBlockEntity>> type;
    private static Supplier<RecipeSerializer<RusticCabinetRecipe>> serializer;
    private static Supplier<Item> item;

    private RusticCabinetContent() {}

    public static void bind(Supplier<BlockEntityType<RusticCabinetBlockEntity>> be,
                            Supplier<RecipeSerializer<RusticCabinetRecipe>> craft,
                            Supplier<Item> cabinetItem) { type = be; serializer = craft; item = cabinetItem; }

    public static BlockEntityType<RusticCabinetBlockEntity> blockEntityType() { return type.get(); }

    public static RecipeSerializer<RusticCabinetRecipe> serializer() { return serializer.get(); }

    public static Item item() { return item.get(); }
}
