/*
 * A special shapeless crafting recipe that puts a coating on a weapon. The grid must hold exactly
 * one vanta oil bottle, exactly one oilable item and one or more potions or elixirs that all carry
 * the same single effect, and nothing else. scan checks this and merges the inputs into an Inputs
 * record. craft, matches and getRemainder each run scan again on the current grid. The result is a
 * one-item copy of the weapon whose coating, written by RusticVantaOil.setEffect, has the summed
 * duration and the lowest amplifier. Each oil and potion slot is left with a class_1802.field_8469
 * stack.
 */
package rustic.fabric.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1812;
import net.minecraft.class_1829;
import net.minecraft.class_1844;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_7710;
import net.minecraft.class_7923;
import net.minecraft.class_8566;

import rustic.fabric.config.RusticFabricConfig;

public final class RusticVantaOilingRecipe extends class_1852 {
    RusticVantaOilingRecipe(class_2960 id, class_7710 cat) { super(id, cat); }

    /**
     * A class_1812 item counts only when class_1844.method_8067 lists exactly one effect, so mixed
     * potions are refused. An elixir with tag data yields its RusticEffect, RusticDuration and
     * RusticAmplifier values, or null if the id does not resolve. Anything else yields null.
     */
    public static class_1293 ingredientEffect(class_1799 stack) {
        if (stack.method_7909() instanceof class_1812) {
            List<class_1293> effects = class_1844.method_8067(stack);
            return effects.size() == 1 ? effects.get(0) : null;
        }
        if (stack.method_31574(RusticFabricContent.ITEMS.get("elixir")) && stack.method_7985()) {
            class_2960 id = class_2960.method_12829(stack.method_7969().method_10558("RusticEffect"));
            class_1291 effect = id == null ? null : class_7923.field_41174.method_10223(id);
            return effect == null ? null : new class_1293(effect, stack.method_7969().method_10550("RusticDuration"),
                    stack.method_7969().method_10550("RusticAmplifier"));
        }
        return null;
    }

    /**
     * Accepts class_1829 and class_1743 items outright. Other items need their registry id in
     * vantaOilWhitelist. class_1802.field_8600 is also accepted when the whitelist holds the
     * literal entry "#stickWood".
     */
    public static boolean oilable(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_1792 item = stack.method_7909();
        if (item instanceof class_1829 || item instanceof class_1743) return true;
        class_2960 id = class_7923.field_41178.method_10221(item);
        if (id != null && RusticFabricConfig.get().vantaOilWhitelist.contains(id.toString())) return true;
        return item == class_1802.field_8600 && RusticFabricConfig.get().vantaOilWhitelist.contains("#stickWood");
    }

    /**
     * Returns null as soon as the grid breaks a rule: a second oil bottle, a second oilable item,
     * an ingredient with a different effect, or any item that is neither oil, ingredient nor
     * oilable.
     */
    private Inputs scan(class_8566 inv) {
        class_1799 weapon = class_1799.field_8037;
        int weaponSlot = -1;
        int oil = -1;
        int dur = 0;
        // Starts at Integer.MAX_VALUE so the first ingredient sets the minimum. Since effect must
        // be non-null by the end, at least one ingredient has lowered it.
        int amp = Integer.MAX_VALUE;
        class_1291 effect = null;
        ArrayList<Integer> potionSlots = new ArrayList<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) continue;
            if (stack.method_31574(RusticFabricContent.ITEMS.get("fluid_bottle_vanta_oil"))) {
                if (oil >= 0) return null;
                oil = i;
            } else {
                class_1293 ingredient = ingredientEffect(stack);
                if (ingredient != null) {
                    if (effect != null && effect != ingredient.method_5579()) return null;
                    effect = ingredient.method_5579();
                    // Ingredients whose effect reports method_5561 add one unit each. Others add
                    // their duration, but never less than 1. Example: potions of 3600 ticks at
                    // amplifier 1 and 1800 ticks at amplifier 0 give dur 5400 and amp 0.
                    dur += effect.method_5561() ? 1 : Math.max(1, ingredient.method_5584());
                    amp = Math.min(amp, ingredient.method_5578());
                    potionSlots.add(i);
                } else if (oilable(stack)) {
                    if (!weapon.method_7960()) return null;
                    weapon = stack;
                    weaponSlot = i;
                } else return null;
            }
        }
        // All three roles must be present. A grid holding only potions, or only oil and a weapon,
        // does not match.
        if (weapon.method_7960() || oil < 0 || effect == null) return null;
        // A weapon that is already coated can only be topped up with the same effect. Its
        // remaining time is added and its amplifier also takes part in the minimum. Example: with
        // 600 ticks already at amplifier 1, the total above becomes 6000 at amplifier 0.
        class_1293 old = RusticVantaOil.getEffect(weapon);
        if (old != null) {
            if (old.method_5579() != effect) return null;
            dur += Math.max(0, old.method_5584());
            amp = Math.min(amp, old.method_5578());
        }
        // Math.max(0, amp) clamps a negative ingredient amplifier to 0, which keeps the coating
        // readable by RusticVantaOil.getEffect.
        return new Inputs(weapon, weaponSlot, oil, effect, dur, Math.max(0, amp), potionSlots);
    }

    public boolean matches(class_8566 inv, class_1937 world) { return scan(inv) != null; }

    public class_1799 craft(class_8566 inv, class_5455 registries) {
        Inputs inputs = scan(inv);
        if (inputs == null) return class_1799.field_8037;
        // Copies the weapon with its tag, cut to a single item, then overwrites or adds the
        // coating keys.
        class_1799 out = inputs.weapon.method_7972();
        out.method_7939(1);
        RusticVantaOil.setEffect(out, new class_1293(inputs.effect, inputs.duration, inputs.amplifier));
        return out;
    }

    /**
     * The list has one entry per grid slot and defaults to empty. Only the oil slot and the
     * ingredient slots receive the class_1802.field_8469 stack. When scan fails, every remainder
     * is empty.
     */
    public class_2371<class_1799> getRemainder(class_8566 inv) {
        class_2371<class_1799> out = class_2371.method_10213(inv.method_5439(), class_1799.field_8037);
        Inputs inputs = scan(inv);
        if (inputs != null) {
            out.set(inputs.oilSlot, new class_1799(class_1802.field_8469));
            for (int slot : inputs.potionSlots) out.set(slot, new class_1799(class_1802.field_8469));
        }
        return out;
    }

    /**
     * Smallest valid grid is three slots: one oil bottle, one oilable item and one ingredient.
     */
    @Override public boolean method_8113(int width, int height) { return width * height >= 3; }
    @Override public class_1865<?> method_8119() { return RusticSpecialRecipes.VANTA_OILING; }

    /**
     * These overrides only cast the inventory to class_8566 and hand off to the public methods
     * above, so the scan logic exists in one place.
     */
    @SuppressWarnings("deprecation") @Override public class_2371 method_8111(class_1263 inv) { return getRemainder((class_8566) inv); }
    @SuppressWarnings("deprecation") @Override public class_1799 method_8116(class_1263 inv, class_5455 registries) { return craft((class_8566) inv, registries); }
    @SuppressWarnings("deprecation") @Override public boolean method_8115(class_1263 inv, class_1937 world) { return matches((class_8566) inv, world); }
    /**
     * Result of a successful scan. The slots are grid indexes, and potionSlots lists every
     * ingredient slot so each can be given its remainder.
     */
    private record Inputs(class_1799 weapon, int weaponSlot, int oilSlot, class_1291 effect,
            int duration, int amplifier, List<Integer> potionSlots) {}
}
