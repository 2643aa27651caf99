/*
 * Implements a drinkable elixir whose effect is named by a registry id, stored with a duration and
 * an amplifier under the Rustic tag keys. create writes those three values and effect reads the id
 * back. The name, tooltip and finish-use overrides all resolve the effect through effect, and each
 * falls back to default item behaviour when it returns null. Use lasts 24 ticks, applies the
 * effect only on the server, and leaves a Items.f_42590_ stack behind.
 */
package rustic.forge.registry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** Drinkable elixir backed by a registered MobEffect stored in the stack's tag */
public final class RusticForgeElixirItem extends Item {
    public RusticForgeElixirItem(Properties properties) {
        super(properties.m_41487_(16));
    }

    public static ItemStack create(MobEffect effect, int durationTicks, int amplifier) {
        // When the effect has no registry id, none of the three keys is written, so effect later
        // returns null for this stack.
        ItemStack stack = new ItemStack(RusticForgeContent.item("elixir"));
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect);
        if (id != null) {
            stack.m_41784_().m_128359_("RusticEffect", id.toString());
            stack.m_41784_().m_128405_("RusticDuration", durationTicks);
            stack.m_41784_().m_128405_("RusticAmplifier", amplifier);
        }
        return stack;
    }

    @Nullable public static MobEffect effect(ItemStack stack) {
        if (!stack.m_41782_()) return null;
        // A stored id that the parse call rejects gives null; otherwise the result comes from the
        // registry lookup.
        ResourceLocation id = ResourceLocation.m_135820_(stack.m_41783_().m_128461_("RusticEffect"));
        return id == null ? null : BuiltInRegistries.f_256974_.m_7745_(id);
    }

    @Override public Component m_7626_(ItemStack stack) {
        MobEffect effect = effect(stack);
        if (effect == null) return super.m_7626_(stack);
        // The display name is the translated prefix followed by the effect's own name.
        return Component.m_237115_("rustic.elixir.prefix").m_7220_(effect.m_19482_());
    }

    @Override public void m_7373_(ItemStack stack, @Nullable Level level,
                                  List<Component> tooltip, TooltipFlag flag) {
        MobEffect effect = effect(stack);
        if (effect != null && stack.m_41782_()) {
            int amplifier = stack.m_41783_().m_128451_("RusticAmplifier");
            int duration = stack.m_41783_().m_128451_("RusticDuration");
            Component entry = effect.m_19482_();
            // A positive amplifier adds the potency text by key, e.g. amplifier 1 uses
            // "potion.potency.1".
            if (amplifier > 0) entry = Component.m_237110_("potion.withAmplifier", entry, Component.m_237115_("potion.potency." + amplifier));
            // The duration is omitted for effects that pass the m_8093_ check and for zero
            // duration; e.g. 900 ticks is 45 seconds, shown as "0:45".
            if (!effect.m_8093_() && duration > 0) {
                int seconds = duration / 20;
                entry = Component.m_237110_("potion.withDuration", entry, String.format("%d:%02d", seconds / 60, seconds % 60));
            }
            tooltip.add(entry.m_6881_().m_130940_(ChatFormatting.BLUE));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        MobEffect effect = effect(stack);
        // Applied only on the server side. Effects passing m_8093_ are applied once at factor 1.0;
        // the others get a timed instance using the stored duration and amplifier.
        if (!level.f_46443_ && effect != null && stack.m_41782_()) {
            int amplifier = stack.m_41783_().m_128451_("RusticAmplifier");
            if (effect.m_8093_()) effect.m_19461_(entity, entity, entity, amplifier, 1.0);
            else entity.m_7292_(new MobEffectInstance(effect, stack.m_41783_().m_128451_("RusticDuration"), amplifier));
        }
        // Non-players always use up one elixir, and so do players whose ability flag is unset.
        if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            // The last elixir is replaced by the bottle stack. Otherwise the bottle is offered to
            // the inventory, and if that call returns false it goes through the fallback call.
            if (stack.m_41619_()) stack = new ItemStack(Items.f_42590_);
            else if (entity instanceof Player online && !online.m_150109_().m_36054_(new ItemStack(Items.f_42590_)))
                online.m_36176_(new ItemStack(Items.f_42590_), false);
        }
        return stack;
    }

    /**
     * The use lasts 24 ticks before m_5922_ runs.
     */
    @Override public int m_8105_(ItemStack stack) { return 24; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starting use on this hand is what lets the duration above run out and trigger m_5922_.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
