/*
 * Checks that the almanac's listing and its find lookup both follow the config toggles, and that
 * icons and related links point at real content. Settings change through the static
 * RusticSettings.apply.
 */
package rustic.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticAlmanacTest {
	/**
	 * Reapplies a default config after each test, so an entry turned off in one test is listed
	 * again in the next.
	 */
	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	/**
	 * True when any entry in any category has the id.
	 */
	private static boolean listed(String id) {
		return RusticAlmanac.CATEGORIES.stream().flatMap(category -> category.entries().stream())
				.anyMatch(entry -> entry.id().equals(id));
	}

	@Test
	void entriesTheConfigTurnsOffAreNeitherListedNorFound() {
		// Before the toggle, chairs is both found and listed, so the later false and null come
		// from the config alone.
		assertEquals("chairs", RusticAlmanac.find("chairs").id());
		assertTrue(listed("chairs"));
		RusticConfig cfg = new RusticConfig();
		cfg.enableChairs = false;
		RusticSettings.apply(cfg);
		assertFalse(listed("chairs"));
		assertNull(RusticAlmanac.find("chairs"));
		// Turning chairs off leaves the other entries, such as tables, in place.
		assertTrue(listed("tables"));
		assertNull(RusticAlmanac.find("no_such_entry"));
	}

	@Test
	void everyRelatedEntryAndIconNamesRealContent() {
		for (RusticAlmanac.Category category : RusticAlmanac.CATEGORIES)
			for (RusticAlmanac.Entry entry : category.entries()) {
				// Strips the seven-character "rustic:" prefix without checking that it is there.
				String icon = entry.icon().substring("rustic:".length());
				assertTrue(RusticContent.BLOCKS.stream().anyMatch(spec -> spec.id().equals(icon))
						|| RusticContent.ITEMS.stream().anyMatch(spec -> spec.id().equals(icon)), icon);
				// Related ids are resolved under the default config, so each must name an entry
				// that is on by default.
				for (RusticAlmanac.Page page : entry.pages())
					for (String related : page.related())
						assertTrue(RusticAlmanac.find(related) != null, related);
			}
	}
}
