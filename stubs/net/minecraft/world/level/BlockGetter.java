// Stand-in for the game's BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    default net.minecraft.world.level.material.FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Walks the segment in steps of 0.01: the first cell that stops it is hit, on the face it was entered from. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 path = context.getTo().subtract(context.getFrom());
        int steps = Math.max(1, (int) Math.ceil(path.length() / 0.01));
        BlockPos previous = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = context.getFrom().add(path.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (pos.equals(previous))
                continue;
            if (context.stopsAt(getBlockState(pos), this, pos)) {
                Direction face = Direction.UP;
                for (Direction direction : Direction.values())
                    if (pos.relative(direction).equals(previous))
                        face = direction;
                return new BlockHitResult(at, face, pos, false);
            }
            previous = pos;
        }
        // A miss here faces UP and carries the last cell walked, whereas the game uses the face
        // nearest the reversed ray and the cell holding the end point.
        return BlockHitResult.miss(context.getTo(), Direction.UP, previous);
    }
}
