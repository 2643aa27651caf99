// Stand-in for the game's RandomSource: only what this mod calls.
package net.minecraft.util;

public interface RandomSource {
    int nextInt(int bound);
}
