// Stand-in for the game's Biome: only what this mod calls.
package net.minecraft.world.level.biome;

public class Biome {
}
