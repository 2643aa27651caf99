/*
 * Grows a small tree of one of three kinds at a base position, writing blocks straight into the
 * level. The single static call checks the height bounds, the soil and a clearance volume first,
 * and returns false before placing anything if one fails. Only then does it write the trunk and a
 * layered leaf crown and return true.
 */
package rustic.forge.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import rustic.forge.registry.RusticForgeContent;
import rustic.forge.registry.RusticForgePlants;

public final class RusticForgeTreeGenerator
{
    public enum Kind {OLIVE, IRONWOOD, APPLE}

    private RusticForgeTreeGenerator() {}

    public static boolean generate(LevelAccessor level, BlockPos pos, RandomSource random, Kind kind)
    {
        // Trunk height depends on the kind, and ironwood draws from the widest range; the
        // clearance, trunk and crown loops below all key off this value.
        int height = kind == Kind.APPLE ? random.m_188503_(2) + 5 : kind == Kind.OLIVE ? random.m_188503_(3) + 4 : random.m_188503_(6) + 7;

        // Rejects bases that leave no room between the level's vertical bounds and the trunk plus
        // one layer above it.
        if (pos.m_123342_() < level.m_141937_() + 1 || pos.m_123342_() + height + 1 >= level.m_151558_()) return false;

        BlockState soil = level.m_8055_(pos.m_7495_());
        // The block under the base must be one of the listed blocks or the mod's fertile_soil
        // block.
        if (!soil.m_60713_(Blocks.f_50440_) && !soil.m_60713_(Blocks.f_50493_) && !soil.m_60713_(Blocks.f_50546_) && !soil.m_60713_(Blocks.f_50599_) && !soil.m_60713_(Blocks.f_50093_)
                && !soil.m_60713_(Blocks.f_152549_) && !soil.m_60713_(RusticForgeContent.block("fertile_soil"))) return false;

        // Clearance shell: the base column alone at y 0, a 3x3 square in the middle, and a 5x5
        // square from height - 1 up to height + 1, where every block must be air or replaceable.
        for (int y = 0; y <= height + 1; y++)
        {
            int radius = 1;
            if (y == 0) radius = 0;
            if (y >= height - 1) radius = 2;
            for (int x = -radius; x <= radius; x++)
            {
                for (int z = -radius; z <= radius; z++)
                {
                    BlockState state = level.m_8055_(pos.m_7918_(x, y, z));
                    if (!state.m_60795_() && !state.m_247087_()) return false;
                }
            }
        }

        BlockState log = kind == Kind.APPLE ? Blocks.f_49999_.m_49966_() : RusticForgeContent.block(kind == Kind.OLIVE ? "log_olive" : "log_ironwood").m_49966_();
        for (int y = 0; y < height; y++)
        {
            BlockPos q = pos.m_6630_(y);
            BlockState old = level.m_8055_(q);
            // The trunk only overwrites air, replaceable blocks or leaves, so it never carves through other blocks.
            if (old.m_60795_() || old.m_247087_() || old.m_60734_() instanceof LeavesBlock) level.m_7731_(q, log, 2);
        }

        Block leaves = RusticForgeContent.block(kind == Kind.APPLE ? "leaves_apple" : kind == Kind.OLIVE ? "leaves_olive" : "leaves_ironwood");
        // The crown spans the top three trunk layers plus one above; with Java's integer division,
        // rel -3 and -2 give radius 2, while rel -1 and 0 give radius 1.
        for (int y = height - 3; y <= height; y++)
        {
            int rel = y - height;
            int radius = 1 - rel / 2;
            for (int x = -radius; x <= radius; x++)
            {
                for (int z = -radius; z <= radius; z++)
                {
                    // Corners are skipped at random, and always on the top layer
                    if (Math.abs(x) == radius && Math.abs(z) == radius && (random.m_188503_(2) == 0 || rel == 0)) continue;
                    BlockPos q = pos.m_7918_(x, y, z);
                    // Only air is filled, so trunk logs and any existing blocks are kept.
                    if (!level.m_8055_(q).m_60795_()) continue;
                    int vertical = y >= height ? 1 : 0;
                    // Manhattan distance from the trunk column, plus one on the top layer, capped
                    // at 7 and raised to at least 1; for x 2, z 1 below the top it is 3.
                    int distance = Math.min(7, Math.abs(x) + Math.abs(z) + vertical);
                    if (distance < 1) distance = 1;
                    BlockState leaf = leaves.m_49966_();
                    // Each property is set only when the leaf block defines it, so leaf blocks
                    // without these properties are still placed.
                    if (leaf.m_61138_(LeavesBlock.f_54418_)) leaf = leaf.m_61124_(LeavesBlock.f_54418_, distance);
                    if (leaf.m_61138_(LeavesBlock.f_54419_)) leaf = leaf.m_61124_(LeavesBlock.f_54419_, false);
                    if (kind == Kind.APPLE && leaf.m_61138_(RusticForgePlants.AppleLeavesBlock.APPLE_AGE))
                        leaf = leaf.m_61124_(RusticForgePlants.AppleLeavesBlock.APPLE_AGE, 0);
                    level.m_7731_(q, leaf, 2);
                }
            }
        }
        return true;
    }
}
