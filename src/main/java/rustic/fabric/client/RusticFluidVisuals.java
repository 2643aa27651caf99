/*
 * Maps fluid id strings to 0xRRGGBB values that RusticFluidSurfaceRenderer splits into tint
 * channels.
 */
package rustic.fabric.client;

/**
 * Client fluid surface colors, keyed by fluid id.
 */
public final class RusticFluidVisuals {
    private RusticFluidVisuals() {
    }

    public static int color(String fluid) {
        // Null and unknown ids both yield 0xFFFFFF, so every channel becomes 1.0. Matching is
        // exact and case-sensitive, so a namespaced id such as "minecraft:water" falls to the
        // default.
        if (fluid == null) {
            return 0xFFFFFF;
        }
        return switch (fluid) {
            case "water" -> 0x3F76E4;
            case "olive_oil" -> 0xA6A62A;
            case "vanta_oil" -> 0x25162D;
            case "wine" -> 0x6F2849;
            case "wildberry_wine" -> 0x69204E;
            case "iron_wine" -> 0x697080;
            case "apple_juice" -> 0xD4A84B;
            case "golden_apple_juice" -> 0xF0C735;
            case "ironberry_juice" -> 0x626A80;
            case "wildberry_juice" -> 0x7B245D;
            case "grape_juice" -> 0x713A78;
            case "ale_wort" -> 0x9B6A2E;
            case "ale" -> 0xB57A30;
            case "cider" -> 0xD8A63C;
            case "mead" -> 0xD7A82B;
            case "honey" -> 0xD79B20;
            case "ambrosia" -> 0xE8C85B;
            default -> 0xFFFFFF;
        };
    }
}
