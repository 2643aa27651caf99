/*
 * Opens the mod's config screen on a client created by RusticTestClient, clicks its buttons by
 * their labels and checks when the settings change and when the properties file is written. Each
 * test points Fabric's config folder at a temporary directory or at a file, and the after-each
 * hook restores both the default settings and the config folder, since both are shared across
 * tests.
 */
package rustic.fabric.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestClient.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.terraformersmc.modmenu.ModMenu;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticConfigScreenTest {
	@TempDir
	Path config;

	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
		FabricLoader.getInstance().setConfigDir(Path.of("config"));
	}

	@Test
	void aChangedValueIsWrittenAndAppliedOnlyOnSave() throws IOException {
		FabricLoader.getInstance().setConfigDir(config);
		Minecraft minecraft = client(BlockPos.ZERO);
		Screen mods = new Screen(Component.literal("Mods")) {
		};
		minecraft.setScreen(mods);
		minecraft.setScreen(new RusticModMenu().getModConfigScreenFactory().create(mods));

		click(minecraft.screen, "rustic.config.ui.worldgen");
		// Each press of the brewing time button adds 200: the press on 12000 gives 12200 and the
		// press on 12200 gives 12400, yet the live settings keep 12000 until save.
		click(minecraft.screen, "config.rustic.brewingTime : 12000");
		assertTrue(click(minecraft.screen, "config.rustic.brewingTime : 12200"), "the button shows the new value");
		assertEquals(12000, RusticSettings.get().brewingTime);

		click(minecraft.screen, "rustic.config.ui.save_done");
		assertSame(mods, minecraft.screen);
		assertEquals(12400, RusticSettings.get().brewingTime);
		assertTrue(Files.readAllLines(config.resolve("rustic-recrafted.properties")).contains("brewingTime=12400"));
	}

	@Test
	void aFailedSaveKeepsTheScreenOpenAndSaysWhy() throws IOException {
		// The config folder's place is taken by a file, so the save cannot write there.
		FabricLoader.getInstance().setConfigDir(Files.createFile(config.resolve("taken")));
		Minecraft minecraft = client(BlockPos.ZERO);
		minecraft.setScreen(new RusticConfigScreen(null));
		click(minecraft.screen, "rustic.config.ui.save_done");
		assertTrue(minecraft.screen instanceof RusticConfigScreen);
		// frame renders one frame of the screen and records what it draws; the save error must be
		// among the drawn texts.
		assertTrue(frame(minecraft.screen, 0, 0).drawn.stream().anyMatch(drawn -> String.valueOf(drawn.what()).startsWith("Could not save")));
	}

	@Test
	void modMenusConfigureButtonOpensTheConfigScreenOverTheModsList() {
		Minecraft minecraft = client(BlockPos.ZERO);
		Screen mods = new Screen(Component.literal("Mods")) {
		};
		minecraft.setScreen(mods);
		assertTrue(ModMenu.openConfigScreen(mods));
		assertTrue(minecraft.screen instanceof RusticConfigScreen);
		// Closing the config screen returns to the screen it was opened over.
		minecraft.screen.onClose();
		assertSame(mods, minecraft.screen);
	}
}
