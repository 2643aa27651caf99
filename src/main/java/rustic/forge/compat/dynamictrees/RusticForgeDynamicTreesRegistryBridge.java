package rustic.forge.compat.dynamictrees;

import com.ferreusveritas.dynamictrees.api.registry.RegistryHandler;

/**
 * Registry-only bridge; sets up the Dynamic Trees registry handler for the
 * rustic namespace if it is not valid yet.
 */
public final class RusticForgeDynamicTreesRegistryBridge {
    private RusticForgeDynamicTreesRegistryBridge() {
    }

    public static void setup() {
        // Checking validity first keeps setup from running again if the rustic handler already
        // exists.
        if (!RegistryHandler.get("rustic").isValid()) {
            RegistryHandler.setup("rustic");
        }
    }
}
