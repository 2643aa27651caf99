// Stand-in for Fabric Loader's FabricLoader: the config folder, the loaded mods and their entrypoints, filled by the launcher.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path configDir = Path.of("config");
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** New instances of the entrypoint classes declared under the key, in load order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        // Each call makes new instances in this stub; Fabric creates each entrypoint once and
        // returns those same objects later.
        List<T> found = new ArrayList<>();
        for (String className : entrypoints.getOrDefault(key, List.of()))
            try {
                found.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot create entrypoint " + className, ex);
            }
        return found;
    }

    /** The launcher's part: where the config folder is. */
    public void setConfigDir(Path configDir) {
        this.configDir = configDir;
    }

    /** The launcher's part: a mod found on the classpath or named as present. */
    public void addMod(String id, String version) {
        mods.put(id, () -> new net.fabricmc.loader.api.metadata.ModMetadata() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public Version getVersion() {
                return () -> version;
            }
        });
    }

    /** The launcher's part: an entrypoint class declared by a mod. */
    public void addEntrypoint(String key, String className) {
        entrypoints.computeIfAbsent(key, ignored -> new ArrayList<>()).add(className);
    }
}
