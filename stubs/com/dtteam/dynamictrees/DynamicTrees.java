// Stand-in for Dynamic Trees' Fabric initializer: registers its dirt bucket, runs the addons' pre-setup, then makes a species of each tree-pack species file on the classpath.
package com.dtteam.dynamictrees;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.dtteam.dynamictrees.api.DynamicTreesAddonEntrypoint;
import com.dtteam.dynamictrees.tree.species.Species;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class DynamicTrees implements ModInitializer {
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("dynamictrees", path);
    }

    @Override
    public void onInitialize() {
        item("dirt_bucket");
        for (DynamicTreesAddonEntrypoint addon : FabricLoader.getInstance().getEntrypoints("dynamictrees",
                DynamicTreesAddonEntrypoint.class))
            addon.onDynamicTreesPreSetup();
        try {
            for (URL trees : Collections.list(DynamicTrees.class.getClassLoader().getResources("trees")))
                loadTreePack(Path.of(trees.toURI()));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        } catch (URISyntaxException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** trees/<namespace>/species/<name>.json names its family and leaves properties, which name the primitive blocks. */
    private static void loadTreePack(Path trees) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(trees)) {
            files = walk.filter(file -> file.getParent().getFileName().toString().equals("species")
                    && file.toString().endsWith(".json")).toList();
        }
        for (Path file : files) {
            String namespace = file.getParent().getParent().getFileName().toString();
            String name = file.getFileName().toString().replace(".json", "");
            JsonObject species = read(file);
            Identifier family = Identifier.parse(species.get("family").getAsString());
            Identifier leaves = Identifier.parse(species.get("leaves_properties").getAsString());
            Block log = primitive(read(trees.resolve(family.getNamespace() + "/families/" + family.getPath() + ".json")),
                    "primitive_log");
            Block primitiveLeaves = primitive(read(trees.resolve(leaves.getNamespace() + "/leaves_properties/"
                    + leaves.getPath() + ".json")), "primitive_leaves");
            Identifier speciesId = Identifier.fromNamespaceAndPath(namespace, name);
            Species.REGISTRY.register(speciesId, new Species(speciesId, log, primitiveLeaves, block(name + "_branch"),
                    block(name + "_leaves"), item(name + "_seed")));
        }
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A family or leaves properties cannot be made before its primitive block is registered. */
    private static Block primitive(JsonObject json, String key) {
        Identifier id = Identifier.parse(json.get(key).getAsString());
        return BuiltInRegistries.BLOCK.getOptional(id)
                .orElseThrow(() -> new IllegalStateException("Dynamic Trees: " + key + " " + id + " is not registered"));
    }

    private static Block block(String path) {
        return Registry.register(BuiltInRegistries.BLOCK, id(path),
                new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id(path)))));
    }

    private static Item item(String path) {
        return Registry.register(BuiltInRegistries.ITEM, id(path),
                new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(path)))));
    }
}
