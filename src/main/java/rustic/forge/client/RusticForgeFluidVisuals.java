/*
 * Maps a fluid name to an opaque 0xRRGGBB tint, falling back to white for null or unknown names.
 */
package rustic.forge.client;

public final class RusticForgeFluidVisuals {
    private RusticForgeFluidVisuals() {
    }

    public static int color(String fluid) {
        // The explicit null check is needed because a switch on a null String throws
        // NullPointerException.
        if (fluid == null) {
            return 0xFFFFFF;
        }
        return switch (fluid) {
            case "water" -> 0x3F76E4;
            case "olive_oil" -> 0xA6A62A;
            case "vanta_oil" -> 0x25162D;
            case "mead" -> 0xD7A82B;
            case "ale" -> 0xB57A30;
            case "ale_wort" -> 0x9B6A2E;
            case "honey" -> 0xD79B20;
            case "wine" -> 0x6F2849;
            case "wildberry_wine" -> 0x69204E;
            case "iron_wine" -> 0x697080;
            case "golden_apple_juice" -> 0xF0C735;
            case "apple_juice" -> 0xD4A84B;
            case "wildberry_juice" -> 0x7B245D;
            case "ironberry_juice" -> 0x626A80;
            case "grape_juice" -> 0x713A78;
            case "cider" -> 0xD8A63C;
            case "ambrosia" -> 0xE8C85B;
            default -> 0xFFFFFF;
        };
    }
}
