package rustic.fabric;

import net.minecraft.class_1293;
import net.minecraft.class_161;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import rustic.fabric.registry.RusticStatusEffects;

/**
 * Grants Rustic advancements from server-side game events. Safe no-ops
 * when the named advancement is absent, so a missing datapack entry just skips the grant.
 */
public final class RusticAdvancements {

    private RusticAdvancements() {}

    /** After a beverage is put in a player's inventory: quality grant (0.9+), max-quality wine grant. */
    public static void checkAlcoholInventory(class_3222 player, String fluidId, float quality) {
        // The 0.8999 threshold leaves a margin so a quality meant to be 0.9 but stored slightly
        // below it by float rounding still counts.
        if (quality >= 0.8999F) {
            grant(player, "main/the_good_stuff", "has_quality_beverage");
        }
        // The wine grant needs both conditions; a quality of 0.999 or more on any other fluid
        // gives only the grant above.
        if ("wine".equals(fluidId) && quality >= 0.999F) {
            grant(player, "main/winemaxxing", "has_max_quality_wine");
        }
    }

    /** After inebriation rises: maxed grant at amplifier 3 or above. */
    public static void checkTipsy(class_3222 player) {
        class_1293 tipsy = player.method_6112(RusticStatusEffects.TIPSY);
        if (tipsy != null && tipsy.method_5578() >= 3) {
            grant(player, "main/max_drunk", "has_max_inebriation");
        }
    }

    private static void grant(class_3222 player, String path, String criterion) {
        // A lookup by id; if nothing is registered under it the result is null and the grant is
        // skipped.
        class_161 adv = player.method_5682().method_3851().method_12896(new class_2960("rustic", path));
        if (adv != null) {
            player.method_14236().method_12878(adv, criterion);
        }
    }
}
