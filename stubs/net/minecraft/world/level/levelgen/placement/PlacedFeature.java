// Stand-in for the game's PlacedFeature: a feature placed by data, read from data/<ns>/worldgen/placed_feature/<path>.json with the configured feature it names.
package net.minecraft.world.level.levelgen.placement;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class PlacedFeature {
    private final Feature<NoneFeatureConfiguration> feature;
    private final JsonArray placement;

    private PlacedFeature(Feature<NoneFeatureConfiguration> feature, JsonArray placement) {
        this.feature = feature;
        this.placement = placement;
    }

    @SuppressWarnings("unchecked")
    public static PlacedFeature byId(Identifier id) {
        JsonObject placed = read(id, "placed_feature");
        JsonObject configured = read(Identifier.parse(placed.get("feature").getAsString()), "configured_feature");
        var feature = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.getValue(Identifier.parse(configured.get("type").getAsString()));
        return new PlacedFeature(feature, placed.getAsJsonArray("placement"));
    }

    private static JsonObject read(Identifier id, String kind) {
        String file = "data/" + id.getNamespace() + "/worldgen/" + kind + "/" + id.getPath() + ".json";
        try (var reader = new InputStreamReader(PlacedFeature.class.getClassLoader().getResourceAsStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Places the feature from a chunk's origin (its corner at the bottom of the world) through the placement steps, as world
     * generation does: in_square moves within the chunk, heightmap onto the column's top, and biome lets every biome pass (each
     * biome here carries the features the mod adds).
     */
    public boolean place(WorldGenLevel level, RandomSource random, BlockPos origin) {
        BlockPos pos = origin;
        for (JsonElement element : placement) {
            JsonObject step = element.getAsJsonObject();
            switch (step.get("type").getAsString()) {
                case "minecraft:in_square" -> pos = pos.offset(random.nextInt(16), 0, random.nextInt(16));
                case "minecraft:heightmap" -> pos = new BlockPos(pos.getX(),
                        level.getHeight(Heightmap.Types.valueOf(step.get("heightmap").getAsString()), pos.getX(), pos.getZ()), pos.getZ());
                case "minecraft:biome" -> {
                }
                default -> throw new IllegalArgumentException("Unknown placement step " + step.get("type"));
            }
        }
        // Always places with the empty configuration, ignoring the configured feature's config;
        // the game passes the configured feature's own configuration.
        return feature.place(new FeaturePlaceContext<>(level, random, pos, NoneFeatureConfiguration.INSTANCE));
    }
}
