/*
 * Maps a tank's contents onto two block state properties, a fill in quarters and a fluid code. It
 * runs only on the server and sets the block only when a property changes, so small drains do not
 * resend the state.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Synchronizes coarse 1/4 fluid fill changes without per-tick updates. */
public final class RusticFluidAppearance {
    public static final IntegerProperty LEVEL =
            IntegerProperty.create("fill", 0, 4);
    /**
     * The range 0..17 covers the catalog codes, with 0 for no fluid.
     */
    public static final IntegerProperty KIND =
            IntegerProperty.create("liquid", 0, 17);

    private RusticFluidAppearance() {}

    public static void update(BlockEntity entity,
            RusticFluidTransfers.Tank tank, int capacity) {
        if (entity.getLevel() == null || entity.getLevel().isClientSide())
            return;
        BlockPos pos = entity.getBlockPos();
        BlockState state = entity.getBlockState();
        if (!state.hasProperty(LEVEL) || !state.hasProperty(KIND))
            return;
        int qty = tank.amount();
        // Rounds up: with capacity 6000, amounts of 1 to 1500 mB give 1, 1501 gives 2, and 6000
        // gives 4.
        int level = qty <= 0 ? 0
                : Math.min(4, (int) Math.ceil(qty * 4.0 / capacity));
        int kind = qty <= 0 ? 0 : RusticFluidCatalog.code(tank.fluid());
        if ((int) state.getValue(LEVEL) != level
                || (int) state.getValue(KIND) != kind) {
            entity.getLevel().setBlock(pos, state.setValue(LEVEL, level)
                    .setValue(KIND, kind), Block.UPDATE_CLIENTS);
        }
    }
}
