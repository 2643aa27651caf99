// Stand-in for the game's BushBlock: a plant that needs soil below.
package net.minecraft.world.level.block;

public abstract class BushBlock extends Block {
    protected BushBlock(Properties properties) {
        super(properties);
    }
}
