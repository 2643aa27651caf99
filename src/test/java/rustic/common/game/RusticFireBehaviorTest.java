/*
 * Checks the fire spread values RusticFireBehavior gives for content specs looked up by id:
 * planks, logs and leaves burn with rising values, and slate gets 0 for both.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import rustic.common.ContentSpec;
import rustic.common.RusticContent;

class RusticFireBehaviorTest {
	/**
	 * orElseThrow stops the test with an exception when no spec has the id.
	 */
	private static ContentSpec spec(String id) {
		return RusticContent.BLOCKS.stream().filter(block -> block.id().equals(id)).findFirst().orElseThrow();
	}

	@Test
	void woodBurnsLeavesBurnFastestAndStoneNever() {
		assertEquals(5, RusticFireBehavior.encouragement(spec("planks_olive")));
		assertEquals(20, RusticFireBehavior.flammability(spec("planks_olive")));
		assertEquals(5, RusticFireBehavior.encouragement(spec("log_olive")));
		assertEquals(5, RusticFireBehavior.flammability(spec("log_olive")));
		assertEquals(30, RusticFireBehavior.encouragement(spec("leaves_olive")));
		assertEquals(60, RusticFireBehavior.flammability(spec("leaves_olive")));
		assertEquals(0, RusticFireBehavior.encouragement(spec("slate")));
		assertEquals(0, RusticFireBehavior.flammability(spec("slate")));
	}
}
