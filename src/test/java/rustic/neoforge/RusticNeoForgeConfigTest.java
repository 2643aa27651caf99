/*
 * Checks migration and loading for a config file written before the Worldgen section existed. The
 * working folder is pointed at a temporary game folder, so the relative config path lands there.
 * Registering the spec rewrites the old file and keeps a backup, and loading then applies the
 * values to RusticSettings and writes corrected values back.
 */
package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.neoforged.bus.EventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.Launcher;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticNeoForgeConfigTest {
	@Test
	void anOldConfigGetsItsWorldgenSectionAndABackupAndOutOfRangeValuesFallBack(@TempDir Path game) throws IOException {
		Path file = game.resolve("config/rustic-common.toml");
		Files.createDirectories(file.getParent());
		Files.write(file, List.of("brewingTime=100", "enableSlate=false"));
		String workingFolder = System.getProperty("user.dir");
		// Config paths resolve against user.dir, and the finally block restores it along with the
		// default settings even when an assertion fails.
		System.setProperty("user.dir", game.toString());
		try {
			// As RusticNeoForge's constructor does; the spec is built, and the old file moved, on first use.
			ModContainer mod = new ModContainer("rustic", "1.0.4", new EventBus());
			mod.registerConfig(ModConfig.Type.COMMON, RusticNeoForgeConfig.SPEC);
			mod.getEventBus().addListener(RusticNeoForgeConfig::onLoad);
			// enableSlate moves under a new [Worldgen] header after a blank line, while
			// brewingTime stays above the header.
			assertEquals(List.of("brewingTime=100", "", "[Worldgen]", "enableSlate=false"), Files.readAllLines(file));
			assertEquals(List.of("brewingTime=100", "enableSlate=false"),
					Files.readAllLines(game.resolve("config/rustic-common.toml.pre-1.0.4.bak")));

			Launcher.loadConfigs(mod, game.resolve("config"));
			assertFalse(RusticSettings.get().enableSlate);
			// brewingTime=100 is out of range, so the default 12000 is used and written back,
			// while enableSlate=false is kept.
			assertEquals(12000, RusticSettings.get().brewingTime);
			assertTrue(Files.readAllLines(file).contains("brewingTime = 12000"));
		} finally {
			System.setProperty("user.dir", workingFolder);
			RusticSettings.apply(new RusticConfig());
		}
	}
}
