/*
 * Reports whether the mod ids jei or emi are loaded in the Fabric loader; hasRecipeViewer is true
 * when either one is.
 */
package rustic.fabric.compat;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Small optional-integration boundary for recipe viewers.
 */
public final class RusticRecipeViewerCompat {
    private RusticRecipeViewerCompat() {
    }

    public static boolean isJeiLoaded() {
        return FabricLoader.getInstance().isModLoaded("jei");
    }

    public static boolean isEmiLoaded() {
        return FabricLoader.getInstance().isModLoaded("emi");
    }

    public static boolean hasRecipeViewer() {
        return isJeiLoaded() || isEmiLoaded();
    }
}
