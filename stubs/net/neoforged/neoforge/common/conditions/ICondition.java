// Stand-in for NeoForge's ICondition: a load condition that data such as a recipe file names; its codec is registered by id.
package net.neoforged.neoforge.common.conditions;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** Whether a data file with this JSON loads: each of its "neoforge:conditions", decoded by its type's registered codec, holds. */
    static boolean conditionsMatched(JsonObject json) {
        if (!json.has("neoforge:conditions"))
            return true;
        for (JsonElement element : json.getAsJsonArray("neoforge:conditions")) {
            Identifier type = Identifier.parse(element.getAsJsonObject().get("type").getAsString());
            MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(type);
            if (codec == null)
                throw new IllegalStateException("Unknown condition type " + type);
            // Each condition is decoded from an empty map and tested without a context here, while
            // NeoForge decodes the element's own fields.
            if (!codec.decode(Map.of()).test(null))
                return false;
        }
        return true;
    }

    /** What a condition may ask about the data being loaded; the mod's condition asks nothing. */
    interface IContext {
    }
}
