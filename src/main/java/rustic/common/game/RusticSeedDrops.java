package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

/**
 * Extra drops on block break: grass can drop tomato or chili pepper seeds, and vines can drop a
 * grape stem (optionally only with a whitelisted tool). Rates come from the config. Both starts
 * call it when a player breaks a block.
 */
public final class RusticSeedDrops {
    /**
     * Grass has 10 chances for vanilla wheat seeds, and this mod's seed rates are weighed against
     * that number.
     */
    private static final int VANILLA_WHEAT_WEIGHT = 10;

    private RusticSeedDrops() {
    }

    /**
     * Work happens only on the server with seed drops enabled. Vines are handled first and return
     * early; after that only short and tall grass go on.
     */
    public static void afterBreak(Level level, Player player, BlockPos pos, BlockState state) {
        RusticConfig cfg = RusticSettings.get();
        if (level.isClientSide() || !cfg.enableSeedDrops)
            return;
        if (state.is(Blocks.VINE)) {
            // When no tool is required, any held item or an empty hand counts; when one is, an
            // empty hand is never allowed.
            boolean allowed = !cfg.grapeseedDropsRequireTool;
            // The whitelist holds registry ids in "namespace:path" string form, compared exactly.
            if (!allowed && !player.getMainHandItem().isEmpty()) {
                String toolId = BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem()).toString();
                allowed = cfg.grapeseedToolWhitelist.contains(toolId);
            }
            // The stem drops with a chance of 1 in 10, the same weight reused.
            if (allowed && level.getRandom().nextInt(VANILLA_WHEAT_WEIGHT) == 0)
                Block.popResource(level, pos, new ItemStack(RusticStakeContent.item("grape_stem")));
            return;
        }
        if (!state.is(Blocks.SHORT_GRASS) && !state.is(Blocks.TALL_GRASS))
            return;
        // No seed drops when using shears.
        if (player.getMainHandItem().is(Items.SHEARS))
            return;
        // With a rate of 5, total is 20 and the roll covers 0..159: 0..4 gives tomato, 5..9
        // gives chili, each 5 in 160.
        int seedRate = cfg.seedDropRate;
        int total = VANILLA_WHEAT_WEIGHT + seedRate + seedRate;
        // The bound is 8 times total, so seedDropRate must keep it positive or nextInt throws.
        // With a rate of 0, total is 10 and nothing ever drops.
        int roll = level.getRandom().nextInt(8 * total);
        Item dropped = roll < seedRate ? RusticStakeContent.item("tomato_seeds")
                : roll < seedRate * 2 ? RusticStakeContent.item("chili_pepper_seeds") : null;
        if (dropped != null)
            Block.popResource(level, pos, new ItemStack(dropped));
    }
}
