/*
 * Grows one of three small tree shapes at a sapling position, and places nothing unless every
 * check passes. The kind sets a random trunk height. The origin must sit within the world's height
 * limits, and the block below it must pass the sapling soil check. A volume that covers the trunk
 * and canopy must also be air or replaceable. Only then are the logs placed bottom-up, followed by
 * a four-layer leaf cap whose decay distances are set by hand.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class RusticTreeGenerator {
    public enum Kind {
        OLIVE,
        IRONWOOD,
        APPLE
    }

    private RusticTreeGenerator() {
    }

    public static boolean generate(ServerLevelAccessor world, BlockPos origin, RandomSource random, Kind kind) {
        // Height ranges: olive 4–6, ironwood 7–12, apple 5–6.
        int height = switch (kind) {
            case OLIVE -> 4 + random.nextInt(3);
            case IRONWOOD -> 7 + random.nextInt(6);
            case APPLE -> 5 + random.nextInt(2);
        };
        // The canopy check reaches height + 1 above the origin, so that top layer must still be
        // below the world's max Y.
        if (origin.getY() < world.getMinY() + 1 || origin.getY() + height + 1 >= world.getMaxY()) return false;
        BlockState soil = world.getBlockState(origin.below());
        if (!RusticTreeSaplingBlock.isTreeSoil(soil)) return false;
        // The trunk column and the canopy volume must be free before anything is placed.
        for (int y = 0; y <= height + 1; y++) {
            // Only the origin is checked at the base, since it is the sapling's own spot. The
            // upper layers are checked wider. For height 5, y=1..3 use radius 1 and y=4..6 use
            // radius 2.
            int radius = y == 0 ? 0 : y >= height - 1 ? 2 : 1;
            for (int x = -radius; x <= radius; x++)
                for (int z = -radius; z <= radius; z++) {
                    BlockState state = world.getBlockState(origin.offset(x, y, z));
                    if (!state.isAir() && !state.canBeReplaced()) return false;
                }
        }
        // Apple trees use the vanilla oak log. The other kinds look up their own log by id.
        BlockState wood = kind == Kind.APPLE ? Blocks.OAK_LOG.defaultBlockState() : RusticStakeContent.block(kind == Kind.OLIVE ? "log_olive" : "log_ironwood").defaultBlockState();
        // The looked-up block must be a LeavesBlock, because the code sets its DISTANCE and
        // PERSISTENT properties below.
        LeavesBlock leafBlock = (LeavesBlock) RusticStakeContent.block(switch (kind) {
            case OLIVE -> "leaves_olive";
            case IRONWOOD -> "leaves_ironwood";
            case APPLE -> "leaves_apple";
        });
        // The trunk fills origin to origin + height - 1. UPDATE_CLIENTS sends the change to
        // clients without neighbour updates.
        for (int y = 0; y < height; y++) world.setBlock(origin.above(y), wood, Block.UPDATE_CLIENTS);
        for (int y = height - 3; y <= height; y++) {
            int relative = y - height;
            // Integer division truncates toward zero. Relative -3 and -2 therefore give radius 2
            // (5×5), and -1 and 0 give radius 1 (3×3). The top layer sits one block above the last
            // log.
            int radius = 1 - relative / 2;
            for (int x = -radius; x <= radius; x++)
                for (int z = -radius; z <= radius; z++) {
                    // Corners are always cut on the top layer and randomly on the lower ones.
                    if (Math.abs(x) == radius && Math.abs(z) == radius && (relative == 0 || random.nextInt(2) == 0)) continue;
                    BlockPos target = origin.offset(x, y, z);
                    // Only air is replaced, so the trunk and anything placed since the check stay.
                    if (!world.getBlockState(target).isAir()) continue;
                    // Distance is the horizontal Manhattan offset, plus one on the top layer,
                    // clamped to 1–7. A corner (1,1) below the top gives 2, and the top centre
                    // gives 1.
                    int distance = Math.max(1, Math.min(7, Math.abs(x) + Math.abs(z) + (y == height ? 1 : 0)));
                    BlockState leaves = leafBlock.defaultBlockState().setValue(LeavesBlock.DISTANCE, distance).setValue(LeavesBlock.PERSISTENT, false);
                    world.setBlock(target, leaves, Block.UPDATE_CLIENTS);
                }
        }
        return true;
    }
}
