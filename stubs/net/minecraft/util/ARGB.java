// Stand-in for the game's ARGB: packs colours as 0xAARRGGBB ints.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    /** The colour with full alpha. */
    public static int opaque(int rgb) {
        return 0xFF000000 | rgb;
    }

    /** White with the alpha given from 0 to 1. */
    public static int white(float alpha) {
        return Math.round(Math.clamp(alpha, 0.0F, 1.0F) * 255.0F) << 24 | 0xFFFFFF;
    }
}
