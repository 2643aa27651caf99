/*
 * Maps a cabinet material id, or the material read from an item stack, to an RGB tint. It uses
 * ordered substring checks, so the first match wins. dark_oak is tested before oak, so "dark_oak"
 * gets its own colour. A null or blank id gets the same colour as oak, and an id that matches
 * nothing gets white (0xFFFFFF).
 */
package rustic.common.client;

import net.minecraft.world.item.ItemStack;

import rustic.common.game.RusticCabinetMaterial;

public final class RusticCabinetColors {
    private RusticCabinetColors() {}

    public static int color(String id) {
        if (id == null || id.isBlank()) return 0xB18455;
        if (id.contains("olive")) return 0xA47539;
        if (id.contains("ironwood")) return 0x9A7E62;
        if (id.contains("dark_oak")) return 0x5A3A21;
        if (id.contains("spruce")) return 0x72502E;
        if (id.contains("birch")) return 0xD7CB8D;
        if (id.contains("jungle")) return 0xB57A52;
        if (id.contains("acacia")) return 0xB8643C;
        if (id.contains("mangrove")) return 0x7F3E3A;
        if (id.contains("cherry")) return 0xD89A9E;
        if (id.contains("bamboo")) return 0xC5A85A;
        if (id.contains("crimson")) return 0x7A3C53;
        if (id.contains("warped")) return 0x3A8178;
        // Must stay after dark_oak, since that id also contains "oak".
        if (id.contains("oak")) return 0xB18455;
        return 0xFFFFFF;
    }

    public static int color(ItemStack stack) {
        // Passes the stack's material id to the string mapping, so null or blank falls back to the
        // oak colour.
        return color(RusticCabinetMaterial.get(stack));
    }
}
