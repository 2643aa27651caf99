// Stand-in for the game's Biome: only what this mod calls.
package net.minecraft.world.level.biome;

public class Biome {
    /** Every biome here has the plains foliage colour. */
    public int getFoliageColor() {
        return 0x77AB2F;
    }
}
