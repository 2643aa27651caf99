// Stand-in for the game's FireBlock: the fire block, with the odds of each flammable block catching fire and burning away.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends Block {
    private final Map<Block, Integer> igniteOdds = new HashMap<>();
    private final Map<Block, Integer> burnOdds = new HashMap<>();

    public FireBlock(Properties properties) {
        super(properties);
    }

    /** The game sets each flammable block's odds here at bootstrap; it is not public. */
    private void setFlammable(Block block, int encouragement, int flammability) {
        igniteOdds.put(block, encouragement);
        burnOdds.put(block, flammability);
    }

    /** How readily the block burns away; 0 for a block that does not burn (public on NeoForge). */
    public int getBurnOdds(BlockState state) {
        // The game gives both odds as 0 when waterlogged; not here.
        return burnOdds.getOrDefault(state.getBlock(), 0);
    }

    /** How readily fire spreads to the block; 0 for a block that does not catch fire (public on NeoForge). */
    public int getIgniteOdds(BlockState state) {
        return igniteOdds.getOrDefault(state.getBlock(), 0);
    }
}
