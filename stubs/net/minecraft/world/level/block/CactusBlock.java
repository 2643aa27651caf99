// Stand-in for the game's CactusBlock.
package net.minecraft.world.level.block;

/**
 * Never grows, unlike the game's cactus.
 */
public class CactusBlock extends Block {
    public CactusBlock(Properties properties) {
        super(properties);
    }
}
