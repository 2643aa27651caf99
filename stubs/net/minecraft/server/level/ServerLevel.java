// Stand-in for the game's ServerLevel: the server kind of the stand-in level.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    public ServerLevel(long seed) {
        super(false, seed);
    }

    /** A level of the given dimension, for example Level.NETHER. */
    public ServerLevel(long seed, net.minecraft.resources.ResourceKey<Level> dimension) {
        super(false, seed, dimension);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }
}
