/*
 * Returns a supplier that reads the Dynamic Trees WORLD_GEN config on every call, so later config
 * changes show through; the event bus argument is not used.
 */
package rustic.forge.compat.dynamictrees;

import com.ferreusveritas.dynamictrees.init.DTConfigs;

import java.util.function.BooleanSupplier;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Reads Dynamic Trees' worldgen config gate.
 */
public final class RusticForgeDynamicTreesWorldgen {
    private RusticForgeDynamicTreesWorldgen() {
    }

    public static BooleanSupplier register(IEventBus modBus) {
        return () -> DTConfigs.WORLD_GEN.get();
    }
}
