/*
 * Maps a fluid type to a fixed fog color value through a switch over the enum.
 */
package rustic.common;

public final class RusticFluidFog {
    private RusticFluidFog() {
    }

    public static int color(RusticFluidSpec type) {
        return switch (type) {
            case OLIVE_OIL -> 0x555F2C;
            case IRONBERRY_JUICE -> 0x623C57;
            case WILDBERRY_JUICE -> 0x643A63;
            case GRAPE_JUICE -> 0x594078;
            case APPLE_JUICE -> 0x886B34;
            case ALE_WORT -> 0x82613A;
            case HONEY -> 0x94712F;
            case GOLDEN_APPLE_JUICE -> 0xA18332;
            // Every fluid from VANTA_OIL to AMBROSIA, none of which is a world fluid, shares this
            // one fallback value.
            default -> 0x456A85;
        };
    }
}
