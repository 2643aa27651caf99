// Stand-in for NeoForge's ModConfig: a config spec a mod registered, with its type and file name.
package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.spec = spec;
        this.type = type;
        this.fileName = container.getModId() + "-" + type.extension() + ".toml";
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /** The file under the config folder, for example rustic-common.toml. */
    public String getFileName() {
        return fileName;
    }

    private final Type type;

    public Type getType() {
        return type;
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
