/*
 * Appends extra tooltip lines for items tied to vanta oil. Vanta oil bottles get usage and recipe
 * hints, and elixir items get an elixir hint. Any stack carrying a vanta effect then gets a
 * header, the effect name with its level, and the hits remaining. Lines are appended in that fixed
 * order to the caller's list.
 */
package rustic.common.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

import rustic.common.game.RusticCrushingTubContent;
import rustic.common.game.RusticElixirItem;
import rustic.common.game.RusticVantaOil;

public final class RusticVantaTooltips {
    private RusticVantaTooltips() {
    }

    public static void add(ItemStack stack, List<Component> lines) {
        // An empty stack adds no lines and stops before any effect lookup.
        if (stack.isEmpty()) {
            return;
        }
        if (stack.is(RusticCrushingTubContent.item("fluid_bottle_vanta_oil"))) {
            lines.add(Component.translatable("tooltip.rustic.vanta_bottle_use").withStyle(ChatFormatting.GRAY));
            lines.add(Component.translatable("tooltip.rustic.vanta_bottle_recipe").withStyle(ChatFormatting.DARK_GRAY));
        }
        if (stack.getItem() instanceof RusticElixirItem) {
            lines.add(Component.translatable("tooltip.rustic.elixir_vanta_use").withStyle(ChatFormatting.GRAY));
        }
        // The checks above do not exclude each other, so a stack that matches several gets all
        // their lines. A missing effect ends the method after those generic hints.
        MobEffectInstance effect = RusticVantaOil.effect(stack);
        if (effect == null) {
            return;
        }
        lines.add(Component.translatable("tooltip.rustic.vanta_oil").withStyle(ChatFormatting.DARK_PURPLE));
        // The stored amplifier counts from zero, so 1 is added to show level 1 for amplifier 0.
        lines.add(Component.translatable(
                "tooltip.rustic.vanta_weapon_effect",
                effect.getEffect().value().getDisplayName(),
                effect.getAmplifier() + 1).withStyle(ChatFormatting.LIGHT_PURPLE));
        lines.add(Component.translatable(
                "tooltip.rustic.vanta_weapon_hits",
                RusticVantaOil.remainingHits(effect)).withStyle(ChatFormatting.GRAY));
    }
}
