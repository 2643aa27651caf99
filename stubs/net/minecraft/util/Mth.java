// Stand-in for the game's Mth: the float maths this mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /**
     * These use exact Math.sin and Math.cos, while the game's Mth reads a 65536-entry lookup
     * table.
     */
    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
