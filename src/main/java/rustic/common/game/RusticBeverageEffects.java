/*
 * Applies the result of drinking a beverage, chosen by its id and a quality clamped to 0..1.
 * Brewed drinks first roll for the tipsy effect through inebriate. Each then gives a reward when
 * quality is at least 0.5, or a penalty below that, with strength scaled by how far quality sits
 * from 0.5. Other drinks give fixed food and effects. The private helpers compute durations and
 * wrap the player's effect and food calls.
 */
package rustic.common.game;

import java.util.ArrayList;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Effect and food rules for drinkable items.
 */
public final class RusticBeverageEffects {
    private RusticBeverageEffects() {
    }

    /**
     * Penalty duration is factor × max(1 - q, floor). For example, q = 0.2 with factor 6000 gives
     * 4800 ticks. Callers use it only below q = 0.5, where 1 - q already exceeds the 0.25 floor.
     */
    private static int scaled(float factor, float q, float floor) {
        return (int) (factor * Math.max(1F - q, floor));
    }

    /**
     * Reward duration grows linearly from base at q = 0.5 to base + extra at q = 1. For example, q
     * = 0.75 with 1200 and 10800 gives 1200 + 5400 = 6600 ticks.
     */
    private static int goodDuration(float q, int base, int extra) {
        return base + (int) (extra * Math.max(Math.abs((q - 0.5F) * 2F), 0F));
    }

    private static void effect(Player player, Holder<MobEffect> type, int duration) {
        player.addEffect(new MobEffectInstance(type, duration));
    }

    private static void food(Player player, int hunger, float saturation) {
        player.getFoodData().eat(hunger, saturation);
    }

    /**
     * Builds a replacement instance that keeps the source's effect and its ambient, particle and
     * icon flags, but takes a new duration and amplifier.
     */
    private static MobEffectInstance copy(MobEffectInstance source, int duration, int amplifier) {
        return new MobEffectInstance(source.getEffect(), duration, amplifier, source.isAmbient(),
                source.isVisible(), source.showIcon());
    }

    public static void drink(Player player, Level level, String id, float quality) {
        // A quality of 1.3 is treated as 1, so rewards stop at base + extra.
        float q = Math.clamp(quality, 0F, 1F);
        if (RusticFluidCatalog.brew(id)) {
            // Tipsiness is rolled before the drink-specific effects. The return after this switch
            // keeps brewed ids out of the juice branches below.
            inebriate(player, level, id, q);
            switch (id) {
                case "ale" -> {
                    if (q >= 0.5F) {
                        food(player, 2, 4F * q);
                        effect(player, RusticEffects.full(), goodDuration(q, 1200, 10800));
                    } else {
                        int d = scaled(6000F, q, 0.25F);
                        effect(player, MobEffects.HUNGER, d);
                        effect(player, MobEffects.NAUSEA, d);
                    }
                }
                case "mead" -> {
                    if (q >= 0.5F) {
                        food(player, 1, 2F * q);
                        effect(player, RusticEffects.witherWard(), goodDuration(q, 1200, 6000));
                    } else {
                        effect(player, MobEffects.WITHER, scaled(800F, q, 0.25F));
                        effect(player, MobEffects.NAUSEA, scaled(6000F, q, 0.25F));
                    }
                }
                case "iron_wine" -> {
                    if (q >= 0.5F) {
                        food(player, 1, 2F * q);
                        // The absorption bonus is 0 at q = 0.5 and 10 at q = 1.
                        float add = 10F * Math.max((q - 0.5F) * 2F, 0F);
                        // The total is capped at 20, but the outer max never lowers absorption the
                        // player already has. For example, 15 plus 10 becomes 20, while 24 stays
                        // 24.
                        player.setAbsorptionAmount(Math.max(Math.min(player.getAbsorptionAmount() + add, 20F),
                                player.getAbsorptionAmount()));
                    } else {
                        // Damage is 10 × max(|q - 0.5| + 0.1, 0.25). So q = 0.3 deals 3, and q =
                        // 0.45 deals 2.5.
                        player.hurt(level.damageSources().magic(), 10F * Math.max(Math.abs(q - 0.5F) + 0.1F, 0.25F));
                        effect(player, MobEffects.NAUSEA, scaled(6000F, q, 0.25F));
                    }
                }
                case "cider" -> {
                    if (q >= 0.5F) {
                        food(player, 1, 2F * q);
                        effect(player, RusticEffects.magicResistance(), goodDuration(q, 1200, 10800));
                    } else {
                        effect(player, MobEffects.POISON, scaled(1200F, q, 0.25F));
                        effect(player, MobEffects.NAUSEA, scaled(6000F, q, 0.25F));
                    }
                }
                case "ambrosia" -> {
                    if (q >= 0.5F) {
                        food(player, 2, 2F * q);
                        // Above 0.99 the undying effect lasts 999999 ticks, instead of the usual
                        // 6000 to 24000.
                        int duration = q > 0.99F ? 999999 : goodDuration(q, 6000, 18000);
                        // Removing first lets the new amplifier-0 instance take over, even when an
                        // undying instance with a higher amplifier is active.
                        if (q > 0.99F) {
                            player.removeEffect(RusticEffects.undying());
                        }
                        player.addEffect(new MobEffectInstance(RusticEffects.undying(), duration, 0, false, false));
                    } else {
                        // Poor ambrosia deals the largest possible float as magic damage.
                        player.hurt(level.damageSources().magic(), Float.MAX_VALUE);
                    }
                }
                case "wildberry_wine" -> {
                    if (q >= 0.5F) {
                        food(player, 1, 2F * q);
                        // The loop walks a copy because addEffect changes the live effect
                        // collection during iteration. Beneficial effects below amplifier 2 go up
                        // one level, so repeated drinks stop at amplifier 2.
                        for (MobEffectInstance e : new ArrayList<>(player.getActiveEffects())) {
                            if (e.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL && e.getAmplifier() < 2) {
                                player.addEffect(copy(e, e.getDuration(), e.getAmplifier() + 1));
                            }
                        }
                    } else {
                        // Each beneficial effect is removed and, unless already at amplifier 0,
                        // re-added one level lower with its remaining duration. Effects at
                        // amplifier 0 are simply lost.
                        for (MobEffectInstance e : new ArrayList<>(player.getActiveEffects())) {
                            if (e.getEffect().value().getCategory() != MobEffectCategory.BENEFICIAL) {
                                continue;
                            }
                            player.removeEffect(e.getEffect());
                            if (e.getAmplifier() > 0) {
                                player.addEffect(copy(e, e.getDuration(), e.getAmplifier() - 1));
                            }
                        }
                        effect(player, MobEffects.NAUSEA, scaled(6000F, q, 0.25F));
                    }
                }
                case "wine" -> {
                    if (q >= 0.5F) {
                        food(player, 1, 2F * q);
                        // The extension grows from 600 ticks at q = 0.5 to 3000 at q = 1. For
                        // example, q = 0.75 adds 1800, and the result is capped at 12000 ticks.
                        int increment = 600 + (int) (2400F * ((q - 0.5F) * 2F));
                        for (MobEffectInstance e : new ArrayList<>(player.getActiveEffects())) {
                            if (e.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL && e.getDuration() < 12000) {
                                player.addEffect(copy(e, Math.min(e.getDuration() + increment, 12000), e.getAmplifier()));
                            }
                        }
                    } else {
                        // The cut is 2400 × |q - 0.6|, for example 960 ticks at q = 0.2. Effects
                        // with that many ticks or fewer are removed rather than re-added.
                        int reduction = (int) (2400F * Math.abs(q - 0.6F));
                        for (MobEffectInstance e : new ArrayList<>(player.getActiveEffects())) {
                            if (e.getEffect().value().getCategory() != MobEffectCategory.BENEFICIAL) {
                                continue;
                            }
                            player.removeEffect(e.getEffect());
                            if (e.getDuration() > reduction) {
                                player.addEffect(copy(e, e.getDuration() - reduction, e.getAmplifier()));
                            }
                        }
                        effect(player, MobEffects.NAUSEA, (int) (6000F * Math.max(1F - q, 0F)));
                    }
                }
                default -> {
                }
            }
            return;
        }
        switch (id) {
            case "ironberry_juice" -> {
                food(player, 1, 0.8F);
                // Fullmetal stacks: each drink adds 600 ticks to whatever remains, so 300 left
                // becomes 900.
                MobEffectInstance old = player.getEffect(RusticEffects.fullmetal());
                player.addEffect(new MobEffectInstance(RusticEffects.fullmetal(),
                        600 + (old == null ? 0 : old.getDuration()), 0, false, true));
            }
            case "wildberry_juice" -> {
                food(player, 1, 1F);
                // The regeneration and poison rolls are independent, so one drink can give both,
                // either or neither.
                if (level.getRandom().nextFloat() < 0.2F) {
                    effect(player, MobEffects.REGENERATION, 75);
                }
                if (level.getRandom().nextFloat() < 0.1F) {
                    effect(player, MobEffects.POISON, 200);
                }
            }
            case "grape_juice" -> food(player, 1, 0.9F);
            case "apple_juice" -> food(player, 1, 1.2F);
            case "ale_wort" -> {
                food(player, 1, 2F);
                player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 400, 1));
            }
            case "golden_apple_juice" -> {
                food(player, 3, 1.8F);
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 400, 1));
                effect(player, MobEffects.RESISTANCE, 6000);
                effect(player, MobEffects.FIRE_RESISTANCE, 6000);
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 3));
            }
            case "honey" -> {
                food(player, 3, 0.4F);
                if (level.getRandom().nextFloat() < 0.6F) {
                    effect(player, MobEffects.REGENERATION, 75);
                }
            }
            case "olive_oil" -> {
                food(player, 1, 0.4F);
                player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 600, 1));
            }
            case "vanta_oil" -> {
                food(player, 1, 0.4F);
                effect(player, MobEffects.BLINDNESS, 600);
            }
            default -> {
            }
        }
    }

    private static void inebriate(Player player, Level level, String id, float q) {
        // Tipsy duration peaks at 12000 ticks for q = 0.75 and falls to 9000 at q = 1. For low
        // quality it rises as q drops, for example 10800 at q = 0.2. Both branches stay between
        // 9000 and 12000 ticks.
        int duration = q >= 0.5F
                ? (int) (12000F * Math.max(1F - Math.abs(q - 0.75F), 0.5F))
                : (int) (12000F * Math.max(1F - q * 0.5F, 0.5F));
        float base = switch (id) {
            case "ambrosia" -> 1F;
            case "wildberry_wine" -> 0.85F;
            default -> 0.5F;
        };
        // Ambrosia gets a chance of 1, so nextFloat always passes. Other brews scale their base by
        // closeness to 0.75; for example, wine at q = 0.25 gets 0.5 × (1 - 0.335) ≈ 0.33.
        float chance = "ambrosia".equals(id)
                ? base
                : base * Math.clamp(1F - Math.abs(0.67F * (q - 0.75F)), 0F, 1F);
        if (level.getRandom().nextFloat() >= chance) {
            return;
        }
        MobEffectInstance old = player.getEffect(RusticEffects.tipsy());
        // A perfect ambrosia starts tipsy at amplifier 1, or raises an existing tipsy by 2 instead
        // of 1.
        int perfect = "ambrosia".equals(id) && q > 0.99F ? 1 : 0;
        if (old == null) {
            player.addEffect(new MobEffectInstance(RusticEffects.tipsy(), duration, perfect, false, false));
        } else if (old.getAmplifier() < 3) {
            int amplifier = Math.min(old.getAmplifier() + (perfect == 1 ? 2 : 1), 3);
            player.addEffect(new MobEffectInstance(RusticEffects.tipsy(),
                    Math.max(duration, old.getDuration()), amplifier, false, false));
        }
    }
}
