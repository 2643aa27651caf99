/*
 * A shapeless crafting recipe that coats a weapon with a potion effect. The grid must hold exactly
 * one oilable item, exactly one vanta oil bottle, and one or more single-effect potions that all
 * share one effect. The result is a single copy of the weapon carrying the combined duration at
 * the lowest amplifier found. matches, assemble and getRemainingItems each rescan the grid through
 * scan, so they always agree on whether the grid is valid.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import rustic.common.config.RusticSettings;

public final class RusticVantaOilingRecipe extends CustomRecipe {
    /**
     * The recipe has no parameters. Both codecs carry no data, and each decode builds a fresh
     * instance.
     */
    public static final MapCodec<RusticVantaOilingRecipe> MAP_CODEC = MapCodec.unit(new RusticVantaOilingRecipe());
    public static final StreamCodec<RegistryFriendlyByteBuf, RusticVantaOilingRecipe> STREAM_CODEC = StreamCodec.of((buf, recipe) -> {
    }, buf -> new RusticVantaOilingRecipe());
    public static final RecipeSerializer<RusticVantaOilingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    /**
     * Swords and axes always qualify. Other items must be in the configured whitelist. A stick
     * qualifies only if the whitelist contains the entry "#stickWood".
     */
    private static boolean oilable(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.is(ItemTags.SWORDS) || stack.is(ItemTags.AXES)) return true;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return RusticSettings.get().vantaOilWhitelist.contains(id)
                || stack.is(Items.STICK) && RusticSettings.get().vantaOilWhitelist.contains("#stickWood");
    }

    /**
     * Only potion items with exactly one effect count. Empty or multi-effect potions return null
     * and then fail the grid as a non-oilable item.
     */
    private static MobEffectInstance potion(ItemStack stack) {
        if (!(stack.getItem() instanceof PotionItem)) return null;
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) return null;
        MobEffectInstance effect = null;
        for (MobEffectInstance candidate : contents.getAllEffects()) {
            if (effect != null) return null;
            effect = candidate;
        }
        return effect;
    }

    private static Inputs scan(CraftingInput inv) {
        ItemStack weapon = ItemStack.EMPTY;
        // -1 means no oil bottle has been seen yet.
        int oil = -1;
        int duration = 0;
        // Starts at the maximum, so the first potion's amplifier becomes the minimum.
        int amp = Integer.MAX_VALUE;
        MobEffectInstance effect = null;
        ArrayList<Integer> potionSlots = new ArrayList<>();
        for (int i = 0; i < inv.size(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            if (stack.is(RusticCrushingTubContent.item("fluid_bottle_vanta_oil"))) {
                // A second oil bottle rejects the grid.
                if (oil >= 0) return null;
                oil = i;
                continue;
            }
            MobEffectInstance potion = potion(stack);
            if (potion != null) {
                // Mixing effects rejects the grid. The same effect at different amplifiers is
                // allowed.
                if (effect != null && !effect.getEffect().equals(potion.getEffect())) return null;
                effect = potion;
                // Instant potions add one charge each, matching how RusticVantaOil counts instant
                // durations. Timed potions add their ticks, so two 3600-tick potions give 7200.
                duration += potion.getEffect().value().isInstantenous() ? 1 : Math.max(1, potion.getDuration());
                amp = Math.min(amp, potion.getAmplifier());
                potionSlots.add(i);
                continue;
            }
            // Anything that is not oil, a potion or an oilable item, or a second weapon, rejects
            // the grid.
            if (!oilable(stack) || !weapon.isEmpty()) return null;
            weapon = stack;
        }
        // All three ingredient kinds must be present.
        if (weapon.isEmpty() || oil < 0 || effect == null) return null;
        // An already oiled weapon can only be topped up with the same effect.
        MobEffectInstance old = RusticVantaOil.effect(weapon);
        if (old != null) {
            if (!old.getEffect().equals(effect.getEffect())) return null;
            // Topping up adds the existing ticks. The weakest amplifier wins, so mixing an
            // amplifier-1 potion with amplifier-0 oil yields amplifier 0.
            duration += old.getDuration();
            amp = Math.min(amp, old.getAmplifier());
        }
        // The amplifier is clamped to at least zero.
        return new Inputs(weapon, oil, potionSlots.stream().mapToInt(Integer::intValue).toArray(), effect, duration, Math.max(0, amp));
    }

    public boolean matches(CraftingInput inv, Level level) {
        return scan(inv) != null;
    }

    public ItemStack assemble(CraftingInput inv) {
        Inputs in = scan(inv);
        if (in == null) return ItemStack.EMPTY;
        // One weapon is produced even if the slot held a larger stack.
        ItemStack out = in.weapon.copyWithCount(1);
        RusticVantaOil.set(out, new MobEffectInstance(in.effect.getEffect(), in.duration, in.amplifier));
        return out;
    }

    /**
     * The oil slot and each potion slot return a glass bottle. All other slots, including the
     * weapon's, return nothing.
     */
    public NonNullList<ItemStack> getRemainingItems(CraftingInput inv) {
        NonNullList<ItemStack> out = NonNullList.withSize(inv.size(), ItemStack.EMPTY);
        Inputs in = scan(inv);
        if (in != null) {
            out.set(in.oilSlot, new ItemStack(Items.GLASS_BOTTLE));
            for (int i : in.potionSlots) out.set(i, new ItemStack(Items.GLASS_BOTTLE));
        }
        return out;
    }

    public RecipeSerializer<RusticVantaOilingRecipe> getSerializer() {
        return SERIALIZER;
    }

    /**
     * Holds the scan results that assemble and getRemainingItems use.
     */
    private record Inputs(ItemStack weapon, int oilSlot, int[] potionSlots, MobEffectInstance effect, int duration,
                          int amplifier) {
    }
}
