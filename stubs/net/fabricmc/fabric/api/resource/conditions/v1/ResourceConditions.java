// Stand-in for Fabric API's ResourceConditions: the registered condition types, and the check a data file's conditions go through.
package net.fabricmc.fabric.api.resource.conditions.v1;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public final class ResourceConditions {
    private static final Map<Identifier, ResourceConditionType<?>> TYPES = new HashMap<>();

    private ResourceConditions() {
    }

    public static void register(ResourceConditionType<?> type) {
        TYPES.put(type.id(), type);
    }

    /** Whether a data file with this JSON loads: every entry of its "fabric:load_conditions" must pass. */
    public static boolean conditionsMet(JsonObject json) {
        if (!json.has("fabric:load_conditions"))
            return true;
        for (JsonElement element : json.getAsJsonArray("fabric:load_conditions")) {
            JsonObject condition = element.getAsJsonObject();
            ResourceConditionType<?> type = TYPES.get(Identifier.parse(condition.get("condition").getAsString()));
            // Decodes from an empty map, ignoring the entry's fields, which Fabric reads.
            if (type == null || !type.codec().decode(Map.of()).test(null))
                return false;
        }
        return true;
    }
}
