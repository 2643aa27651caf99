package rustic.fabric.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** ModMenu hook — pressing "Config" on Rustic in the mod list opens these screens. */
public final class RusticModMenuIntegration implements ModMenuApi {
   @Override
   public ConfigScreenFactory<?> getModConfigScreenFactory() {
      // The constructor takes the mod list screen as its parent, so Done on the root returns to
      // the mod list.
      return RusticConfigScreen::new;
   }
}
