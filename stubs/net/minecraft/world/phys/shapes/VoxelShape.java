// Stand-in for the game's VoxelShape: a union of boxes in block units (0-1).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

public final class VoxelShape {
    final List<double[]> boxes;

    VoxelShape(List<double[]> boxes) {
        this.boxes = boxes;
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public double max(int axis) {
        // Empty gives 0 here; the game, negative infinity.
        return boxes.stream().mapToDouble(box -> box[axis + 3]).max().orElse(0);
    }

    VoxelShape join(VoxelShape other) {
        List<double[]> all = new ArrayList<>(boxes);
        all.addAll(other.boxes);
        return new VoxelShape(all);
    }

    /** The boxes of this shape, in block units. */
    public List<net.minecraft.world.phys.AABB> toAabbs() {
        return boxes.stream().map(box -> new net.minecraft.world.phys.AABB(box[0], box[1], box[2], box[3], box[4], box[5])).toList();
    }
}
