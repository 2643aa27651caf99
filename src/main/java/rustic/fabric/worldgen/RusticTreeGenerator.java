/*
 * Stateless helper that grows a small tree of one of three kinds at a ground position. It picks a
 * height, then checks the build-height bounds, the soil block and that the trunk and crown space
 * is free. If any check fails it returns false without changing anything; otherwise it writes a
 * log column and a layered leaf crown and returns true.
 */
package rustic.fabric.worldgen;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

import rustic.fabric.registry.RusticFabricContent;

public final class RusticTreeGenerator {
    private RusticTreeGenerator() {
    }

    public static boolean generate(class_1936 world, class_2338 pos, class_5819 random, Kind kind) {
        // Heights are 5..6 for APPLE, 4..6 for OLIVE and 7..12 for IRONWOOD.
        int height = kind == Kind.APPLE ? random.method_43048(2) + 5 : kind == Kind.OLIVE ? random.method_43048(3) + 4 : random.method_43048(6) + 7;
        // The crown reaches height + 1 above pos, so, for example, height 12 needs pos.y + 13 to
        // be below the world top.
        if (pos.method_10264() < world.method_31607() + 1 || pos.method_10264() + height + 1 >= world.method_31600()) {
            return false;
        }
        class_2680 soil = world.method_8320(pos.method_10074());
        // Only six soil block types are accepted under the trunk.
        if (!soil.method_27852(class_2246.field_10219) && !soil.method_27852(class_2246.field_10566) && !soil.method_27852(class_2246.field_10253) && !soil.method_27852(class_2246.field_10520) && !soil.method_27852(class_2246.field_10362) && !soil.method_27852(class_2246.field_28685)) {
            return false;
        }
        // Make sure the trunk and crown space is free or replaceable.
        for (int y = 0; y <= height + 1; y++) {
            // Checked footprint: only the trunk cell on the base layer, 3x3 in the middle, and 5x5
            // from height - 1 up to height + 1.
            int radius = 1;
            if (y == 0) {
                radius = 0;
            }
            if (y >= height - 1) {
                radius = 2;
            }
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    class_2680 state = world.method_8320(pos.method_10069(x, y, z));
                    if (!state.method_26215() && !state.method_45474()) {
                        return false;
                    }
                }
            }
        }
        // APPLE uses a vanilla log, while the other kinds look up their own registered logs.
        class_2680 log = kind == Kind.APPLE ? class_2246.field_10431.method_9564() : RusticFabricContent.BLOCKS.get(kind == Kind.OLIVE ? "log_olive" : "log_ironwood").method_9564();
        for (int y = 0; y < height; y++) {
            class_2338 q = pos.method_10086(y);
            class_2680 old = world.method_8320(q);
            // Air, replaceable blocks such as grass, and leaves are overwritten.
            if (old.method_26215() || old.method_45474() || old.method_26204() instanceof class_2397) {
                world.method_8652(q, log, 2);
            }
        }
        class_2248 leafBlock = RusticFabricContent.BLOCKS.get(kind == Kind.APPLE ? "leaves_apple" : kind == Kind.OLIVE ? "leaves_olive" : "leaves_ironwood");
        for (int y = height - 3; y <= height; y++) {
            int rel = y - height;
            // Integer division truncates toward zero: rel -3 and -2 give radius 2, and rel -1 and
            // 0 give radius 1, so two 5x5 layers sit under two 3x3 layers.
            int radius = 1 - rel / 2;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // && binds tighter than ||. Edge cells are always placed, and corners are
                    // placed half the time, except on the top layer, which never gets corners.
                    boolean place = Math.abs(x) != radius || Math.abs(z) != radius || random.method_43048(2) != 0 && rel != 0;
                    if (!place) {
                        continue;
                    }
                    class_2338 q = pos.method_10069(x, y, z);
                    // Leaves go only into air, so the trunk logs below the top layer remain.
                    if (world.method_8320(q).method_26215()) {
                        int vertical = y >= height ? 1 : 0;
                        // Distance is the Manhattan offset, plus 1 on the top layer, capped at 7
                        // and at least 1. For example, a corner at (2, 2) gives 4 and the top
                        // centre gives 1.
                        int distance = Math.min(7, Math.abs(x) + Math.abs(z) + vertical);
                        if (distance < 1) {
                            distance = 1;
                        }
                        class_2680 leaf = leafBlock.method_9564().method_11657(class_2397.field_11199, distance).method_11657(class_2397.field_11200, false);
                        world.method_8652(q, leaf, 2);
                    }
                }
            }
        }
        return true;
    }

    public enum Kind {
        OLIVE,
        IRONWOOD,
        APPLE
    }
}
