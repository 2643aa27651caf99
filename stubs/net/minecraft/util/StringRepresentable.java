// Stand-in for the game's StringRepresentable: only what this mod calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
