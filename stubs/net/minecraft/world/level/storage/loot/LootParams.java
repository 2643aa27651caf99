// Stand-in for the game's LootParams: what a loot table is rolled with; here the level and the broken block's entity.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LootParams {
    private LootParams() {
    }

    public static class Builder {
        private final ServerLevel level;
        private final BlockEntity blockEntity;

        /** The game hands the block entity on as an optional loot parameter; null when there is none. */
        public Builder(ServerLevel level, BlockEntity blockEntity) {
            this.level = level;
            this.blockEntity = blockEntity;
        }

        public ServerLevel getLevel() {
            return level;
        }

        public BlockEntity blockEntity() {
            return blockEntity;
        }
    }
}
