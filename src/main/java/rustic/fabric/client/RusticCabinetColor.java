/*
 * Maps a cabinet material stack to an RGB tint by substring tests on its item registry id, checked
 * in order with the first match winning.
 */
package rustic.fabric.client;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

/** Client-side material -> tint mapping for cabinets. */
public final class RusticCabinetColor {

    private RusticCabinetColor() {}

    public static int color(class_1799 material) {
        // A null or empty material gets the same tint as oak.
        if (material == null || material.method_7960()) return 0xB18455;
        String id = class_7923.field_41178.method_10221(material.method_7909()).toString();
        if (id.contains("planks_olive") || id.contains("olive")) return 0xA47539;
        if (id.contains("planks_ironwood") || id.contains("ironwood")) return 0x9A7E62;
        // Must come before the plain oak test, since an id like dark_oak_planks also contains oak.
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
        if (id.contains("oak")) return 0xB18455;
        // Any id that matches none of the names gets white.
        return 0xFFFFFF;
    }
}
