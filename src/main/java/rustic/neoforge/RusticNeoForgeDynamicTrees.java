/*
 * Registers the rustic namespace with the Dynamic Trees mod when that mod is loaded. Its handler
 * class is reached only by reflection, so nothing here links against the mod directly. setup
 * returns true only after the reflective call succeeds.
 */
package rustic.neoforge;

import java.lang.reflect.Method;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

final class RusticNeoForgeDynamicTrees
{
    private RusticNeoForgeDynamicTrees() {}

    static boolean setup(IEventBus modBus, Logger log)
    {
        if (!ModList.get().isLoaded("dynamictrees")) return false;

        try
        {
            Class<?> handler = Class.forName("com.dtteam.dynamictrees.registry.NeoForgeRegistryHandler");
            Method setup = handler.getMethod("setup", String.class, IEventBus.class);
            setup.invoke(null, "rustic", modBus);
            log.info("Registered rustic namespace with Dynamic Trees 1.8.x for olive and ironwood trees.");
            return true;
        }
        catch (ReflectiveOperationException | LinkageError | RuntimeException e)
        {
            log.error("Could not register Rustic's optional Dynamic Trees namespace; native tree generation remains available.", e);
            return false;
        }
    }
}
