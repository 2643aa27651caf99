/*
 * Registers client screens for the four Rustic storage menus (barrel, vase, cabinet and double
 * cabinet). Each factory builds a subclass of the matching RusticForgeStorageScreens screen that
 * adds nothing except Quark's IQuarkButtonAllowed interface. These classes reference Quark's API
 * directly, so they can only load where that API is present.
 */
package rustic.forge.compat.quark;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.violetmoon.quark.api.IQuarkButtonAllowed;

import rustic.forge.client.RusticForgeStorageScreens;
import rustic.forge.registry.RusticForgeStorage;

/** Client-only Quark screen registration. */
public final class RusticForgeQuarkClient {
    private RusticForgeQuarkClient() {}

    /**
     * Each menu type is read with get(), so this must run after the RusticForgeStorage menus are
     * registered, and only on the client. Each lambda receives the menu, the player inventory and
     * the title, and passes them on unchanged.
     */
    public static void registerStorageScreens() {
        MenuScreens.m_96206_(RusticForgeStorage.BARREL_MENU.get(), (menu, inventory, title) -> new Barrel(menu, inventory, title));
        MenuScreens.m_96206_(RusticForgeStorage.VASE_MENU.get(), (menu, inventory, title) -> new Vase(menu, inventory, title));
        MenuScreens.m_96206_(RusticForgeStorage.CABINET_MENU.get(), (menu, inventory, title) -> new Cabinet(menu, inventory, title));
        MenuScreens.m_96206_(RusticForgeStorage.CABINET_DOUBLE_MENU.get(), (menu, inventory, title) -> new CabinetDouble(menu, inventory, title));
    }

    /**
     * Each constructor only forwards to its parent, so the screen's layout and behaviour stay
     * those of the plain Rustic screen.
     */
    public static final class Barrel extends RusticForgeStorageScreens.Barrel implements IQuarkButtonAllowed {
        public Barrel(RusticForgeStorage.BarrelMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }
    }
    public static final class Vase extends RusticForgeStorageScreens.Vase implements IQuarkButtonAllowed {
        public Vase(RusticForgeStorage.VaseMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }
    }
    public static final class Cabinet extends RusticForgeStorageScreens.Cabinet implements IQuarkButtonAllowed {
        public Cabinet(RusticForgeStorage.CabinetMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }
    }
    public static final class CabinetDouble extends RusticForgeStorageScreens.CabinetDouble implements IQuarkButtonAllowed {
        public CabinetDouble(RusticForgeStorage.CabinetDoubleMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }
    }
}
