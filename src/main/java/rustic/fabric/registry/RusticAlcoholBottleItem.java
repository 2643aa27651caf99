/*
 * Turns a finished drink into effects that depend on the fluid id given at construction and on a
 * quality value stored on the stack. On the server, finishing a drink clamps quality to 0..1,
 * rolls for the tipsy effect in inebriate, then picks a per-drink effect method by fluidId, and
 * checks an advancement for server players. Each drink method splits at quality 0.5: at or above,
 * the player gains food and a benefit that grows with quality; below, the player gets harmful
 * effects, mostly nausea. The same stack quality drives the periodic inventory check and the
 * tooltip colour.
 */
package rustic.fabric.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4081;

import org.jetbrains.annotations.Nullable;

import rustic.fabric.RusticAdvancements;

final class RusticAlcoholBottleItem extends class_1792 {
  /**
   * Selects both the effect branch and the tipsy base chance; an id matching no case still gets
   * the tipsy roll but no drink effect.
   */
  private final String fluidId;

  RusticAlcoholBottleItem(String fluidId, class_1793 settings) {
    super(settings);
    this.fluidId = fluidId;
  }

  @Override
  public class_1799 method_7854() {
    class_1799 stack = super.method_7854();
    // 0.75 is the peak of both curves in inebriate: the duration factor and the chance modifier
    // are both 1 there.
    RusticFluidContainers.setQuality(stack, 0.75F);
    return stack;
  }

  @Override
  public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
    // Effects run only when world.field_9236 is false, so the client never applies them;
    // consumption below still runs on both sides.
    if (!world.field_9236 && user instanceof class_1657 player) {
      // Clamped once here, so every apply method sees 0..1; for example, 1.3 becomes 1.0 and -0.2
      // becomes 0.
      float quality = Math.max(0.0F, Math.min(1.0F, RusticFluidContainers.quality(stack)));
      this.inebriate(world, player, quality);
      applyDrinkEffect(world, player, quality);
      if (player instanceof class_3222 serverPlayer) {
        RusticAdvancements.checkTipsy(serverPlayer);
      }
    }
    // Players with the field_7477 ability flag keep the stack untouched and get no
    // class_1802.field_8469 stack.
    if (user instanceof class_1657 player && player.method_31549().field_7477) {
      return stack;
    }
    stack.method_7934(1);
    // When the last item is drunk, the class_1802.field_8469 stack replaces it in hand; otherwise
    // that item goes into the inventory.
    if (stack.method_7960()) {
      return new class_1799(class_1802.field_8469);
    }
    if (user instanceof class_1657 player) {
      player.method_31548().method_7398(new class_1799(class_1802.field_8469));
    }
    return stack;
  }

  private void applyDrinkEffect(class_1937 world, class_1657 player, float quality) {
    switch (this.fluidId) {
      case "ale" -> applyAle(player, quality);
      case "cider" -> applyCider(player, quality);
      case "iron_wine" -> applyIronWine(player, quality);
      case "mead" -> applyMead(player, quality);
      case "wildberry_wine" -> applyWildberryWine(player, quality);
      case "wine" -> applyWine(player, quality);
      case "ambrosia" -> applyAmbrosia(player, quality);
      default -> {}
    }
  }

  /**
   * Quality 0.75 gives 2 hunger, 3.0 saturation and 1200 + 10800 * 0.5 = 6600 ticks of FULL.
   */
  private static void applyAle(class_1657 player, float quality) {
    if (quality >= 0.5F) {
      player.method_7344().method_7585(2, 4.0F * quality);
      int duration = 1200 + (int) (10800.0F * Math.max(Math.abs((quality - 0.5F) * 2.0F), 0.0F));
      player.method_6092(new class_1293(RusticStatusEffects.FULL, duration));
    } else {
      // The 0.25 floor sets a minimum of 1500 ticks; quality 0.2 gives 6000 * 0.8 = 4800 ticks of
      // both effects.
      int duration = (int) (6000.0F * Math.max(1.0F - quality, 0.25F));
      player.method_6092(new class_1293(class_1294.field_5903, duration));
      player.method_6092(new class_1293(class_1294.field_5916, duration));
    }
  }

  private static void applyCider(class_1657 player, float quality) {
    if (quality >= 0.5F) {
      player.method_7344().method_7585(1, 2.0F * quality);
      int duration = 1200 + (int) (10800.0F * Math.max(Math.abs((quality - 0.5F) * 2.0F), 0.0F));
      player.method_6092(new class_1293(RusticStatusEffects.MAGIC_RESISTANCE, duration));
    } else {
      // Quality 0.4 gives 720 ticks of poison and 3600 ticks of nausea.
      int poison = (int) (1200.0F * Math.max(1.0F - quality, 0.25F));
      player.method_6092(new class_1293(class_1294.field_5899, poison));
      int nausea = (int) (6000.0F * Math.max(1.0F - quality, 0.25F));
      player.method_6092(new class_1293(class_1294.field_5916, nausea));
    }
  }

  private static void applyIronWine(class_1657 player, float quality) {
    if (quality >= 0.5F) {
      player.method_7344().method_7585(1, 2.0F * quality);
      // Quality 1.0 adds 10 absorption; the result is capped at 20 but never lowered, so 15
      // becomes 20 and 25 stays 25.
      float absorption = 10.0F * Math.max((quality - 0.5F) * 2.0F, 0.0F);
      player.method_6073(Math.max(Math.min(player.method_6067() + absorption, 20.0F), player.method_6067()));
    } else {
      // Quality 0.4 gives max(0.2, 0.25) * 10 = 2.5 damage; quality 0 gives 6.
      float damage = 10.0F * Math.max(Math.abs(quality - 0.5F) + 0.1F, 0.25F);
      player.method_5643(player.method_48923().method_48831(), damage);
      int duration = (int) (6000.0F * Math.max(1.0F - quality, 0.25F));
      player.method_6092(new class_1293(class_1294.field_5916, duration));
    }
  }

  private static void applyMead(class_1657 player, float quality) {
    if (quality >= 0.5F) {
      player.method_7344().method_7585(1, 2.0F * quality);
      // Quality 0.75 gives 1200 + 3000 = 4200 ticks of WITHER_WARD.
      int duration = 1200 + (int) (6000.0F * Math.max(Math.abs((quality - 0.5F) * 2.0F), 0.0F));
      player.method_6092(new class_1293(RusticStatusEffects.WITHER_WARD, duration));
    } else {
      // Quality 0.4 gives 480 ticks of wither.
      int wither = (int) (800.0F * Math.max(1.0F - quality, 0.25F));
      player.method_6092(new class_1293(class_1294.field_5920, wither));
      int nausea = (int) (6000.0F * Math.max(1.0F - quality, 0.25F));
      player.method_6092(new class_1293(class_1294.field_5916, nausea));
    }
  }

  private static void applyWildberryWine(class_1657 player, float quality) {
    if (quality >= 0.5F) {
      player.method_7344().method_7585(1, 2.0F * quality);
      // Walks over a copy of the active effects, because re-adding effects inside the loop changes
      // the player's own collection; only beneficial effects below amplifier 2 go up one level and
      // keep their duration.
      for (class_1293 effect : new ArrayList<>(player.method_6026())) {
        if (effect.method_5579().method_18792() == class_4081.field_18271 && effect.method_5578() < 2) {
          player.method_6092(copy(effect, effect.method_5584(), effect.method_5578() + 1));
        }
      }
    } else {
      for (class_1293 effect : new ArrayList<>(player.method_6026())) {
        if (effect.method_5579().method_18792() != class_4081.field_18271) continue;
        // The effect is removed before the weaker copy is added, because adding an effect with a
        // lower amplifier does not replace a stronger active one; effects at amplifier 0 are just
        // removed.
        player.method_6016(effect.method_5579());
        if (effect.method_5578() > 0) {
          player.method_6092(copy(effect, effect.method_5584(), effect.method_5578() - 1));
        }
      }
      int duration = (int) (6000.0F * Math.max(1.0F - quality, 0.25F));
      player.method_6092(new class_1293(class_1294.field_5916, duration));
    }
  }

  private static void applyWine(class_1657 player, float quality) {
    if (quality >= 0.5F) {
      player.method_7344().method_7585(1, 2.0F * quality);
      // Quality 1.0 gives an increase of 3000 ticks; quality 0.5 gives 600.
      int durationIncrease = 600 + (int) (2400.0F * ((quality - 0.5F) * 2.0F));
      for (class_1293 effect : new ArrayList<>(player.method_6026())) {
        if (effect.method_5579().method_18792() != class_4081.field_18271 || effect.method_5584() >= 12_000) {
          continue;
        }
        // Capped at 12000 and never shortened, so 10000 + 3000 becomes 12000.
        int duration = Math.max(Math.min(effect.method_5584() + durationIncrease, 12_000), effect.method_5584());
        player.method_6092(copy(effect, duration, effect.method_5578()));
      }
    } else {
      // Distance from 0.6, not 0.5: quality 0.3 gives 2400 * 0.3 = 720 ticks removed from each
      // beneficial effect, and an effect left at or below 0 is dropped.
      int durationDecrease = (int) (2400.0F * Math.abs(quality - 0.6F));
      for (class_1293 effect : new ArrayList<>(player.method_6026())) {
        if (effect.method_5579().method_18792() != class_4081.field_18271) continue;
        int duration = effect.method_5584() - durationDecrease;
        player.method_6016(effect.method_5579());
        if (duration > 0) {
          player.method_6092(copy(effect, duration, effect.method_5578()));
        }
      }
      // With no 0.25 floor here, quality 0.3 gives 4200 ticks of nausea.
      int nausea = (int) (6000.0F * Math.max(1.0F - quality, 0.0F));
      player.method_6092(new class_1293(class_1294.field_5916, nausea));
    }
  }

  private static void applyAmbrosia(class_1657 player, float quality) {
    if (quality >= 0.5F) {
      player.method_7344().method_7585(2, 2.0F * quality);
      int duration;
      // Near-perfect quality replaces any existing UNDYING with a 999999-tick one; otherwise
      // quality 0.75 gives 6000 + 9000 = 15000 ticks.
      if (quality > 0.99F) {
        duration = 999_999;
        player.method_6016(RusticStatusEffects.UNDYING);
      } else {
        duration = 6000 + (int) (18000.0F * Math.max(Math.abs((quality - 0.5F) * 2.0F), 0.0F));
      }
      player.method_6092(new class_1293(RusticStatusEffects.UNDYING, duration, 0, false, false));
    } else {
      RusticAlcoholStatusLogic.killWithBadAmbrosia(player);
    }
  }

  /**
   * The tipsy duration peaks at 12000 ticks for quality 0.75 (9000 at quality 1.0); below 0.5 it
   * falls from 12000 at quality 0 to 9000 at quality 0.5.
   */
  private void inebriate(class_1937 world, class_1657 player, float quality) {
    int duration;
    if (quality >= 0.5F) {
      duration = (int) (12000.0F * Math.max(1.0F - Math.abs(quality - 0.75F), 0.5F));
    } else {
      duration = (int) (12000.0F * Math.max(1.0F - quality * 0.5F, 0.5F));
    }
    float baseChance = switch (this.fluidId) {
      case "ambrosia" -> 1.0F;
      case "wildberry_wine" -> 0.85F;
      default -> 0.5F;
    };
    float chance = baseChance;
    // Ambrosia keeps a chance of 1.0, and the roll is always below 1, so it always makes the
    // player tipsy; other drinks scale, for example ale at quality 0.25 has 0.5 * 0.665 = 0.3325.
    if (!"ambrosia".equals(this.fluidId)) {
      float modifier = Math.max(Math.min(1.0F - Math.abs(0.67F * (quality - 0.75F)), 1.0F), 0.0F);
      chance *= modifier;
    }
    if (world.field_9229.method_43057() >= chance) {
      return;
    }
    class_1293 existing = player.method_6112(RusticStatusEffects.TIPSY);
    if (existing == null) {
      int amp = "ambrosia".equals(this.fluidId) && quality > 0.99F ? 1 : 0;
      player.method_6092(new class_1293(RusticStatusEffects.TIPSY, duration, amp, false, false));
    } else if (existing.method_5578() < 3) {
      int increment = "ambrosia".equals(this.fluidId) && quality > 0.99F ? 2 : 1;
      int amp = Math.min(existing.method_5578() + increment, 3);
      player.method_6092(
          new class_1293(RusticStatusEffects.TIPSY, Math.max(duration, existing.method_5584()), amp, false, false));
    }
  }

  /**
   * Keeps the source's effect type and its three boolean flags, changing only duration and
   * amplifier.
   */
  private static class_1293 copy(class_1293 source, int duration, int amplifier) {
    return new class_1293(source.method_5579(), duration, amplifier, source.method_5591(), source.method_5581(),
        source.method_5592());
  }

  @Override
  public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    super.method_7888(stack, world, entity, slot, selected);
    // Runs once every 20 world ticks, only for server players; stacks whose quality reads negative
    // are skipped.
    if (!world.field_9236 && entity instanceof class_3222 player && world.method_8510() % 20L == 0L) {
      float quality = RusticFluidContainers.quality(stack);
      if (quality >= 0.0F) {
        RusticAdvancements.checkAlcoholInventory(player, this.fluidId, quality);
      }
    }
  }

  @Override
  public int method_7881(class_1799 stack) {
    return 32;
  }

  @Override
  public class_1839 method_7853(class_1799 stack) {
    return class_1839.field_8946;
  }

  /**
   * Only starts using the item; the effects come when method_7861 runs after the 32-tick use time.
   */
  @Override
  public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
    user.method_6019(hand);
    return class_1271.method_29237(user.method_5998(hand), world.field_9236);
  }

  @Override
  public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip,
      class_1836 context) {
    tooltip
        .add(class_2561.method_43471("tooltip.rustic.drinkable").method_27695(class_124.field_1063, class_124.field_1056));
    float quality = RusticFluidContainers.quality(stack);
    if (quality >= 0.0F) {
      // Shows the clamped quality as a rounded percent (0.756 shows 76), but the colour is chosen
      // from the unclamped value.
      tooltip.add(class_2561.method_43469("tooltip.rustic.quality",
          (Object) Math.round(Math.max(0.0F, Math.min(1.0F, quality)) * 100.0F))
          .method_27692(qualityFormatting(quality)));
    }
  }

  private static class_124 qualityFormatting(float quality) {
    // The 0.89999 and 0.69999 bounds put a quality a hair under 0.9 or 0.7 into the higher band.
    if (quality >= 0.89999F) return class_124.field_1065;
    if (quality >= 0.69999F) return class_124.field_1076;
    if (quality >= 0.5F) return class_124.field_1075;
    if (quality >= 0.35F) return class_124.field_1054;
    if (quality >= 0.2F) return class_124.field_1064;
    return class_124.field_1079;
  }
}
