/*
 * Ore-like feature that carves random-walk slate veins into the host block of one dimension. Two
 * variants exist, chosen by the nether flag, and the config's netherSlate value decides which one
 * may run. Each vein starts at a random point within the 16x16 area from the origin and steps
 * through neighbouring blocks, swapping host blocks for slate along the way.
 */
package rustic.fabric.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

import rustic.common.config.RusticConfig;
import rustic.fabric.config.RusticFabricConfig;
import rustic.fabric.registry.RusticFabricContent;

public final class RusticSlateFeature extends class_3031<class_3111> {
    private final boolean nether;

    public RusticSlateFeature(Codec<class_3111> codec, boolean nether) {
        super(codec);
        this.nether = nether;
    }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        RusticConfig config = RusticFabricConfig.get();
        if (!config.enableSlate || config.netherSlate != this.nether) {
            return false;
        }
        String dim = context.method_33652().method_8410().method_27983().method_29177().toString();
        boolean allowed = this.nether ? config.netherGenerationDimensionWhitelist.contains(dim) : config.overworldGenerationDimensionWhitelist.contains(dim);
        if (!allowed) {
            return false;
        }
        class_5281 world = context.method_33652();
        class_5819 random = context.method_33654();
        class_2248 slate = RusticFabricContent.BLOCKS.get("slate");
        if (slate == null) {
            return false;
        }
        boolean any = false;
        for (int vein = 0; vein < config.slateVeinsPerChunk; vein++) {
            int x = context.method_33655().method_10263() + random.method_43048(16);
            int z = context.method_33655().method_10260() + random.method_43048(16);
            // Start heights are 4..83 in the overworld and 8..119 in the nether.
            int y = (this.nether ? 8 : 4) + random.method_43048(this.nether ? 112 : 80);
            // A mutable position is moved in place by each step of the walk.
            class_2338.class_2339 pos = new class_2338.class_2339(x, y, z);
            // Random walk from the vein start, replacing the host stone it passes through.
            for (int i = 0; i < config.slateVeinSize; i++) {
                class_2680 old = world.method_8320(pos);
                // Only the dimension's host block is replaced, so air, ores and any other blocks
                // on the path stay as they are.
                if ((!this.nether && old.method_27852(class_2246.field_10340)) || (this.nether && old.method_27852(class_2246.field_10515))) {
                    world.method_8652(pos, slate.method_9564(), 2);
                    any = true;
                }
                // Steps one block in any of the six directions. The walk can revisit a position,
                // so a vein may hold fewer than slateVeinSize slate blocks.
                pos.method_10098(class_2350.method_10162(random));
            }
        }
        return any;
    }
}
