// Stand-in for NeoForge's loader start: reads META-INF/neoforge.mods.toml from the classpath, constructs each @Mod class with its mod bus and container, registers the @EventBusSubscriber classes, then fires the registration, config, setup, client registration and pack events.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.PackType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    /** The game's registration order: a registry comes after those whose entries its own entries are built from. */
    private static final List<String> REGISTRY_ORDER = List.of("minecraft:fluid", "minecraft:mob_effect", "minecraft:block",
            "minecraft:entity_type", "minecraft:item", "minecraft:potion", "minecraft:particle_type",
            "minecraft:block_entity_type", "minecraft:menu", "minecraft:recipe_serializer", "minecraft:worldgen/feature",
            "minecraft:creative_mode_tab");

    /** A mod declared in a neoforge.mods.toml, and the classpath root that holds it. */
    private record ModFile(String modId, String version, Path root) {
    }

    private Launcher() {
    }

    /** Arguments name the other mods present beside these, for example {@code dynamictrees}. */
    public static void main(String[] args) throws Exception {
        List<ModFile> mods = findMods();
        List<String> ids = new ArrayList<>(mods.stream().map(ModFile::modId).toList());
        // Ids from the arguments count as loaded but get no container, so getModContainerById
        // gives an empty Optional for them, unlike NeoForge, where each loaded mod has a
        // container.
        ids.addAll(List.of(args));
        ModList.of(ids);

        List<ModContainer> containers = new ArrayList<>();
        for (ModFile mod : mods) {
            ModContainer container = new ModContainer(mod.modId(), mod.version(), new EventBus());
            ModList.get().addContainer(container);
            construct(mod, container);
            registerSubscribers(mod, container.getEventBus());
            containers.add(container);
        }
        for (Registry<?> registry : registries())
            post(containers, new RegisterEvent(registry.key(), registry));
        for (ModContainer container : containers)
            loadConfigs(container, Path.of(System.getProperty("user.dir"), "config"));
        post(containers, new FMLCommonSetupEvent());
        post(containers, new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            post(containers, new FMLClientSetupEvent());
            // The client's own registrations, asked for once as the game client starts.
            for (net.neoforged.bus.api.Event event : List.of(new RegisterMenuScreensEvent(), new RegisterParticleProvidersEvent(),
                    new RegisterColorHandlersEvent.Block(), new RegisterColorHandlersEvent.Item(), new RegisterClientExtensionsEvent(),
                    new RegisterFluidModelsEvent(), new EntityRenderersEvent.RegisterRenderers(), new RegisterRenderStateModifiersEvent()))
                post(containers, event);
        }
        for (PackType type : PackType.values())
            post(containers, new AddPackFindersEvent(type));
    }

    /** Loads each config the mod registered from the config folder, then tells the mod on its bus. */
    public static void loadConfigs(ModContainer container, Path configDir) throws IOException {
        for (ModConfig config : container.getConfigs()) {
            config.getSpec().load(configDir.resolve(config.getFileName()));
            container.getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    private static void registerSubscribers(ModFile mod, IEventBus modBus) throws IOException {
        for (Class<?> type : annotated(mod.root(), EventBusSubscriber.class)) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(mod.modId()))
                continue;
            if (!Arrays.asList(subscriber.value()).contains(FMLEnvironment.getDist()))
                continue;
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
    }

    /** Builds the mod's @Mod class, handing its constructor the mod bus, the container and the side it asks for. */
    private static void construct(ModFile mod, ModContainer container) throws IOException, ReflectiveOperationException {
        for (Class<?> type : annotated(mod.root(), Mod.class)) {
            if (!type.getAnnotation(Mod.class).value().equals(mod.modId()))
                continue;
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] arguments = Arrays.stream(constructor.getParameterTypes()).map(parameter -> {
                if (parameter == IEventBus.class)
                    return container.getEventBus();
                if (parameter == ModContainer.class)
                    return container;
                if (parameter == Dist.class)
                    return FMLEnvironment.getDist();
                throw new IllegalStateException("Cannot pass a " + parameter.getName() + " to " + type.getName());
            }).toArray();
            try {
                constructor.newInstance(arguments);
            } catch (InvocationTargetException ex) {
                throw new IllegalStateException("Mod " + mod.modId() + " failed to construct", ex.getCause());
            }
        }
    }

    private static void post(List<ModContainer> containers, net.neoforged.bus.api.Event event) {
        for (ModContainer container : containers)
            container.getEventBus().post(event);
    }

    /** Every game and NeoForge registry, in the game's registration order. */
    private static List<Registry<?>> registries() throws IllegalAccessException {
        List<Registry<?>> registries = new ArrayList<>();
        for (Class<?> holder : List.of(BuiltInRegistries.class, NeoForgeRegistries.class))
            for (Field field : holder.getFields())
                if (Modifier.isStatic(field.getModifiers()) && Registry.class.isAssignableFrom(field.getType()))
                    registries.add((Registry<?>) field.get(null));
        registries.sort(Comparator.comparingInt(registry -> {
            int index = REGISTRY_ORDER.indexOf(registry.key().location().toString());
            return index < 0 ? REGISTRY_ORDER.size() : index;
        }));
        return registries;
    }

    /** The mods of every neoforge.mods.toml on the classpath. */
    private static List<ModFile> findMods() throws IOException {
        List<ModFile> mods = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            Path toml = path(url);
            Path root = toml.getParent().getParent();
            String section = "";
            String modId = null;
            String version = null;
            // The toml is read line by line rather than with a TOML parser as NeoForge does: only
            // single-line key = value pairs under a [[mods]] header are seen, and a version such
            // as ${file.jarVersion} stays as written instead of being replaced from the jar.
            for (String line : Files.readAllLines(toml, StandardCharsets.UTF_8)) {
                String text = line.trim();
                if (text.startsWith("[")) {
                    if (modId != null)
                        mods.add(new ModFile(modId, version, root));
                    modId = null;
                    version = null;
                    section = text;
                } else if (section.equals("[[mods]]") && text.contains("=")) {
                    String key = text.substring(0, text.indexOf('=')).trim();
                    String value = text.substring(text.indexOf('=') + 1).trim().replaceAll("^[\"']|[\"']$", "");
                    if (key.equals("modId"))
                        modId = value;
                    else if (key.equals("version"))
                        version = value;
                }
            }
            if (modId != null)
                mods.add(new ModFile(modId, version, root));
        }
        return mods;
    }

    private static Path path(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (!uri.getScheme().equals("jar"))
                return Path.of(uri);
            FileSystem jar;
            try {
                jar = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException open) {
                jar = FileSystems.getFileSystem(uri);
            }
            return jar.provider().getPath(uri);
        } catch (java.net.URISyntaxException ex) {
            throw new IOException(ex);
        }
    }

    /** The classes under the root that carry the annotation; only class files naming it are loaded. */
    private static List<Class<?>> annotated(Path root, Class<? extends java.lang.annotation.Annotation> annotation)
            throws IOException {
        // Annotated classes are found by searching each class file's bytes for the annotation's
        // descriptor and then loading the class. NeoForge instead gets them from scan data it
        // reads from the class files without loading them.
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                if (!contains(Files.readAllBytes(file), descriptor))
                    continue;
                String relative = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                try {
                    Class<?> type = Class.forName(relative.substring(0, relative.length() - ".class".length()), false,
                            Launcher.class.getClassLoader());
                    if (type.isAnnotationPresent(annotation))
                        found.add(type);
                } catch (ClassNotFoundException | LinkageError ex) {
                    throw new IOException("Cannot load " + relative, ex);
                }
            }
        }
        return found;
    }

    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++)
                if (bytes[i + j] != part[j])
                    continue outer;
            return true;
        }
        return false;
    }
}
