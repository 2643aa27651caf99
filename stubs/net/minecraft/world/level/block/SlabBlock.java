// Stand-in for the game's SlabBlock.
package net.minecraft.world.level.block;

/**
 * No halves, unlike the game's slab.
 */
public class SlabBlock extends Block {
    public SlabBlock(Properties properties) {
        super(properties);
    }
}
