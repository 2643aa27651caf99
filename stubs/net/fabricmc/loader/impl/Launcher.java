// Stand-in for Fabric Loader's launcher: reads fabric.mod.json from the classpath, creates the entrypoints and runs the "main" ones, then the "client" ones.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * A fabric.mod.json without an entrypoints object throws in this stub, while Fabric Loader treats
 * that field as optional; entrypoints given as objects rather than plain strings also throw here.
 */
public final class Launcher {
    private Launcher() {
    }

    /** Arguments name the other mods present beside this one, for example {@code dynamictrees}. */
    public static void main(String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setConfigDir(Path.of(System.getProperty("fabric.configDir", "config")));
        for (String other : args)
            loader.addMod(other, "present");
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            loader.addMod(mod.get("id").getAsString(), mod.get("version").getAsString());
            for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet())
                for (JsonElement name : entry.getValue().getAsJsonArray())
                    loader.addEntrypoint(entry.getKey(), name.getAsString());
        }
        for (ModInitializer main : loader.getEntrypoints("main", ModInitializer.class))
            main.onInitialize();
        for (ClientModInitializer client : loader.getEntrypoints("client", ClientModInitializer.class))
            client.onInitializeClient();
    }
}
