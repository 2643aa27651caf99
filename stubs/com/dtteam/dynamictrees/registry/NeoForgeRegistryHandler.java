// Stand-in for Dynamic Trees' NeoForgeRegistryHandler: the mod namespaces whose tree content Dynamic Trees registers, with their mod bus.
package com.dtteam.dynamictrees.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;

public final class NeoForgeRegistryHandler {
    private static final Map<String, IEventBus> NAMESPACES = new LinkedHashMap<>();

    private NeoForgeRegistryHandler() {
    }

    public static void setup(String namespace, IEventBus modBus) {
        NAMESPACES.put(namespace, modBus);
    }

    /** What was set up, read back: the mod bus a namespace was set up with, or null. */
    public static IEventBus get(String namespace) {
        return NAMESPACES.get(namespace);
    }
}
