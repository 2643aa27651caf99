// Stand-in for Dynamic Trees' SimpleRegistry: keeps its entries by id.
package com.dtteam.dynamictrees.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class SimpleRegistry<V> {
    private final Map<Identifier, V> entries = new LinkedHashMap<>();

    public void register(Identifier id, V value) {
        entries.put(id, value);
    }

    public boolean has(Identifier id) {
        return entries.containsKey(id);
    }

    /** The entry, or null when none has the id. */
    public V get(Identifier id) {
        return entries.get(id);
    }
}
