package rustic.fabric.compat;

import com.dtteam.dynamictrees.api.DynamicTreesAddonEntrypoint;

import rustic.fabric.RusticFabric;

/**
 * Pre-setup hook for Dynamic Trees. Registers the primitive-type log
 * blocks through {@link RusticFabric}.
 */
public final class RusticDynamicTreesPreSetup implements DynamicTreesAddonEntrypoint {

    /**
     * Runs on the Dynamic Trees pre-setup callback, so the primitive logs are registered before
     * that setup continues.
     */
    @Override
    public void onDynamicTreesPreSetup() {
        RusticFabric.registerDynamicTreesPrimitiveLogs();
    }
}
