// Stand-in for the game's Tool component: the blocks a tool is correct for, given as one block tag.
package net.minecraft.world.item.component;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tier limits are ignored: any block in the tag counts, where the game's rules can refuse it.
 */
public record Tool(TagKey<Block> mineable) {
    public boolean isCorrectForDrops(BlockState state) {
        return state.is(mineable);
    }
}
