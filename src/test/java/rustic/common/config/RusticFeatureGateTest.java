/*
 * Checks that RusticFeatureGate hides only the content ids and almanac entries belonging to a
 * switched-off toggle, and leaves the rest visible.
 */
package rustic.common.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RusticFeatureGateTest {
	@Test
	void eachToggleHidesOnlyItsOwnIds() {
		RusticConfig cfg = new RusticConfig();
		// With chairs off, chair_oak is hidden but table_oak stays; with silver decoration off,
		// the silver candle lever goes but the plain one stays; a null id counts as visible.
		assertTrue(RusticFeatureGate.isContentVisible("chair_oak", cfg));
		cfg.enableChairs = false;
		cfg.enableSilverDecorationBlocks = false;
		assertFalse(RusticFeatureGate.isContentVisible("chair_oak", cfg));
		assertTrue(RusticFeatureGate.isContentVisible("table_oak", cfg));
		assertFalse(RusticFeatureGate.isContentVisible("candle_lever_silver", cfg));
		assertTrue(RusticFeatureGate.isContentVisible("candle_lever", cfg));
		assertTrue(RusticFeatureGate.isContentVisible(null, cfg));
	}

	@Test
	void slatePillarFollowsBothSlateAndPillarToggles() {
		RusticConfig cfg = new RusticConfig();
		cfg.enableStonePillars = false;
		// slate_pillar is hidden when either the stone pillar or the slate toggle is off; slate
		// bricks follow only the slate toggle, and stone_pillar only the pillar toggle.
		assertFalse(RusticFeatureGate.isContentVisible("slate_pillar", cfg));
		assertTrue(RusticFeatureGate.isContentVisible("stairs_slate_brick", cfg));
		cfg = new RusticConfig();
		cfg.enableSlate = false;
		assertFalse(RusticFeatureGate.isContentVisible("slate_pillar", cfg));
		assertFalse(RusticFeatureGate.isContentVisible("stairs_slate_brick", cfg));
		assertTrue(RusticFeatureGate.isContentVisible("stone_pillar", cfg));
	}

	@Test
	void almanacEntriesFollowTheirToggles() {
		RusticConfig cfg = new RusticConfig();
		cfg.enableLattice = false;
		// Only the lattice entry is hidden; chairs and grapes stay.
		assertFalse(RusticFeatureGate.isAlmanacEntryVisible("lattice", cfg));
		assertTrue(RusticFeatureGate.isAlmanacEntryVisible("chairs", cfg));
		assertTrue(RusticFeatureGate.isAlmanacEntryVisible("grapes", cfg));
	}
}
