// Stand-in for Fabric API's HudElementRegistry: HUD elements by id, in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    /** Drawn after every element already registered. */
    public static void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null)
            throw new IllegalArgumentException("Duplicate HUD element " + id);
    }

    public static HudElement get(Identifier id) {
        return ELEMENTS.get(id);
    }
}
