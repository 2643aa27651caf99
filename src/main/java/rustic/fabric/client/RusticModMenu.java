/*
 * Gives Mod Menu a factory that opens a fresh RusticConfigScreen, reloading the file, with the
 * calling screen as parent.
 */
package rustic.fabric.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class RusticModMenu implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() { return RusticConfigScreen::new; }
}
