// Stand-in for the game's ClipContext: a segment to trace through the blocks, and what stops it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    /**
     * Unlike the game's, ignores the block, fluid and entity modes.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** A block with an outline or a fluid source stops the trace. */
    boolean stopsAt(BlockState state, BlockGetter level, net.minecraft.core.BlockPos pos) {
        return !state.isAir() && !state.getShape(level, pos).isEmpty() || state.getFluidState().isSource();
    }

    public enum Block {
        OUTLINE
    }

    public enum Fluid {
        SOURCE_ONLY
    }
}
