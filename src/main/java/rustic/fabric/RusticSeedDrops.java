/*
 * Adds chance drops after a player breaks a block, unless a world flag is set or seed drops are
 * disabled in config. One checked block can drop a grape stem, gated by an optional tool
 * whitelist. Two other blocks can drop one of two seed kinds unless shears are held. Every rate is
 * read from the config on each break.
 */
package rustic.fabric;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_7923;

import rustic.common.config.RusticConfig;
import rustic.fabric.config.RusticFabricConfig;
import rustic.fabric.registry.RusticFabricContent;

/**
 * Extra drops on block break: grass can drop Tomato Seeds or Chili Pepper
 * Seeds, and the grape source block can drop a grape stem (optionally only
 * with a whitelisted tool). Rates come from {@link RusticConfig}.
 */
public final class RusticSeedDrops {

    /**
     * Shared weight: the grape stem uses it as a 1-in-10 chance, and the seed roll adds it to the
     * two seed weights.
     */
    private static final int VANILLA_WHEAT_WEIGHT = 10;

    private RusticSeedDrops() {}

    public static void register() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.field_9236 || !RusticFabricConfig.get().enableSeedDrops) return;

            if (state.method_27852(class_2246.field_10597)) {
                // grape stem path
                RusticConfig cfg = RusticFabricConfig.get();
                // With no tool required every break qualifies; otherwise an empty hand stays
                // disallowed, and only a held item whose registry id string is in the whitelist
                // passes.
                boolean allowed = !cfg.grapeseedDropsRequireTool;
                if (!allowed && !player.method_6047().method_7960()) {
                    String toolId = class_7923.field_41178.method_10221(player.method_6047().method_7909()).toString();
                    allowed = cfg.grapeseedToolWhitelist.contains(toolId);
                }
                if (allowed && world.field_9229.method_43048(VANILLA_WHEAT_WEIGHT) == 0) {
                    class_2248.method_9577(world, pos, new class_1799(RusticFabricContent.ITEMS.get("grape_stem")));
                }
                return;
            }
            if (!state.method_27852(class_2246.field_10479) && !state.method_27852(class_2246.field_10214)) return;
            if (player.method_6047().method_31574(class_1802.field_8868)) return; // no seed drops when using shears

            int seedRate = RusticFabricConfig.get().seedDropRate;
            int total = VANILLA_WHEAT_WEIGHT + seedRate + seedRate;
            // Example with seedRate 5: total is 20 and the roll spans 160 values, so rolls 0-4
            // give tomato seeds and 5-9 give chili seeds, each 1 in 32; with seedRate 0 nothing
            // drops.
            int roll = world.field_9229.method_43048(8 * total);
            class_1792 dropped = roll < seedRate
                    ? RusticFabricContent.ITEMS.get("tomato_seeds")
                    : roll < seedRate * 2 ? RusticFabricContent.ITEMS.get("chili_pepper_seeds") : null;
            if (dropped != null) {
                class_2248.method_9577(world, pos, new class_1799(dropped));
            }
        });
    }
}
