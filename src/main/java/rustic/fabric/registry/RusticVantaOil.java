/*
 * Keeps a weapon coating in an item's tag and spends it when the holder attacks. setEffect writes
 * the three RusticVanta keys and getEffect reads them back, rejecting an incomplete or invalid
 * set. register hooks AttackEntityCallback so that each server-side hit on a living target reads
 * the coating from the held item, applies or extends its effect on the target, spawns coloured
 * particles and writes back what is left. nextDuration and remainingUses share HIT_DURATION, so
 * remainingUses counts the hits the callback needs to drain a coating.
 */
package rustic.fabric.registry;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2390;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import org.joml.Vector3f;

public final class RusticVantaOil {
    /**
     * Ticks of coating spent by one hit when more than MAX_HIT_DURATION remains.
     */
    static final int HIT_DURATION = 300;
    /**
     * Works out to 300 + 100 = 400, so a remainder of up to 400 ticks is spent in a single hit and
     * a coating never leaves a stub of 100 ticks or less.
     */
    static final int MAX_HIT_DURATION = HIT_DURATION + HIT_DURATION / 3;

    private RusticVantaOil() {}

    /**
     * Returns null when the tag or the effect key is missing, the id does not resolve in the
     * registry, the duration is 0 or less, or the amplifier is negative. A missing duration or
     * amplifier key reads as 0, so a tag with only the effect key also yields null.
     */
    public static class_1293 getEffect(class_1799 stack) {
        if (!stack.method_7985() || !stack.method_7969().method_10545("RusticVantaEffect")) {
            return null;
        }
        class_2960 id = class_2960.method_12829(stack.method_7969().method_10558("RusticVantaEffect"));
        class_1291 effect = id == null ? null : class_7923.field_41174.method_10223(id);
        int duration = stack.method_7969().method_10550("RusticVantaDuration");
        int amplifier = stack.method_7969().method_10550("RusticVantaAmplifier");
        return effect == null || duration <= 0 || amplifier < 0 ? null : new class_1293(effect, duration, amplifier);
    }

    /**
     * A null effect removes all three keys, which is how the attack callback strips a spent
     * coating. If the effect has no registry id, nothing is written and any earlier coating stays
     * in place.
     */
    static void setEffect(class_1799 stack, class_1293 effect) {
        if (effect == null) {
            if (stack.method_7985()) {
                stack.method_7969().method_10551("RusticVantaEffect");
                stack.method_7969().method_10551("RusticVantaDuration");
                stack.method_7969().method_10551("RusticVantaAmplifier");
            }
            return;
        }
        class_2960 id = class_7923.field_41174.method_10221(effect.method_5579());
        if (id != null) {
            class_2487 tag = stack.method_7948();
            tag.method_10582("RusticVantaEffect", id.toString());
            tag.method_10569("RusticVantaDuration", effect.method_5584());
            tag.method_10569("RusticVantaAmplifier", effect.method_5578());
        }
    }

    /**
     * Examples: 450 gives 300, leaving 150 for a second hit; 400 and 350 are returned unchanged,
     * so the whole remainder goes in one hit.
     */
    public static int nextDuration(int total) {
        return total > MAX_HIT_DURATION ? HIT_DURATION : total;
    }

    /**
     * Mirrors the spending in the attack callback. Effects for which method_5561 is true cost one
     * unit per hit, so their duration is itself the hit count.
     */
    public static int remainingUses(class_1293 effect) {
        int duration = effect.method_5584();
        if (duration <= 0) {
            return 0;
        }
        if (effect.method_5579().method_5561()) {
            return duration;
        }
        // Each full block of 300 ticks is one hit. A leftover above 100 needs its own hit, while a
        // leftover of 100 or less is spent together with the last full block by nextDuration.
        // Example: 750 gives 2 blocks and 150 left over, so 3 hits (750→450→150→0). 700 gives 2
        // (700→400→0), and 50 gives 1 because hits is 0.
        int hits = duration / HIT_DURATION;
        int rem = duration % HIT_DURATION;
        if (rem > HIT_DURATION / 3 || hits == 0) {
            hits++;
        }
        return hits;
    }

    static void register() {
        // Every branch returns field_5811, so the attack itself goes ahead unchanged and the
        // coating only adds to it.
        AttackEntityCallback.EVENT.register((player, world, hand, target, hit) -> {
            if (!(target instanceof class_1309 living)) {
                return class_1269.field_5811;
            }
            class_1799 weapon = player.method_5998(hand);
            class_1293 oil = getEffect(weapon);
            // The work runs only when field_9236 is false. That keeps the coating from being spent
            // twice and is what makes the later cast to class_3218 hold.
            if (oil != null && !world.field_9236) {
                class_1291 effect = oil.method_5579();
                // Effects for which method_5561 is true spend one unit per hit. Other effects
                // spend the amount chosen by nextDuration.
                int consume = effect.method_5561() ? 1 : nextDuration(oil.method_5584());
                int apply = consume;
                // How the effect already on the target changes the amount given. With the same
                // amplifier, the remaining time is added on. A lower amplifier is replaced by a
                // fresh effect of apply ticks. A higher amplifier blocks the effect, but the
                // coating is still spent.
                class_1293 active = living.method_6112(effect);
                if (active != null) {
                    // Example: a coating of 600 ticks and a target with the same amplifier and 200
                    // ticks left give consume 300 and apply 500.
                    if (active.method_5578() == oil.method_5578()) {
                        apply += Math.max(0, active.method_5584());
                    } else if (active.method_5578() > oil.method_5578()) {
                        apply = 0;
                    }
                }
                if (apply > 0) {
                    // For these effects, method_5564 is called once at full strength (1.0D), with
                    // the attacker as both source entities, instead of adding a timed effect.
                    if (effect.method_5561()) {
                        effect.method_5564(player, player, living, oil.method_5578(), 1.0D);
                    } else {
                        living.method_6092(new class_1293(effect, apply, oil.method_5578()));
                    }
                    // Particles appear only when something was applied, not when a stronger
                    // existing effect blocked the hit.
                    spawnParticles((class_3218) world, living, effect.method_5556());
                }
                // Reaching 0 or less clears the three tag keys through setEffect(…, null), so
                // getEffect returns null on the next swing.
                int left = oil.method_5584() - consume;
                setEffect(weapon, left > 0 ? new class_1293(effect, left, oil.method_5578()) : null);
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });
    }

    /**
     * Splits the packed colour into 0xRRGGBB channels scaled to 0–1. For example, 0xFF8000 gives r
     * = 1.0, g ≈ 0.502 and b = 0.0.
     */
    private static void spawnParticles(class_3218 world, class_1309 entity, int color) {
        float r = ((color >> 16) & 255) / 255f;
        float g = ((color >> 8) & 255) / 255f;
        float b = (color & 255) / 255f;
        class_2390 particle = new class_2390(new Vector3f(r, g, b), 0.6f);
        // Sends 20 particles spread over 0.4 of the entity's width and height, with a speed of
        // 0.05. The vertical position comes from method_23323(0.5D).
        world.method_14199(particle, entity.method_23317(), entity.method_23323(0.5D),
                entity.method_23321(), 20, entity.method_17681() * 0.4D, entity.method_17682() * 0.4D,
                entity.method_17681() * 0.4D, 0.05D);
    }
}
