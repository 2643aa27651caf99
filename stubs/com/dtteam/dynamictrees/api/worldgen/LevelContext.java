// Stand-in for Dynamic Trees' LevelContext: the level a tree is generated in.
package com.dtteam.dynamictrees.api.worldgen;

import net.minecraft.world.level.LevelAccessor;

public record LevelContext(LevelAccessor level) {
    public static LevelContext create(LevelAccessor level) {
        return new LevelContext(level);
    }
}
