/*
 * Checks that the Dynamic Trees setup runs only when the dynamictrees mod is in the mod list. When
 * the mod is absent, setup returns false and registers no handler for the rustic namespace. When
 * it is present, setup returns true and binds the handler to the mod bus it was given.
 */
package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.dtteam.dynamictrees.registry.NeoForgeRegistryHandler;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;

class RusticNeoForgeDynamicTreesTest {
	@Test
	void theRusticNamespaceIsSetUpWithDynamicTreesOnlyWhenItIsLoaded() {
		IEventBus modBus = new EventBus();
		Logger log = LoggerFactory.getLogger("Rustic Recrafted");
		try {
			// ModList.of replaces the loaded mod list for the checks that follow, and the finally
			// block empties it again so later tests see no mods.
			ModList.of(List.of("rustic"));
			assertFalse(RusticNeoForgeDynamicTrees.setup(modBus, log));
			assertNull(NeoForgeRegistryHandler.get("rustic"));

			ModList.of(List.of("rustic", "dynamictrees"));
			assertTrue(RusticNeoForgeDynamicTrees.setup(modBus, log));
			assertSame(modBus, NeoForgeRegistryHandler.get("rustic"));
		} finally {
			ModList.of(List.of());
		}
	}
}
