// Stand-in for Mod Menu itself: its mods list's Configure button, which opens the config screen that a mod's modmenu entrypoint makes over the mods list.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ModMenu {
    private ModMenu() {
    }

    /** Opens the first config screen that a modmenu entrypoint makes over the mods list; false when none makes one. */
    public static boolean openConfigScreen(Screen modsScreen) {
        // Takes the first mod's screen, unlike Mod Menu, which opens the selected mod's.
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            Screen screen = api.getModConfigScreenFactory().create(modsScreen);
            if (screen != null) {
                Minecraft.getInstance().setScreen(screen);
                return true;
            }
        }
        return false;
    }
}
