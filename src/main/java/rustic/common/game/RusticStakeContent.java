/*
 * Maps string ids to blocks and items through lookups installed at startup, which the stake, rope
 * and crop code share. Until bind runs, each lookup throws IllegalStateException naming the id.
 * bind replaces both lookups at once.
 */
package rustic.common.game;

import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class RusticStakeContent {
	private static Function<String, Block> blocks = key -> {
		throw new IllegalStateException("Rustic stake blocks not bound: " + key);
	};
	private static Function<String, Item> items = key -> {
		throw new IllegalStateException("Rustic stake items not bound: " + key);
	};

	private RusticStakeContent() {
	}

	public static void bind(Function<String, Block> blockLookup, Function<String, Item> itemLookup) {
		blocks = blockLookup;
		items = itemLookup;
	}

	public static Block block(String id) {
		return blocks.apply(id);
	}

	public static Item item(String id) {
		return items.apply(id);
	}

	/**
	 * Only farmland and the block bound as "fertile_soil" count as soil.
	 */
	public static boolean isSoil(BlockState state) {
		return state.is(Blocks.FARMLAND) || state.is(block("fertile_soil"));
	}
}
