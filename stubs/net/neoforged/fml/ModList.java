// Stand-in for NeoForge's ModList: the ids of the loaded mods, set by the loader.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> modIds;

    private ModList(Collection<String> modIds) {
        this.modIds = Set.copyOf(modIds);
    }

    /** The loader's part: the mods found, which become the current list. */
    public static ModList of(Collection<String> modIds) {
        instance = new ModList(modIds);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    private final java.util.Map<String, ModContainer> containers = new java.util.HashMap<>();

    /** The loader's part: a mod it has constructed. */
    public void addContainer(ModContainer container) {
        containers.put(container.getModId(), container);
    }

    public java.util.Optional<? extends ModContainer> getModContainerById(String modId) {
        return java.util.Optional.ofNullable(containers.get(modId));
    }
}
