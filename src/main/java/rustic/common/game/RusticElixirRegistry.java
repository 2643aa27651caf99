/*
 * Holds the elixir item supplier set by bind. item(), used by RusticElixirItem.create, throws
 * until bind has run.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class RusticElixirRegistry {
	private static Supplier<Item> item;

	private RusticElixirRegistry() {
	}

	public static void bind(Supplier<Item> elixir) {
		item = elixir;
	}

	public static Item item() {
		return item.get();
	}
}
