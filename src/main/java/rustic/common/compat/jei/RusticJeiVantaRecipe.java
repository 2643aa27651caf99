/*
 * Generates the fixed set of example records shown by the Vanta oiling category. For each of
 * twelve swords and axes, and for each of Poison and Weakness, it emits four fresh-oiling records
 * and one re-oiling record, 120 in all. Each record carries its inputs, the accepted potion
 * stacks, the number of potion slots to draw and the expected oiled weapon.
 */
package rustic.common.compat.jei;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

import rustic.common.game.RusticBasicItemsHolder;
import rustic.common.game.RusticElixirItem;
import rustic.common.game.RusticVantaOil;

/** One concrete Vanta oiling example, shown in the JEI grid. */
public record RusticJeiVantaRecipe(ItemStack weapon, ItemStack oil,
                                   List<ItemStack> alternatives, int potionCount,
                                   ItemStack output) {

    /**
     * Builds oiling examples for each sword and axe with Poison and Weakness:
     * one to four potions on a clean weapon, and a second oiling that doubles
     * an existing coating. Either a potion or its elixir form is accepted.
     * Empty when the oil item is unregistered.
     */
    public static List<RusticJeiVantaRecipe> examples() {
        Item oil = RusticBasicItemsHolder.item("fluid_bottle_vanta_oil");
        // Without the oil item no example can be built, so the Vanta category gets no recipes.
        if (oil == null) return List.of();

        Item[] weapons = {Items.WOODEN_SWORD,
                Items.STONE_SWORD,
                Items.IRON_SWORD,
                Items.GOLDEN_SWORD,
                Items.DIAMOND_SWORD,
                Items.NETHERITE_SWORD,
                Items.WOODEN_AXE,
                Items.STONE_AXE,
                Items.IRON_AXE,
                Items.GOLDEN_AXE,
                Items.DIAMOND_AXE,
                Items.NETHERITE_AXE};

        List<RusticJeiVantaRecipe> out = new ArrayList<>();
        for (Item weapon : weapons) {
            for (Holder<MobEffect> effect : List.of(MobEffects.POISON, MobEffects.WEAKNESS)) {
                // The base potion is an 1800-tick, level-0 effect. Its plain-potion and elixir
                // forms share one alternatives list, used by all five records for this weapon and
                // effect.
                MobEffectInstance single = new MobEffectInstance(effect, 1800, 0);
                ItemStack potion = new ItemStack(Items.POTION);
                potion.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY.withEffectAdded(single));
                ItemStack elixir = RusticElixirItem.create(single);
                List<ItemStack> alts = List.of(potion, elixir);

                // Each potion adds 1800 ticks to the coating, so count 3 gives 5400, while the
                // amplifier stays at 0. Every record starts from a fresh, uncoated weapon.
                for (int count = 1; count <= 4; count++) {
                    ItemStack oiledWeapon = new ItemStack(weapon);
                    RusticVantaOil.set(oiledWeapon, new MobEffectInstance(effect, 1800 * count, 0));
                    out.add(new RusticJeiVantaRecipe(new ItemStack(weapon), new ItemStack(oil), alts, count, oiledWeapon));
                }
                ItemStack coated = new ItemStack(weapon);
                RusticVantaOil.set(coated, single);
                // The output is built from a copy so that setting the longer coating leaves the
                // coated input unchanged. One more potion on an 1800-tick coating gives 3600,
                // shown with a single potion slot.
                ItemStack extended = coated.copy();
                RusticVantaOil.set(extended, new MobEffectInstance(effect, 3600, 0));
                out.add(new RusticJeiVantaRecipe(coated, new ItemStack(oil), alts, 1, extended));
            }
        }
        return out;
    }
}
