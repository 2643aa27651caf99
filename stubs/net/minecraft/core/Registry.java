// Stand-in for the game's Registry: keeps what is registered and finds it by id or value.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.tags.TagKey;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private final Map<T, Holder<T>> holders = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id))
            throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.location(), value);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public T getValue(Identifier id) {
        return byId.get(id);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    /**
     * Gives a direct holder, which belongs to no tag, where the game gives the value's reference
     * holder with its bound tags.
     */
    public Holder<T> wrapAsHolder(T value) {
        return holders.computeIfAbsent(value, Holder::direct);
    }

    /** Adds values to a tag, as the game does when it loads tag files. */
    @SafeVarargs
    public final void addToTag(TagKey<T> tag, T... values) {
        tags.computeIfAbsent(tag, key -> new HashSet<>()).addAll(java.util.Arrays.asList(values));
    }

    /** Members added in code, or named by the data packs' tag files (data/<ns>/tags/<registry>/<path>.json). */
    public boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value) || tagFiles(tag).contains(getKey(value));
    }

    private final Map<TagKey<T>, Set<Identifier>> fileTags = new HashMap<>();

    private Set<Identifier> tagFiles(TagKey<T> tag) {
        return fileTags.computeIfAbsent(tag, key -> {
            Set<Identifier> ids = new HashSet<>();
            String file = "data/" + key.location().getNamespace() + "/tags/" + this.key.location().getPath() + "/"
                    + key.location().getPath() + ".json";
            try {
                for (java.net.URL url : java.util.Collections.list(Registry.class.getClassLoader().getResources(file)))
                    try (var reader = new java.io.InputStreamReader(url.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
                        com.google.gson.JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")
                                .forEach(value -> ids.add(Identifier.parse(value.getAsString())));
                    }
            } catch (java.io.IOException ex) {
                throw new java.io.UncheckedIOException(ex);
            }
            return ids;
        });
    }

    public int size() {
        return byId.size();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    /** The registered value with its holder, empty when the id is unknown. */
    public Optional<Holder.Reference<T>> get(Identifier id) {
        // Each call makes a fresh reference with no tags bound, so is() stays false until
        // bindTags, unlike the game's bound holders.
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::new);
    }
}
