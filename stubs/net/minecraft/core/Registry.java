// Stand-in for the game's Registry: only what this mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }
}
