/*
 * Reports whether Dynamic Trees support is active and, when the mod is loaded, wires in the
 * registry and worldgen bridges by class name through reflection. registerNativeWorldgen stores
 * the bridge's worldgen-state supplier and a registered flag, and isWorldgenReplacementEnabled
 * requires both together with the mod check. Any reflective or linkage failure resets both, so
 * Rustic's static tree worldgen stays in use. Seed lookups return empty, and initialize only logs,
 * unless the mod is loaded.
 */
package rustic.forge.compat.dynamictrees;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

import rustic.common.compat.dynamictrees.RusticDynamicTreeSeedConversion;
import rustic.common.compat.dynamictrees.RusticDynamicTreeSpecies;
import rustic.common.compat.dynamictrees.RusticDynamicTreesAdapter;

/** Forge native Dynamic Trees adapter; active only when the Dynamic Trees mod is loaded. */
public final class RusticForgeDynamicTreesAdapter implements RusticDynamicTreesAdapter {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String REGISTRY_BRIDGE_CLASS = "rustic.forge.compat.dynamictrees.RusticForgeDynamicTreesRegistryBridge";
    private static final String WORLDGEN_BRIDGE_CLASS = "rustic.forge.compat.dynamictrees.RusticForgeDynamicTreesWorldgen";

    /**
     * Both fields are volatile and written only by registerNativeWorldgen. The supplier is
     * assigned before the flag, so a reader that sees the flag as true also sees the matching
     * supplier.
     */
    private volatile boolean worldgenBridgeRegistered;
    private volatile BooleanSupplier nativeWorldgenEnabled = () -> false;
    /**
     * A fixed species-to-seed table. Map.of is immutable and its get throws NullPointerException
     * for a null key, so seedItemId must not be given null.
     */
    private static final Map<String, String> SEEDS = Map.of(
        "rustic:olive", "rustic:oliveseed",
        "rustic:ironwood", "rustic:ironwoodseed",
        "dynamictrees:apple_oak", "dynamictrees:apple_oak_seed"
    );

    @Override public String implementationId() { return "forge-1.20.1:tree-pack"; }

    @Override public boolean isAvailable() {
        return ModList.get().isLoaded("dynamictrees");
    }

    @Override public boolean isWorldgenReplacementEnabled() {
        return isAvailable() && worldgenBridgeRegistered && nativeWorldgenEnabled.getAsBoolean();
    }

    /** Registers the bridges reflectively; on failure Rustic's static worldgen stays active. */
    public void registerNativeWorldgen(IEventBus modBus) {
        if (!isAvailable()) return;
        // Loading the bridges by name turns a missing or mismatched Dynamic Trees API into a
        // ReflectiveOperationException or LinkageError caught below. An exception thrown inside
        // either static method arrives as InvocationTargetException, which is caught too. The
        // registry bridge runs before the worldgen bridge.
        try {
            Class<?> registryBridge = Class.forName(REGISTRY_BRIDGE_CLASS);
            Method setupRegistry = registryBridge.getMethod("setup");
            setupRegistry.invoke(null);
            Class<?> bridge = Class.forName(WORLDGEN_BRIDGE_CLASS);
            Method register = bridge.getMethod("register", IEventBus.class);
            Object result = register.invoke(null, modBus);
            // A null or non-supplier return counts as a failure, so the flag is never set without
            // a usable supplier.
            if (!(result instanceof BooleanSupplier supplier)) {
                throw new ReflectiveOperationException("Dynamic Trees bridge did not return its worldgen-state supplier");
            }
            this.nativeWorldgenEnabled = supplier;
            this.worldgenBridgeRegistered = true;
            LOGGER.info("Rustic Dynamic Trees registry/worldgen bridge registered; generated Rustic tree content will use the rustic namespace");
        } catch (ReflectiveOperationException | LinkageError error) {
            this.worldgenBridgeRegistered = false;
            this.nativeWorldgenEnabled = () -> false;
            LOGGER.warn("Dynamic Trees is installed but Rustic could not register its native worldgen bridge; keeping Rustic static tree worldgen", error);
        }
    }

    @Override public Optional<String> seedItemId(String speciesId) {
        if (!isAvailable()) return Optional.empty();
        // For example "rustic:olive" gives "rustic:oliveseed", and an unlisted species gives
        // empty.
        return Optional.ofNullable(SEEDS.get(speciesId));
    }

    @Override public void initialize(List<RusticDynamicTreeSpecies> species,
                                     List<RusticDynamicTreeSeedConversion> seedConversions) {
        if (isAvailable()) {
            LOGGER.info("Rustic Dynamic Trees compatibility active: {} native species and {} seed conversions available",
                species.size(), seedConversions.size());
        } else {
            LOGGER.debug("Dynamic Trees not loaded; Rustic keeps its normal tree implementation");
        }
    }
}
