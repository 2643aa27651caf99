/*
 * World-generation feature that places one herb type in small scattered clusters around its
 * origin, in three modes. A call must first pass the dimension whitelist for its mode, the global
 * herb switch and a random chance roll. It then chooses the herb: by biome tag on the surface, by
 * a coin flip in caves, and a fixed one in the nether. Finally it makes a configured number of
 * placement attempts, finding ground through the heightmap on the surface or by dropping through
 * air from a random height underground, and reports whether at least one herb was set.
 */
package rustic.fabric.worldgen;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.class_1959;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import rustic.fabric.config.RusticFabricConfig;
import rustic.fabric.registry.RusticFabricContent;
import rustic.fabric.registry.RusticHerbBlock;

public final class RusticHerbFeature extends class_3031<class_3111> {
    private final Kind kind;

    public RusticHerbFeature(Codec<class_3111> codec, Kind kind) {
        super(codec);
        this.kind = kind;
    }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        class_5281 world = context.method_33652();
        class_5819 random = context.method_33654();
        class_2338 origin = context.method_33655();
        String dim = world.method_8410().method_27983().method_29177().toString();
        // SURFACE and CAVE both use the overworld whitelist; only NETHER uses the nether list.
        boolean allowed = kind == Kind.NETHER ? RusticFabricConfig.get().netherGenerationDimensionWhitelist.contains(dim) : RusticFabricConfig.get().overworldGenerationDimensionWhitelist.contains(dim);
        // Because || short-circuits, the chance roll never draws from random when an earlier check
        // fails.
        if (!allowed || !RusticFabricConfig.get().generateHerbs || random.method_43057() >= RusticFabricConfig.get().herbGenerationChance) {
            return false;
        }
        String herbId = switch (kind) {
            case SURFACE -> pickSurfaceHerb(world, origin, random);
            case CAVE -> random.method_43056() ? "core_root" : "mooncap_mushroom";
            case NETHER -> "deathstalk_mushroom";
        };
        if (herbId == null) {
            return false;
        }
        class_2248 herb = RusticFabricContent.BLOCKS.get(herbId);
        // Also rejects a missing id, since instanceof is false for null.
        if (!(herb instanceof RusticHerbBlock)) {
            return false;
        }
        boolean placed = false;
        int attempts = RusticFabricConfig.get().maxHerbGenerationAttempts;
        // Attempts continue after a success, so one call can place several herbs.
        for (int i = 0; i < attempts; i++) {
            // Each offset is the difference of two draws from 0..6, giving -6..6, most often near
            // 0.
            int x = origin.method_10263() + random.method_43048(7) - random.method_43048(7);
            int z = origin.method_10260() + random.method_43048(7) - random.method_43048(7);
            class_2338 pos;
            if (kind == Kind.SURFACE) {
                pos = world.method_8598(class_2902.class_2903.field_13203, new class_2338(x, 0, z));
            } else {
                // Sets the start band: y 10..41 for caves and 32..127 for the nether, both kept at
                // least 4 above the floor and 2 below the top. An empty band skips the attempt.
                int min = Math.max(world.method_31607() + 4, kind == Kind.NETHER ? 32 : 10);
                int max = Math.min(world.method_31600() - 2, kind == Kind.NETHER ? 127 : 41);
                if (max <= min) {
                    continue;
                }
                pos = new class_2338(x, min + random.method_43048(max - min + 1), z);
                // Caves may drop as far as 4 above the floor, while the nether drop is capped at
                // 24.
                int limit = kind == Kind.NETHER ? 24 : Math.max(1, pos.method_10264() - world.method_31607() - 4);
                int down = 0;
                // down counts air blocks from the start downward; 0 means the start itself was not
                // air, so that attempt is dropped.
                while (world.method_22347(pos.method_10087(down)) && down < limit) {
                    down++;
                }
                if (down == 0) {
                    continue;
                }
                // Moves to the lowest air block found. For example, air at y 20, 19 and 18 with a
                // solid block at 17 gives down 3 and y 18.
                pos = pos.method_10087(down - 1);
            }
            // Herbs are placed at age 3, and only where there is air and the block accepts that
            // position.
            class_2680 state = herb.method_9564().method_11657(RusticHerbBlock.AGE, 3);
            if (world.method_22347(pos) && state.method_26184(world, pos)) {
                world.method_8652(pos, state, 2);
                placed = true;
            }
        }
        return placed;
    }

    private static String pickSurfaceHerb(class_5281 world, class_2338 pos, class_5819 random) {
        List<String> herbs;
        // Tags are tried in this order and the first tag the biome is in wins, so a biome in both
        // the swamp and forest tags gets the swamp list.
        if (in(world, pos, "jungle")) {
            herbs = List.of("blood_orchid", "horsetail", "marsh_mallow", "mooncap_mushroom");
        } else if (in(world, pos, "sandy") || in(world, pos, "savanna") || in(world, pos, "badlands")) {
            herbs = List.of("aloe_vera");
        } else if (in(world, pos, "mountain")) {
            herbs = List.of("wind_thistle", "cloudsbluff");
        } else if (in(world, pos, "swamp")) {
            herbs = List.of("chamomile", "horsetail", "marsh_mallow");
        } else if (in(world, pos, "forest")) {
            herbs = List.of("chamomile", "cohosh", "ginseng", "horsetail", "vanta_lily");
        } else if (in(world, pos, "plains")) {
            herbs = List.of("chamomile", "ginseng", "horsetail", "wind_thistle", "vanta_lily");
        } else {
            return null;
        }
        // Picks uniformly from the chosen list.
        return herbs.get(random.method_43048(herbs.size()));
    }

    private static boolean in(class_5281 world, class_2338 pos, String path) {
        // Tags live under rustic:herb/<path> in the biome registry.
        class_6862<class_1959> tag = class_6862.method_40092(class_7924.field_41236, new class_2960("rustic", "herb/" + path));
        return world.method_23753(pos).method_40220(tag);
    }

    public enum Kind {
        SURFACE,
        CAVE,
        NETHER
    }
}
