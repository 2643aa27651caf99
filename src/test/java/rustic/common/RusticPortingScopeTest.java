/*
 * Checks RusticPortingScope against the content lists. ready accepts every listed block and no
 * listed item. readyItem accepts every listed item.
 */
package rustic.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RusticPortingScopeTest {
	@Test
	void everyListedBlockIsReadyButNoItemIsABlock() {
		for (ContentSpec block : RusticContent.BLOCKS)
			assertTrue(RusticPortingScope.ready(block), block.id());
		for (ContentSpec item : RusticContent.ITEMS)
			assertFalse(RusticPortingScope.ready(item), item.id());
	}

	@Test
	void foodsIngredientsAndStakeSeedsAreReadyItems() {
		for (ContentSpec item : RusticContent.ITEMS)
			assertTrue(RusticPortingScope.readyItem(item), item.id());
		// These specs are built directly rather than taken from the lists. readyItem accepts an
		// unlisted food but rejects a plain item and a stone block.
		assertFalse(RusticPortingScope.readyItem(ContentSpec.item("unknown_trinket")));
		assertTrue(RusticPortingScope.readyItem(ContentSpec.food("unknown_snack", 1, 0.1f, false)));
		assertFalse(RusticPortingScope.readyItem(ContentSpec.stoneBlock("slate")));
	}
}
