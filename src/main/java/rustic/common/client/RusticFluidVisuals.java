/*
 * Maps a fluid name to the 24-bit RGB tint used for its surface in the tank renderers.
 */
package rustic.common.client;

public final class RusticFluidVisuals {
    private RusticFluidVisuals() {
    }

    public static int color(String fluid) {
        // Null and unrecognised names both yield white, so an unknown fluid is still drawn
        // untinted. The values carry no alpha byte; callers split out the channels themselves.
        return fluid == null ? 0xFFFFFF : switch (fluid) {
            case "water" -> 0x3F76E4;
            case "apple_juice" -> 0xD4A84B;
            case "golden_apple_juice" -> 0xF0C735;
            case "cider" -> 0xD8A63C;
            case "wine" -> 0x6F2849;
            case "honey" -> 0xD79B20;
            case "mead" -> 0xD7A82B;
            case "ale_wort" -> 0x9B6A2E;
            case "ale" -> 0xB57A30;
            case "ironberry_juice" -> 0x626A80;
            case "wildberry_juice" -> 0x7B245D;
            case "iron_wine" -> 0x697080;
            case "grape_juice" -> 0x713A78;
            case "wildberry_wine" -> 0x69204E;
            case "vanta_oil" -> 0x25162D;
            case "ambrosia" -> 0xE8C85B;
            case "olive_oil" -> 0xA6A62A;
            default -> 0xFFFFFF;
        };
    }
}
