// Stand-in for the game's BlockPos: only what this mod calls.
package net.minecraft.core;

/**
 * Holds the three coordinates directly, with no Vec3i parent like the game's BlockPos has, so it
 * is not a Vec3i.
 */
public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private int x;
    private int y;
    private int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * Always builds a new object, even for a zero offset, where the game's returns the same
     * position.
     */
    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos relative(Direction direction, int steps) {
        return offset(direction.getStepX() * steps, direction.getStepY() * steps, direction.getStepZ() * steps);
    }

    public BlockPos above() {
        return relative(Direction.UP);
    }

    public BlockPos above(int steps) {
        return relative(Direction.UP, steps);
    }

    public BlockPos below() {
        return relative(Direction.DOWN);
    }

    public BlockPos below(int steps) {
        return relative(Direction.DOWN, steps);
    }

    public BlockPos north() {
        return relative(Direction.NORTH);
    }

    public BlockPos north(int steps) {
        return relative(Direction.NORTH, steps);
    }

    public BlockPos south() {
        return relative(Direction.SOUTH);
    }

    public BlockPos south(int steps) {
        return relative(Direction.SOUTH, steps);
    }

    public BlockPos east() {
        return relative(Direction.EAST);
    }

    public BlockPos east(int steps) {
        return relative(Direction.EAST, steps);
    }

    public BlockPos west() {
        return relative(Direction.WEST);
    }

    public BlockPos west(int steps) {
        return relative(Direction.WEST, steps);
    }

    /**
     * Always builds a new object, where the game's BlockPos returns itself and only its mutable
     * kind copies.
     */
    public BlockPos immutable() {
        return new BlockPos(x, y, z);
    }

    public MutableBlockPos mutable() {
        return new MutableBlockPos(x, y, z);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            ((BlockPos) this).x = x;
            ((BlockPos) this).y = y;
            ((BlockPos) this).z = z;
            return this;
        }

        public MutableBlockPos set(BlockPos pos) {
            return set(pos.getX(), pos.getY(), pos.getZ());
        }

        public MutableBlockPos move(Direction direction) {
            return set(getX() + direction.getStepX(), getY() + direction.getStepY(), getZ() + direction.getStepZ());
        }
    }

    /** The position packed into one long: 26 bits of x, 26 of z, 12 of y. */
    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }
}
