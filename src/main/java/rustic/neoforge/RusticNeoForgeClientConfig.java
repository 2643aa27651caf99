/*
 * Offers NeoForge's built-in ConfigurationScreen as this mod's config screen. register must be
 * given the mod's own container.
 */
package rustic.neoforge;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class RusticNeoForgeClientConfig {
    private RusticNeoForgeClientConfig() {
    }

    public static void register(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
