// Stand-in for the game's SoundSource: only what this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, PLAYERS, NEUTRAL, HOSTILE, AMBIENT
}
