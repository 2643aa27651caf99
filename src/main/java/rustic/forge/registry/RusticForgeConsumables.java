/*
 * Defines the consumable item types and the static helpers they share. Several Item subclasses
 * override m_8105_ and m_5922_; each m_5922_ override calls the parent first and adds effects,
 * damage or hunger only when level.f_46443_ is false. DrinkableFluidBottleItem picks its effects
 * by matching the fluidId string. AlcoholBottleItem reads a stored quality from
 * RusticForgeFluidContainers, clamps it, makes a tipsy roll, applies the effects for that drink
 * and then checks advancements. Both bottle types finish through finishBottle, and the advancement
 * helpers look up entries under the "rustic" namespace and grant one criterion each.
 */
package rustic.forge.registry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Consumable items: fast food, olives, ironberries, peppers, tomatoes, the simple drinkable
 * fluid bottles and the quality-scaled alcohol bottles.
 */
public final class RusticForgeConsumables {
  /**
   * Not meant to be instantiated; the class only holds nested item types and static helpers.
   */
  private RusticForgeConsumables() {
  }

  // ======================================================================
  //  Item subclasses
  // ======================================================================

  public static class FastFoodItem extends Item {
    public FastFoodItem(Properties properties) {
      super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
      // A fixed value for every stack; OlivesItem returns 24 and the bottle items 32 from the same
      // override.
      return 16;
    }
  }

  public static final class OlivesItem extends Item {
    public OlivesItem(Properties properties) {
      super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
      return 24;
    }
  }

  public static final class IronberriesItem extends Item {
    private static final int FULLMETAL_EXTENSION = 300; // 15 seconds

    public IronberriesItem(Properties properties) {
      super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
      return 16;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
      // The parent call runs first, and its returned stack is what this method returns; the effect
      // added below does not change it.
      ItemStack result = super.m_5922_(stack, level, user);
      if (!level.f_46443_) {
        MobEffectInstance current = user.m_21124_(RusticForgeStatusEffects.FULLMETAL.get());
        // Extends rather than replaces: if the current instance reports 200 from m_19557_, the new
        // one gets 300 + 200 = 500; with no current instance it gets 300.
        int duration = FULLMETAL_EXTENSION + (current == null ? 0 : current.m_19557_());
        user.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.FULLMETAL.get(), duration, 0, false, true));
      }
      return result;
    }
  }

  public static final class ChiliPepperItem extends Item {
    public ChiliPepperItem(Properties properties) {
      super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
      ItemStack result = super.m_5922_(stack, level, user);
      if (!level.f_46443_) {
        // The effect is added every time, whatever the random draw below gives.
        user.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 400));
        // The 1.0 damage happens only when m_188503_(24) yields 0, so it happens on only some
        // uses.
        if (user.m_217043_().m_188503_(24) == 0) {
          user.m_6469_(level.m_269111_().m_269549_(), 1.0F);
        }
      }
      return result;
    }
  }

  public static final class GhostPepperItem extends Item {
    public GhostPepperItem(Properties properties) {
      super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
      ItemStack result = super.m_5922_(stack, level, user);
      if (!level.f_46443_) {
        // Damage comes before the FIRE_POWER effect, with the same damage source as
        // ChiliPepperItem but 2.0 instead of 1.0 and no random check.
        user.m_6469_(level.m_269111_().m_269549_(), 2.0F);
        user.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.FIRE_POWER.get(), 1200, 0));
      }
      return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
      // Adds one translated line in yellow italic; the parent is not called, so this is the only
      // line this override adds.
      tooltip.add(Component.m_237115_("tooltip.rustic.ghost_pepper")
          .m_130944_(ChatFormatting.YELLOW, ChatFormatting.ITALIC));
    }
  }

  public static final class TomatoItem extends Item {
    public TomatoItem(Properties properties) {
      super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
      ItemStack stack = player.m_21120_(hand);
      // When m_6144_ is false the parent behaviour runs unchanged; only the other case throws a
      // tomato.
      if (!player.m_6144_()) {
        return super.m_7203_(level, player, hand);
      }
      // With f_35937_ set on the player's abilities the stack is not shrunk, but the throw still
      // happens.
      if (!player.m_150110_().f_35937_) {
        stack.m_41774_(1);
      }
      // The sound plays whatever the value of level.f_46443_; its pitch is 0.4 / (r * 0.4 + 0.8),
      // so r = 0.5 from m_188501_ gives 0.4 / 1.0 = 0.4.
      level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
          SoundEvents.f_12473_, SoundSource.NEUTRAL, 0.5F, 0.4F / (player.m_217043_().m_188501_() * 0.4F + 0.8F));
      // The entity is created and added only when level.f_46443_ is false, so the throw happens
      // once.
      if (!level.f_46443_) {
        RusticForgeEntities.TomatoEntity tomato = new RusticForgeEntities.TomatoEntity(level, player);
        tomato.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
        level.m_7967_(tomato);
      }
      player.m_36246_(Stats.f_12982_.m_12902_(this));
      // The held stack, already shrunk unless f_35937_ was set, goes back with level.f_46443_ as
      // the flag.
      return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
  }

  /** Simple (non-quality) drinkable fluid bottle: olive oil, honey, juices, ale wort, vanta oil. */
  public static class DrinkableFluidBottleItem extends Item {
    /**
     * Chooses the branch in applyDrink, and for alcohol also in applyAlcohol and the tipsy chance;
     * an unmatched string falls to default and adds nothing.
     */
    protected final String fluidId;

    public DrinkableFluidBottleItem(String fluidId, Properties properties) {
      // m_41487_(1) is applied to the properties before the parent sees them, for every subclass,
      // alcohol included.
      super(properties.m_41487_(1));
      this.fluidId = fluidId;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
      // Effects need both f_46443_ false and a Player user; any other LivingEntity still gets the
      // stack handling in finishBottle.
      if (!level.f_46443_ && user instanceof Player player) {
        applyDrink(player, level);
      }
      return finishBottle(stack, user);
    }

    protected void applyDrink(Player player, Level level) {
      switch (fluidId) {
        case "olive_oil" -> {
          player.m_36324_().m_38707_(1, 0.4F);
          player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 600, 1));
        }
        case "ironberry_juice" -> {
          player.m_36324_().m_38707_(1, 0.8F);
          // Same stacking rule as IronberriesItem, with 600 added: 400 remaining becomes 1000.
          int add = 600;
          MobEffectInstance old = player.m_21124_(RusticForgeStatusEffects.FULLMETAL.get());
          player.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.FULLMETAL.get(),
              old == null ? add : old.m_19557_() + add, 0, false, true));
        }
        case "wildberry_juice" -> {
          player.m_36324_().m_38707_(1, 1.0F);
          // Two separate draws from level.f_46441_, so both effects, one of them or neither may be
          // added.
          if (level.f_46441_.m_188501_() < 0.2F) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 75));
          }
          if (level.f_46441_.m_188501_() < 0.1F) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
          }
        }
        case "grape_juice" -> player.m_36324_().m_38707_(1, 0.9F);
        case "apple_juice" -> player.m_36324_().m_38707_(1, 1.2F);
        case "ale_wort" -> {
          player.m_36324_().m_38707_(1, 2.0F);
          player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 400, 1));
        }
        case "honey" -> {
          player.m_36324_().m_38707_(3, 0.4F);
          // Unlike the wildberry branch, only one draw is made here, against a higher threshold of
          // 0.6.
          if (level.f_46441_.m_188501_() < 0.6F) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 75));
          }
        }
        case "golden_apple_juice" -> {
          // All four effects are added every time, with no random check.
          player.m_36324_().m_38707_(3, 1.8F);
          player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400, 1));
          player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 6000, 0));
          player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 6000, 0));
          player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 2400, 3));
        }
        case "vanta_oil" -> {
          player.m_36324_().m_38707_(1, 0.4F);
          player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 600, 0));
        }
        default -> {
          // unknown fluid: no effect
        }
      }
    }

    @Override
    public int m_8105_(ItemStack stack) {
      return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
      return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
      // m_6672_ is called for the hand every time; the effects come only later, from m_5922_.
      player.m_6672_(hand);
      return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
      // Only golden_apple_juice changes rarity; every other fluid keeps the parent's result.
      if ("golden_apple_juice".equals(fluidId)) {
        return Rarity.EPIC;
      }
      return super.m_41460_(stack);
    }
  }

  /** Quality-scaled alcohol bottle; the default stack has quality 0.75. */
  public static final class AlcoholBottleItem extends DrinkableFluidBottleItem {
    public AlcoholBottleItem(String fluidId, Properties properties) {
      super(fluidId, properties);
    }

    @Override
    public ItemStack m_7968_() {
      ItemStack stack = super.m_7968_();
      // Every stack from m_7968_ carries quality 0.75.
      RusticForgeFluidContainers.setQuality(stack, 0.75F);
      return stack;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
      if (!level.f_46443_ && user instanceof Player player) {
        // Clamped once here, so inebriate and applyAlcohol both see a value in 0..1; a stored 1.3
        // becomes 1.0.
        float quality = clampQuality(RusticForgeFluidContainers.quality(stack));
        // The tipsy roll runs before the drink's own effects, and checkTipsy runs last, so it sees
        // any amplifier just raised.
        inebriate(level, player, quality);
        applyAlcohol(player, level, quality);
        if (player instanceof ServerPlayer serverPlayer) {
          checkTipsy(serverPlayer);
        }
      }
      return finishBottle(stack, user);
    }

    private void applyAlcohol(Player player, Level level, float quality) {
      switch (fluidId) {
        case "ale" -> applyAle(player, quality);
        case "cider" -> applyCider(player, quality);
        case "iron_wine" -> applyIronWine(player, quality);
        case "mead" -> applyMead(player, quality);
        case "wildberry_wine" -> applyWildberryWine(player, quality);
        case "wine" -> applyWine(player, quality);
        case "ambrosia" -> applyAmbrosia(player, quality);
        default -> {
          // unknown alcohol: no quality effects
        }
      }
    }

    private static void applyAle(Player player, float quality) {
      if (quality >= 0.5F) {
        player.m_36324_().m_38707_(2, 4.0F * quality);
        // At 0.5 the duration is 1200, at 0.75 it is 1200 + 10800 * 0.5 = 6600, and at 1.0 it is
        // 12000.
        int duration = 1200 + (int) (10800.0F * Math.max(Math.abs((quality - 0.5F) * 2.0F), 0.0F));
        player.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.FULL.get(), duration));
      } else {
        // In this branch 1 - quality stays above 0.5, so the 0.25 floor is never reached: quality
        // 0.2 gives 4800 and 0 gives 6000.
        int duration = (int) (6000.0F * Math.max(1.0F - quality, 0.25F));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, duration));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration));
      }
    }

    private static void applyCider(Player player, float quality) {
      if (quality >= 0.5F) {
        player.m_36324_().m_38707_(1, 2.0F * quality);
        int duration = 1200 + (int) (10800.0F * Math.max(Math.abs((quality - 0.5F) * 2.0F), 0.0F));
        player.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.MAGIC_RESISTANCE.get(), duration));
      } else {
        // Both durations scale by 1 - quality; at 0.3 they are 840 and 4200.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, (int) (1200.0F * Math.max(1.0F - quality, 0.25F))));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, (int) (6000.0F * Math.max(1.0F - quality, 0.25F))));
      }
    }

    private static void applyIronWine(Player player, float quality) {
      if (quality >= 0.5F) {
        player.m_36324_().m_38707_(1, 2.0F * quality);
        // Scales from 0 at quality 0.5 to 10 at 1.0; at 0.75 it is 5.
        float absorption = 10.0F * Math.max((quality - 0.5F) * 2.0F, 0.0F);
        // The sum is capped at 20 but can never drop below the current value: 18 + 5 gives 20, and
        // a current 25 stays 25.
        player.m_7911_(Math.max(Math.min(player.m_6103_() + absorption, 20.0F), player.m_6103_()));
      } else {
        // Damage is 10 * max(|q - 0.5| + 0.1, 0.25): quality 0.4 gives 0.2, raised to 0.25, so
        // 2.5; quality 0 gives 6.0.
        player.m_6469_(player.m_269291_().m_269425_(), 10.0F * Math.max(Math.abs(quality - 0.5F) + 0.1F, 0.25F));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, (int) (6000.0F * Math.max(1.0F - quality, 0.25F))));
      }
    }

    private static void applyMead(Player player, float quality) {
      if (quality >= 0.5F) {
        player.m_36324_().m_38707_(1, 2.0F * quality);
        // Uses a 6000 range instead of 10800, so quality 1.0 gives 7200.
        int duration = 1200 + (int) (6000.0F * Math.max(Math.abs((quality - 0.5F) * 2.0F), 0.0F));
        player.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.WITHER_WARD.get(), duration));
      } else {
        // Quality 0.25 gives 800 * 0.75 = 600.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, (int) (800.0F * Math.max(1.0F - quality, 0.25F))));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, (int) (6000.0F * Math.max(1.0F - quality, 0.25F))));
      }
    }

    private static void applyWildberryWine(Player player, float quality) {
      if (quality >= 0.5F) {
        player.m_36324_().m_38707_(1, 2.0F * quality);
        // A copy of the list is iterated because m_7292_ changes the active effects; each
        // beneficial effect below amplifier 2 rises by one, so 2 is the highest this can reach.
        for (MobEffectInstance effect : new ArrayList<>(player.m_21220_())) {
          if (effect.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL && effect.m_19564_() < 2) {
            player.m_7292_(copy(effect, effect.m_19557_(), effect.m_19564_() + 1));
          }
        }
      } else {
        // Non-beneficial effects are left alone; beneficial ones are removed and then put back one
        // amplifier lower.
        for (MobEffectInstance effect : new ArrayList<>(player.m_21220_())) {
          if (effect.m_19544_().m_19483_() != MobEffectCategory.BENEFICIAL) {
            continue;
          }
          player.m_21195_(effect.m_19544_());
          // An effect at amplifier 0 is removed and not put back.
          if (effect.m_19564_() > 0) {
            player.m_7292_(copy(effect, effect.m_19557_(), effect.m_19564_() - 1));
          }
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, (int) (6000.0F * Math.max(1.0F - quality, 0.25F))));
      }
    }

    private static void applyWine(Player player, float quality) {
      if (quality >= 0.5F) {
        player.m_36324_().m_38707_(1, 2.0F * quality);
        // At quality 0.75 the added time is 600 + 1200 = 1800; at 1.0 it is 3000.
        int add = 600 + (int) (2400.0F * ((quality - 0.5F) * 2.0F));
        // Iterate a snapshot, since re-applying an effect with the extended duration
        // changes the player's active effects.
        for (MobEffectInstance effect : new ArrayList<>(player.m_21220_())) {
          if (effect.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL && effect.m_19557_() < 12000) {
            // Capped at 12000 and never shortened: 11000 + 1800 becomes 12000.
            int duration = Math.max(Math.min(effect.m_19557_() + add, 12000), effect.m_19557_());
            player.m_7292_(copy(effect, duration, effect.m_19564_()));
          }
        }
      } else {
        // Below 0.5, |quality - 0.6| is over 0.1, so at least 240 is removed; quality 0.3 removes
        // 720, and 0 removes 1440.
        int remove = (int) (2400.0F * Math.abs(quality - 0.6F));
        for (MobEffectInstance effect : new ArrayList<>(player.m_21220_())) {
          if (effect.m_19544_().m_19483_() != MobEffectCategory.BENEFICIAL) {
            continue;
          }
          // An effect with 500 left, when 720 is removed, ends up with no copy put back.
          int duration = effect.m_19557_() - remove;
          player.m_21195_(effect.m_19544_());
          if (duration > 0) {
            player.m_7292_(copy(effect, duration, effect.m_19564_()));
          }
        }
        // This branch floors at 0.0, not 0.25; quality 0.3 gives 4200.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, (int) (6000.0F * Math.max(1.0F - quality, 0.0F))));
      }
    }

    private static void applyAmbrosia(Player player, float quality) {
      if (quality >= 0.5F) {
        player.m_36324_().m_38707_(2, 2.0F * quality);
        final int duration;
        // Above 0.99 the duration is fixed at 999999, and any UNDYING already present is removed
        // first, so the new instance takes its place.
        if (quality > 0.99F) {
          duration = 999999;
          player.m_21195_(RusticForgeStatusEffects.UNDYING.get());
        } else {
          // Quality 0.75 gives 6000 + 9000 = 15000; quality 0.5 gives 6000.
          duration = 6000 + (int) (18000.0F * Math.max(Math.abs((quality - 0.5F) * 2.0F), 0.0F));
        }
        player.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.UNDYING.get(), duration, 0, false, false));
      } else {
        // Every ambrosia under 0.5 ends in killWithBadAmbrosia.
        killWithBadAmbrosia(player);
      }
    }

    private void inebriate(Level level, Player player, float quality) {
      // After clamping, the 0.5 floors are never reached: 0.75 gives 12000, 1.0 and 0.5 give 9000,
      // 0.2 gives 10800, and 0 gives 12000.
      int duration = quality >= 0.5F
          ? (int) (12000.0F * Math.max(1.0F - Math.abs(quality - 0.75F), 0.5F))
          : (int) (12000.0F * Math.max(1.0F - quality * 0.5F, 0.5F));
      float chance = switch (fluidId) {
        case "wildberry_wine" -> 0.85F;
        case "ambrosia" -> 1.0F;
        default -> 0.5F;
      };
      if (!"ambrosia".equals(fluidId)) {
        // The scale is 1 at 0.75 and falls away on both sides: wine at quality 0 gets 0.5 *
        // 0.4975, about 0.249, and at 1.0 about 0.416; ambrosia keeps 1.0.
        chance *= Math.max(Math.min(1.0F - Math.abs(0.67F * (quality - 0.75F)), 1.0F), 0.0F);
      }
      // The roll fails when the draw is at or above the chance.
      if (level.f_46441_.m_188501_() >= chance) {
        return;
      }
      MobEffectInstance old = player.m_21124_(RusticForgeStatusEffects.TIPSY.get());
      if (old == null) {
        // A first TIPSY starts at amplifier 0, or at 1 for ambrosia above 0.99.
        int amp = "ambrosia".equals(fluidId) && quality > 0.99F ? 1 : 0;
        player.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.TIPSY.get(), duration, amp, false, false));
      } else if (old.m_19564_() < 3) {
        int increment = "ambrosia".equals(fluidId) && quality > 0.99F ? 2 : 1;
        // Keeps the longer duration and caps the level at 3: amplifier 2 with increment 2 gives 3.
        player.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.TIPSY.get(),
            Math.max(duration, old.m_19557_()), Math.min(old.m_19564_() + increment, 3), false, false));
      }
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
      super.m_6883_(stack, level, entity, slot, selected);
      // Runs only for a ServerPlayer when level.f_46443_ is false and m_46467_() is a multiple of
      // 20.
      if (!level.f_46443_ && entity instanceof ServerPlayer player && level.m_46467_() % 20L == 0L) {
        float quality = RusticForgeFluidContainers.quality(stack);
        // The quality is not clamped here, so a negative stored value skips the check and a value
        // above 1 still passes its thresholds.
        if (quality >= 0.0F) {
          checkAlcoholInventory(player, fluidId, quality);
        }
      }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
      tooltip.add(Component.m_237115_("tooltip.rustic.drinkable")
          .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
      // A negative quality shows no quality line at all.
      float quality = RusticForgeFluidContainers.quality(stack);
      if (quality >= 0.0F) {
        // The percentage uses the clamped value, rounded, so 0.756 shows 76; the color is picked
        // from the unclamped value.
        tooltip.add(Component.m_237110_("tooltip.rustic.quality", Math.round(clampQuality(quality) * 100.0F))
            .m_130940_(qualityFormatting(quality)));
      }
    }
  }

  // ======================================================================
  //  Shared helpers
  // ======================================================================

  /**
   * Finishes drinking a bottle item: consumes one and returns or gives back an empty glass
   * bottle. Creative players keep the stack unchanged.
   */
  private static ItemStack finishBottle(ItemStack stack, LivingEntity user) {
    // For a Player with f_35937_ set, the stack comes back untouched and no bottle is given.
    if (user instanceof Player player && player.m_150110_().f_35937_) {
      return stack;
    }
    stack.m_41774_(1);
    // When the last item is used, the glass bottle itself becomes the returned stack.
    if (stack.m_41619_()) {
      return new ItemStack(Items.f_42590_);
    }
    // A non-player user with items left gets no bottle.
    if (user instanceof Player player) {
      ItemStack bottle = new ItemStack(Items.f_42590_);
      // The bottle goes into the inventory if m_36054_ accepts it; otherwise it goes to m_36176_.
      if (!player.m_150109_().m_36054_(bottle)) {
        player.m_36176_(bottle, false);
      }
    }
    return stack;
  }

  private static float clampQuality(float quality) {
    // A NaN quality comes out as NaN, since Math.min and Math.max return NaN.
    return Math.max(0.0F, Math.min(1.0F, quality));
  }

  private static MobEffectInstance copy(MobEffectInstance source, int duration, int amplifier) {
    // Keeps the source's effect and its three flag values; only duration and amplifier change.
    return new MobEffectInstance(source.m_19544_(), duration, amplifier,
        source.m_19571_(), source.m_19572_(), source.m_19575_());
  }

  /** Tooltip color for a quality value. */
  private static ChatFormatting qualityFormatting(float quality) {
    // The cut-offs sit just under 0.9 and 0.7; 0.75 gives LIGHT_PURPLE, 0.4 YELLOW, 0.25
    // DARK_PURPLE and 0.1 DARK_RED.
    if (quality >= 0.89999F) {
      return ChatFormatting.GOLD;
    }
    if (quality >= 0.69999F) {
      return ChatFormatting.LIGHT_PURPLE;
    }
    if (quality >= 0.5F) {
      return ChatFormatting.AQUA;
    }
    if (quality >= 0.35F) {
      return ChatFormatting.YELLOW;
    }
    if (quality >= 0.2F) {
      return ChatFormatting.DARK_PURPLE;
    }
    return ChatFormatting.DARK_RED;
  }

  // --- ambrosia damage source ------------------------------------------------

  private static final ResourceKey<DamageType> BAD_AMBROSIA =
      ResourceKey.m_135785_(
          Registries.f_268580_,
          new ResourceLocation("rustic:bad_ambrosia"));

  /**
   * The holder is looked up on each call through the player's level and BAD_AMBROSIA, and the
   * damage passed is Float.MAX_VALUE.
   */
  private static void killWithBadAmbrosia(Player player) {
    Registry<DamageType> registry =
        player.m_9236_().m_9598_().m_175515_(Registries.f_268580_);
    Holder.Reference<DamageType> holder = registry.m_246971_(BAD_AMBROSIA);
    player.m_6469_(new DamageSource(holder), Float.MAX_VALUE);
  }

  // --- advancement hooks ------------------------------------------------------

  /**
   * Grants the beverage-quality advancements; called every 20 ticks while an alcohol bottle
   * is in a player's inventory. No-op when a referenced advancement is absent.
   */
  public static void checkAlcoholInventory(ServerPlayer player, String fluidId, float quality) {
    // The quality here is the stored value, unclamped, with a threshold just under 0.9.
    if (quality >= 0.8999F) {
      grant(player, "main/the_good_stuff", "has_quality_beverage");
    }
    // A wine at 0.999 or more meets both checks, so one call can grant two advancements.
    if ("wine".equals(fluidId) && quality >= 0.999F) {
      grant(player, "main/winemaxxing", "has_max_quality_wine");
    }
  }

  /** Grants the max-inebriation advancement at tipsy level 3, checked when drinking alcohol. */
  public static void checkTipsy(ServerPlayer player) {
    MobEffectInstance tipsy = player.m_21124_(RusticForgeStatusEffects.TIPSY.get());
    // Nothing is granted when there is no TIPSY effect or its amplifier is below 3.
    if (tipsy != null && tipsy.m_19564_() >= 3) {
      grant(player, "main/max_drunk", "has_max_inebriation");
    }
  }

  private static void grant(ServerPlayer player, String path, String criterion) {
    Advancement advancement = player.f_8924_.m_129889_()
        .m_136041_(new ResourceLocation("rustic", path));
    // When the lookup returns null, nothing is granted and no error is raised.
    if (advancement != null) {
      player.m_8960_().m_135988_(advancement, criterion);
    }
  }
}
