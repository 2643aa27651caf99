// Stand-in for the game's WallBlock.
package net.minecraft.world.level.block;

/**
 * No connections, unlike the game's wall.
 */
public class WallBlock extends Block {
    public WallBlock(Properties properties) {
        super(properties);
    }
}
