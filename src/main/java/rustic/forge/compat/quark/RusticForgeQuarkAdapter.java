/*
 * Builds Rustic's barrel, vase and cabinet block entities, using Quark-aware subclasses when the
 * "quark" mod is loaded, and reports that availability through RusticQuarkAdapter. Each create
 * method checks the mod list and then tries to construct the Quark-aware class by reflection. If
 * that yields null, it builds the plain Rustic block entity instead. The Quark-aware classes are
 * named only by string, so they are resolved only on the branch where Quark is loaded.
 */
package rustic.forge.compat.quark;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

import rustic.common.compat.quark.RusticQuarkAdapter;
import rustic.common.compat.quark.RusticQuarkStorageTarget;
import rustic.forge.registry.RusticForgeStorage;

public final class RusticForgeQuarkAdapter implements RusticQuarkAdapter {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * These are binary names with '$' for nested classes, as Class.forName expects, and must match
     * the nested classes in RusticForgeQuarkStorage.
     */
    private static final String BARREL_CLASS = "rustic.forge.compat.quark.RusticForgeQuarkStorage$QuarkBarrelBlockEntity";
    private static final String VASE_CLASS = "rustic.forge.compat.quark.RusticForgeQuarkStorage$QuarkVaseBlockEntity";
    private static final String CABINET_CLASS = "rustic.forge.compat.quark.RusticForgeQuarkStorage$QuarkCabinetBlockEntity";

    @Override
    public String implementationId() {
        return "forge-1.20.1:quark-api";
    }

    @Override
    public boolean isAvailable() {
        return ModList.get().isLoaded("quark");
    }

    @Override
    public void initialize(List<RusticQuarkStorageTarget> targets) {
        // Only logs; no state is set here, so the create methods re-check the mod list on every
        // call.
        if (isAvailable()) {
            LOGGER.info("Rustic Quark storage compatibility active for {} storage targets", targets.size());
        } else {
            LOGGER.debug("Quark not loaded; Rustic storage uses its normal screens and capabilities");
        }
    }

    /**
     * Returns the Quark subclass only when Quark is loaded and reflection succeeds; otherwise
     * returns a plain BarrelBlockEntity, so callers always get a non-null entity.
     */
    public static RusticForgeStorage.BarrelBlockEntity createBarrelBlockEntity(BlockPos pos, BlockState state) {
        if (ModList.get().isLoaded("quark")) {
            var value = instantiate(BARREL_CLASS, RusticForgeStorage.BarrelBlockEntity.class, pos, state);
            if (value != null) return value;
        }
        return new RusticForgeStorage.BarrelBlockEntity(pos, state);
    }

    public static RusticForgeStorage.VaseBlockEntity createVaseBlockEntity(BlockPos pos, BlockState state) {
        if (ModList.get().isLoaded("quark")) {
            var value = instantiate(VASE_CLASS, RusticForgeStorage.VaseBlockEntity.class, pos, state);
            if (value != null) return value;
        }
        return new RusticForgeStorage.VaseBlockEntity(pos, state);
    }

    public static RusticForgeStorage.CabinetBlockEntity createCabinetBlockEntity(BlockPos pos, BlockState state) {
        if (ModList.get().isLoaded("quark")) {
            var value = instantiate(CABINET_CLASS, RusticForgeStorage.CabinetBlockEntity.class, pos, state);
            if (value != null) return value;
        }
        return new RusticForgeStorage.CabinetBlockEntity(pos, state);
    }

    /**
     * Needs a public (BlockPos, BlockState) constructor, since getConstructor finds only public
     * ones. LinkageError is caught alongside reflection failures so that a class which cannot be
     * linked also falls back. A constructor that throws surfaces as InvocationTargetException and
     * is caught here too. Null is the failure signal the create methods test for.
     */
    private static <T> T instantiate(String className, Class<T> expectedType, BlockPos pos, BlockState state) {
        try {
            Class<?> raw = Class.forName(className);
            var constructor = raw.getConstructor(BlockPos.class, BlockState.class);
            return expectedType.cast(constructor.newInstance(pos, state));
        } catch (ReflectiveOperationException | LinkageError error) {
            LOGGER.warn("Could not create Quark-aware Rustic block entity {}; using normal Rustic storage",
                    className, error);
            return null;
        }
    }
}
