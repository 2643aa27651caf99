package rustic.common.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

/**
 * The field of view of a player with Fullmetal: speed no longer changes it, only the bow zoom does.
 */
public final class RusticFullmetalFov {
    private RusticFullmetalFov() {
    }

    /**
     * Replaces the game's modifier instead of scaling it, so every other change, such as speed
     * effects, is dropped: the result starts from 1.0.
     */
    public static float modifier(Player player) {
        // Ignore speed-based FOV changes, keeping only the bow zoom
        float fov = 1.0F;
        // Only a drawn bow zooms. Any other item in use, such as a crossbow, leaves fov at 1.0.
        if (player.isUsingItem() && player.getUseItem().is(Items.BOW)) {
            // Bow draw time in ticks is mapped to a 0 to 1 value: below 1 it is squared and at 1
            // or above it is capped. For example, 10 ticks give 0.5, squared 0.25, so fov is
            // 0.9625 (a 3.75% zoom); from 20 upward fov stays at 0.85.
            float use = player.getTicksUsingItem() / 20.0F;
            if (use > 1.0F) use = 1.0F; else use *= use;
            fov *= 1.0F - use * 0.15F;
        }
        // The result always lies between 0.85 and 1.0.
        return fov;
    }
}
