// Stand-in for NeoForge's IModInfo: a mod's id and version as its neoforge.mods.toml declares them.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getVersion();
}
