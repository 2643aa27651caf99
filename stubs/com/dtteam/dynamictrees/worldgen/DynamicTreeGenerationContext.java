// Stand-in for Dynamic Trees' DynamicTreeGenerationContext: where and how large one tree is generated.
package com.dtteam.dynamictrees.worldgen;

import com.dtteam.dynamictrees.api.worldgen.LevelContext;
import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** rootPos is the soil block the tree stands on; radius is the size of the tree. */
public record DynamicTreeGenerationContext(LevelContext levelContext, Species species, BlockPos rootPos,
        BlockPos.MutableBlockPos cursor, Holder<Biome> biome, Direction facing, int radius, boolean secondChanceRegen) {
}
