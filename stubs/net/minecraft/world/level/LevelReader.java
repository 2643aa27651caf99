// Stand-in for the game's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    Holder<Biome> getBiome(BlockPos pos);

    boolean isClientSide();

    int getMinY();

    int getMaxY();

    int getMaxLocalRawBrightness(BlockPos pos);

    /**
     * The game also bounds x and z to ±30,000,000.
     */
    default boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinY() && pos.getY() <= getMaxY();
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** The y above the highest block of the column that counts for the height map; the bottom when there is none. */
    default int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--)
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z))))
                return y + 1;
        return getMinY();
    }
}
