// Stand-in for NeoForge's ConfigurationScreen: the stock config screen: a button per config file of the mod, opening its entries and sections; leaving a changed section saves the file and reloads the config.
package net.neoforged.neoforge.client.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Unlike NeoForge's configuration screen, which gives editors for numbers, strings and lists, this
 * stub lets a player change only boolean entries, by clicking them. Every other entry only shows
 * its value on a disabled button.
 */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable("neoforge.configuration.uitext.title", mod.getModId()));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        int y = 30;
        for (ModConfig config : mod.getConfigs()) {
            addRenderableWidget(Button.builder(Component.translatable("neoforge.configuration.uitext.type." + config.getType().extension()),
                    button -> minecraft.setScreen(new ConfigurationSectionScreen(this, mod, config, List.of())))
                    .bounds(width / 2 - 100, y, 200, 20).build());
            y += 24;
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(width / 2 - 100, height - 26, 200, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    /** One section of a config: its entries (a boolean switches when clicked), then a button per subsection. */
    public static class ConfigurationSectionScreen extends Screen {
        private final Screen parent;
        private final ModContainer mod;
        private final ModConfig config;
        private final List<String> section;
        private boolean changed;

        public ConfigurationSectionScreen(Screen parent, ModContainer mod, ModConfig config, List<String> section) {
            super(Component.translatable("neoforge.configuration.uitext.type." + config.getType().extension()));
            this.parent = parent;
            this.mod = mod;
            this.config = config;
            this.section = List.copyOf(section);
        }

        @Override
        protected void init() {
            List<ModConfigSpec.ConfigValue<?>> entries = new ArrayList<>();
            Set<String> subsections = new LinkedHashSet<>();
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                List<String> path = value.getPath();
                if (path.size() <= section.size() || !path.subList(0, section.size()).equals(section))
                    continue;
                if (path.size() == section.size() + 1)
                    entries.add(value);
                else
                    subsections.add(path.get(section.size()));
            }
            int y = 20;
            for (ModConfigSpec.ConfigValue<?> value : entries) {
                Button button = addRenderableWidget(Button.builder(label(value), pressed -> {
                    if (value instanceof ModConfigSpec.BooleanValue flag) {
                        flag.set(!flag.get());
                        changed = true;
                        pressed.setMessage(label(value));
                    }
                }).bounds(width / 2 - 150, y, 300, 20).build());
                button.active = value instanceof ModConfigSpec.BooleanValue;
                y += 22;
            }
            for (String subsection : subsections) {
                List<String> path = new ArrayList<>(section);
                path.add(subsection);
                addRenderableWidget(Button.builder(Component.literal(subsection),
                        button -> minecraft.setScreen(new ConfigurationSectionScreen(this, mod, config, path)))
                        .bounds(width / 2 - 150, y, 300, 20).build());
                y += 22;
            }
            addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                    .bounds(width / 2 - 100, y + 4, 200, 20).build());
        }

        private static Component label(ModConfigSpec.ConfigValue<?> value) {
            String key = value.getTranslationKey() != null ? value.getTranslationKey() : value.getPath().get(value.getPath().size() - 1);
            return Component.literal(Component.translatable(key).getString() + " : " + value.get());
        }

        @Override
        public void onClose() {
            if (changed) {
                try {
                    config.getSpec().save();
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
                mod.getEventBus().post(new ModConfigEvent.Reloading(config));
                changed = false;
            }
            minecraft.setScreen(parent);
        }
    }
}
