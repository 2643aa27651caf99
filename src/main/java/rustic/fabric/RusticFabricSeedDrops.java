package rustic.fabric;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

import rustic.common.game.RusticSeedDrops;

/**
 * Extra drops on block break: grass can drop tomato or chili pepper seeds, and vines can drop a
 * grape stem (optionally only with a whitelisted tool), as RusticSeedDrops decides.
 */
public final class RusticFabricSeedDrops {
    /**
     * Only static registration; no instances.
     */
    private RusticFabricSeedDrops() {
    }

    public static void register() {
        // AFTER runs once the block is already broken. The block entity argument is not passed on.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> RusticSeedDrops.afterBreak(level, player, pos, state));
    }
}
