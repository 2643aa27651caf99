// Stand-in for the game's SugarCaneBlock.
package net.minecraft.world.level.block;

/**
 * Never grows, unlike the game's sugar cane.
 */
public class SugarCaneBlock extends Block {
    public SugarCaneBlock(Properties properties) {
        super(properties);
    }
}
