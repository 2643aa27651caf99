// Stand-in for Dynamic Trees' Species: a tree species from a tree pack, with its branch, leaves and seed; it grows plain trees.
package com.dtteam.dynamictrees.tree.species;

import com.dtteam.dynamictrees.api.registry.SimpleRegistry;
import com.dtteam.dynamictrees.worldgen.DynamicTreeGenerationContext;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;

/** primitiveLog and primitiveLeaves are the mod's own blocks that the dynamic tree stands for. */
public record Species(Identifier id, Block primitiveLog, Block primitiveLeaves, Block branch, Block leaves, Item seed) {
    public static final SimpleRegistry<Species> REGISTRY = new SimpleRegistry<>();

    /** Grows the tree on the root: a trunk of branch blocks as tall as the radius, topped with leaves. */
    public boolean generate(DynamicTreeGenerationContext context) {
        LevelAccessor level = context.levelContext().level();
        BlockPos pos = context.rootPos();
        // Only a straight column with one leaf block, unlike Dynamic Trees' branching trees and
        // leaf clusters.
        for (int i = 0; i < context.radius(); i++) {
            pos = pos.above();
            level.setBlock(pos, branch.defaultBlockState(), 2);
        }
        level.setBlock(pos.above(), leaves.defaultBlockState(), 2);
        return true;
    }
}
