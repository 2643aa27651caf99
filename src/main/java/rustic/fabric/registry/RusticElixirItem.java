/*
 * Defines a drinkable elixir item whose effect, duration and amplifier are stored in the stack's
 * NBT under the RusticEffect, RusticDuration and RusticAmplifier keys. create writes those keys.
 * The name, tooltip and drink handlers each read them back and resolve the effect id through the
 * status effect registry. When the id is missing or unknown they fall back to plain item
 * behaviour. Drinking starts on use and lasts 24 ticks; on the server it then applies the effect,
 * uses up one elixir and hands back a bottle, except to creative players.
 */
package rustic.fabric.registry;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

final class RusticElixirItem extends class_1792 {
    RusticElixirItem(class_1792.class_1793 settings) {
        // Elixir stacks are capped at 16 items.
        super(settings.method_7889(16));
    }

    /**
     * The tags are written only when the effect has a registry id; otherwise the stack comes back
     * untagged and shows and behaves as the plain item.
     */
    static class_1799 create(class_1291 effect, int duration, int amplifier) {
        class_1799 stack = new class_1799(RusticFabricContent.ITEMS.get("elixir"));
        class_2960 id = class_7923.field_41174.method_10221(effect);
        if (id != null) {
            stack.method_7948().method_10582("RusticEffect", id.toString());
            stack.method_7948().method_10569("RusticDuration", duration);
            stack.method_7948().method_10569("RusticAmplifier", amplifier);
        }
        return stack;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // An untagged stack, or a tag that names no registered effect, keeps the default item
        // name; otherwise the name is the prefix translation followed by the effect's name.
        if (stack.method_7985()) {
            class_2960 id = class_2960.method_12829(stack.method_7969().method_10558("RusticEffect"));
            class_1291 effect = id == null ? null : class_7923.field_41174.method_10223(id);
            if (effect != null) {
                return class_2561.method_43471("rustic.elixir.prefix").method_10852(effect.method_5560());
            }
        }
        return super.method_7864(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        if (stack.method_7985()) {
            class_2960 id = class_2960.method_12829(stack.method_7969().method_10558("RusticEffect"));
            class_1291 effect = id == null ? null : class_7923.field_41174.method_10223(id);
            if (effect != null) {
                int amp = stack.method_7969().method_10550("RusticAmplifier");
                int duration = stack.method_7969().method_10550("RusticDuration");
                class_2561 effectName = effect.method_5560();
                // Amplifier 0 adds no potency suffix; amplifier 1 looks up potion.potency.1, which
                // is the level II numeral.
                if (amp > 0) {
                    effectName = class_2561.method_43469("potion.withAmplifier", effectName, class_2561.method_43471("potion.potency." + amp));
                }
                // Durations are in ticks at 20 per second: 3600 gives 180 seconds, printed as
                // 3:00, and 900 prints as 0:45. Instant effects and non-positive durations show no
                // time.
                if (!effect.method_5561() && duration > 0) {
                    int seconds = duration / 20;
                    effectName = class_2561.method_43469("potion.withDuration", effectName,
                            String.format("%d:%02d", seconds / 60, seconds % 60));
                }
                tooltip.add(effectName.method_27661().method_27692(class_124.field_1078));
            }
        }
        super.method_7851(stack, world, tooltip, context);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Effects are applied only on the server. An instant effect fires once with the user as
        // source, attacker and target; any other effect is added as a timed instance.
        if (!world.field_9236 && stack.method_7985()) {
            class_2960 id = class_2960.method_12829(stack.method_7969().method_10558("RusticEffect"));
            class_1291 effect = id == null ? null : class_7923.field_41174.method_10223(id);
            if (effect != null) {
                int amp = stack.method_7969().method_10550("RusticAmplifier");
                if (effect.method_5561()) {
                    effect.method_5564(user, user, user, amp, 1.0D);
                } else {
                    user.method_6092(new class_1293(effect, stack.method_7969().method_10550("RusticDuration"), amp));
                }
            }
        }
        // Creative players keep the stack untouched, so they get no bottle either.
        if (user instanceof class_1657 player && player.method_31549().field_7477) {
            return stack;
        }
        stack.method_7934(1);
        // When the last elixir is drunk, the bottle replaces the stack in hand. Otherwise a player
        // gets the bottle in the inventory or dropped at their feet, and non-player users get
        // none.
        if (stack.method_7960()) {
            return new class_1799(class_1802.field_8469);
        }
        if (user instanceof class_1657 player) {
            player.method_31548().method_7398(new class_1799(class_1802.field_8469));
        }
        return stack;
    }

    @Override
    public int method_7881(class_1799 stack) {
        // Drinking takes 24 ticks.
        return 24;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only starts the use action; the finish handler above runs once the use time completes.
        // The swing flag follows the client side.
        user.method_6019(hand);
        return class_1271.method_29237(user.method_5998(hand), world.field_9236);
    }
}
