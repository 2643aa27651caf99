// Stand-in for NeoForge's FMLCommonSetupEvent: posted on the mod bus after registration, on both sides.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /** Runs the work on the loading thread; the stand-in loads on one thread, so it runs now and a failure stops loading. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
