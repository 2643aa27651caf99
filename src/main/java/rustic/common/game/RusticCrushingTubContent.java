/*
 * Static bridge that registration fills through bind with a block entity type supplier and an item
 * lookup by path; type and item throw a NullPointerException until bind has run.
 */
package rustic.common.game;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RusticCrushingTubContent {
	private static Supplier<BlockEntityType<RusticCrushingTubBlockEntity>> type;
	private static Function<String, Item> item;

	private RusticCrushingTubContent() {
	}

	public static void bind(Supplier<BlockEntityType<RusticCrushingTubBlockEntity>> blockEntity,
			Function<String, Item> lookup) {
		type = blockEntity;
		item = lookup;
	}

	public static BlockEntityType<RusticCrushingTubBlockEntity> type() {
		return type.get();
	}

	public static Item item(String path) {
		return item.apply(path);
	}
}
