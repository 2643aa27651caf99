/*
 * Checks reading and writing the properties config file and publishing a config through
 * RusticSettings. A missing file loads as defaults. A save writes one key per public config field
 * under a header comment. Loading skips values it cannot parse, clamps ranges, and reads back what
 * save wrote.
 */
package rustic.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RusticConfigStoreTest {
	/**
	 * JUnit gives each test a fresh temporary directory.
	 */
	@TempDir
	Path dir;

	@Test
	void missingFileGivesDefaultsAndSaveWritesEveryField() throws Exception {
		// The config folder does not exist yet, so save has to create it.
		Path file = dir.resolve("config/rustic-recrafted.properties");
		RusticConfig cfg = RusticConfigStore.load(file);
		assertEquals(12000, cfg.brewingTime);
		RusticConfigStore.save(file, cfg);
		String text = Files.readString(file);
		assertTrue(text.contains("#Rustic Recrafted 1.21.1 - gameplay changes require a world reload"));
		// Every line not starting with # must be one key, one for each public field of
		// RusticConfig.
		long keys = text.lines().filter(line -> !line.startsWith("#")).count();
		assertEquals(RusticConfig.class.getFields().length, keys);
	}

	@Test
	void loadIgnoresBadNumbersClampsRangesAndRoundTrips() throws Exception {
		Path file = dir.resolve("rustic.properties");
		Files.writeString(file, "brewingTime=100\nseedDropRate=lots\nenableChairs=false\n"
				+ "grapeseedToolWhitelist=minecraft:stick,minecraft:shears\nherbGenerationChance=3.5\n");
		RusticConfig cfg = RusticConfigStore.load(file);
		// 100 clamps up to 1200, the unparsable lots leaves the default 7, and 3.5 clamps down to
		// 1.
		assertEquals(1200, cfg.brewingTime);
		assertEquals(7, cfg.seedDropRate);
		assertFalse(cfg.enableChairs);
		assertEquals(List.of("minecraft:stick", "minecraft:shears"), cfg.grapeseedToolWhitelist);
		assertEquals(1f, cfg.herbGenerationChance);

		RusticConfigStore.save(file, cfg);
		RusticConfig again = RusticConfigStore.load(file);
		assertEquals(1200, again.brewingTime);
		assertFalse(again.enableChairs);
		assertEquals(cfg.grapeseedToolWhitelist, again.grapeseedToolWhitelist);
	}

	@Test
	void applyPublishesSanitizedConfigAndRejectsNull() {
		RusticConfig cfg = new RusticConfig();
		cfg.seedDropRate = 500;
		RusticSettings.apply(cfg);
		// The published copy has 500 clamped to 100.
		assertEquals(100, RusticSettings.get().seedDropRate);
		org.junit.jupiter.api.Assertions.assertThrows(IllegalArgumentException.class, () -> RusticSettings.apply(null));
		// Defaults are published again so that later tests see default settings.
		RusticSettings.apply(new RusticConfig());
	}
}
