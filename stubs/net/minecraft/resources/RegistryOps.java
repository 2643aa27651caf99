// Stand-in for the game's RegistryOps: only what this mod calls.
package net.minecraft.resources;

public final class RegistryOps {
    private RegistryOps() {
    }

    public interface RegistryInfoLookup {
    }
}
