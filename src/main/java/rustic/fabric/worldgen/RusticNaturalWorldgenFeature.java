/*
 * Overworld feature that can add wildberry bushes, olive and ironwood trees and a beehive around
 * one origin in a single call. After the dimension whitelist check, each part runs only if its
 * config switch is on; bushes and hives also need a chance roll to pass. Trees are left out
 * entirely when the Dynamic Trees compatibility layer reports that it replaces static tree
 * generation. All parts draw from the same random source in a fixed order, and the call succeeds
 * if any part placed something.
 */
package rustic.fabric.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.class_1959;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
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

import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.fabric.config.RusticFabricConfig;
import rustic.fabric.registry.RusticBeehiveBlock;
import rustic.fabric.registry.RusticFabricContent;
import rustic.fabric.registry.RusticWildberryBushBlock;

public final class RusticNaturalWorldgenFeature extends class_3031<class_3111> {
    public RusticNaturalWorldgenFeature(Codec<class_3111> codec) {
        super(codec);
    }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        class_5281 world = context.method_33652();
        class_5819 random = context.method_33654();
        class_2338 origin = context.method_33655();
        String dim = world.method_8410().method_27983().method_29177().toString();
        if (!RusticFabricConfig.get().overworldGenerationDimensionWhitelist.contains(dim)) {
            return false;
        }
        boolean any = false;
        if (RusticFabricConfig.get().generateWildberryBushes && random.method_43057() < RusticFabricConfig.get().wildberryGenerationChance) {
            // |= keeps earlier successes, and each part runs whether or not an earlier one placed
            // anything.
            any |= berries(world, origin, random);
        }
        if (!RusticDynamicTreesCompat.replaceStaticTreeWorldgen(RusticFabricConfig.get())) {
            // && short-circuits, so when a tree type is disabled its chance roll never draws from
            // random.
            any |= RusticFabricConfig.get().generateOliveTrees && tree(world, origin, random, RusticTreeGenerator.Kind.OLIVE, RusticFabricConfig.get().oliveTreeGenerationChance, RusticFabricConfig.get().maxOliveTreeGenerationAttempts);
            any |= RusticFabricConfig.get().generateIronwoodTrees && tree(world, origin, random, RusticTreeGenerator.Kind.IRONWOOD, RusticFabricConfig.get().ironwoodGenerationChance, RusticFabricConfig.get().maxIronwoodGenerationAttempts);
        }
        if (RusticFabricConfig.get().generateBeehives && random.method_43057() < RusticFabricConfig.get().beehiveGenerationChance) {
            any |= hive(world, origin, random);
        }
        return any;
    }

    private boolean tree(class_5281 world, class_2338 origin, class_5819 random, RusticTreeGenerator.Kind kind, float chance, int attempts) {
        // Rolls the chance first, then requires the origin's biome to be in rustic:tree/olive or
        // rustic:tree/ironwood.
        if (random.method_43057() >= chance) {
            return false;
        }
        boolean olive = kind == RusticTreeGenerator.Kind.OLIVE;
        if (olive ? !in(world, origin, "tree/olive") : !in(world, origin, "tree/ironwood")) {
            return false;
        }
        boolean ok = false;
        for (int i = 0; i < attempts; i++) {
            // 5 - nextInt(11) gives a uniform offset of -5..5 on each axis.
            int x = origin.method_10263() + 5 - random.method_43048(11);
            int z = origin.method_10260() + 5 - random.method_43048(11);
            class_2338 pos = world.method_8598(class_2902.class_2903.field_13203, new class_2338(x, 0, z));
            // Every attempt calls the generator, so one call may grow several trees; the generator
            // itself rejects bad soil or blocked space.
            ok |= RusticTreeGenerator.generate(world, pos, random, kind);
        }
        return ok;
    }

    private boolean berries(class_5281 world, class_2338 origin, class_5819 random) {
        if (!in(world, origin, "wildberry")) {
            return false;
        }
        class_2248 block = RusticFabricContent.BLOCKS.get("wildberry_bush");
        boolean ok = false;
        for (int i = 0; i < RusticFabricConfig.get().maxWildberryGenerationAttempts; i++) {
            int x = origin.method_10263() + random.method_43048(7) - random.method_43048(7);
            int z = origin.method_10260() + random.method_43048(7) - random.method_43048(7);
            class_2338 pos = world.method_8598(class_2902.class_2903.field_13203, new class_2338(x, 0, z));
            // Each bush gets a random age from 0 to 5.
            class_2680 state = block.method_9564().method_11657(RusticWildberryBushBlock.AGE, random.method_43048(6));
            if (world.method_22347(pos) && state.method_26184(world, pos)) {
                world.method_8652(pos, state, 2);
                ok = true;
            }
        }
        return ok;
    }

    private boolean hive(class_5281 world, class_2338 origin, class_5819 random) {
        class_2248 block = RusticFabricContent.BLOCKS.get("beehive");
        for (int i = 0; i < RusticFabricConfig.get().maxBeehiveGenerationAttempts; i++) {
            // Offsets range from -7 to 7, weighted toward the origin.
            int x = origin.method_10263() + random.method_43048(8) - random.method_43048(8);
            int z = origin.method_10260() + random.method_43048(8) - random.method_43048(8);
            // Uses a different heightmap from the other placements. The returned position lies
            // above the top block, so one step down is the top block itself.
            class_2338 top = world.method_8598(class_2902.class_2903.field_13197, new class_2338(x, 0, z));
            // Walk down through the canopy to the first non-leaf block beneath it.
            class_2338 pos = top.method_10074();
            while (pos.method_10264() > world.method_31607() + 1 && world.method_8320(pos).method_26204() instanceof class_2397) {
                pos = pos.method_10074();
            }
            // A hive is placed only in air directly under a leaf block, so a column whose top
            // block is not leaves is skipped.
            if (!(world.method_8320(pos.method_10084()).method_26204() instanceof class_2397) || !world.method_22347(pos)) {
                continue;
            }
            class_2680 state = block.method_9564().method_11657(RusticBeehiveBlock.FACING, class_2350.class_2353.field_11062.method_10183(random));
            world.method_8652(pos, state, 2);
            // Stops at the first hive, so a call places at most one.
            return true;
        }
        return false;
    }

    private boolean in(class_5281 world, class_2338 pos, String path) {
        // Unlike the herb feature, tags here are rustic:<path> with no extra prefix.
        class_6862<class_1959> tag = class_6862.method_40092(class_7924.field_41236, new class_2960("rustic", path));
        return world.method_23753(pos).method_40220(tag);
    }
}
