// Stand-in for Fabric API's BlockColorRegistry: the tint sources of a block, one per tint index.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;

public final class BlockColorRegistry {
    private static final Map<Block, List<BlockTintSource>> TINTS = new HashMap<>();

    private BlockColorRegistry() {
    }

    public static void register(List<BlockTintSource> tints, Block... blocks) {
        for (Block block : blocks)
            TINTS.put(block, List.copyOf(tints));
    }

    /** The tint sources of the block; none when nothing was registered. */
    public static List<BlockTintSource> get(Block block) {
        return TINTS.getOrDefault(block, List.of());
    }
}
