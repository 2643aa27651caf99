// Stand-in for the game's HolderLookup: only what this mod calls.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {
        };
    }
}
