/*
 * Holds two hardcoded recipe tables. Basic recipes map an unordered pair of items to an effect.
 * Advanced recipes need an exact modifier, or an empty modifier slot, plus three ingredients in
 * any order. basicRecipes builds a fresh list on every call, while advanced recipes are built once
 * and cached behind double-checked locking. Both lookups return the first matching recipe's Result
 * or null, Result.bottle turns that Result into an elixir stack, and displayRecipes flattens both
 * tables into rows.
 */
package rustic.common.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Alchemy recipes. {@code basic} maps two ingredients to an elixir;
 * {@code advanced} adds an optional modifier item plus up to three
 * ingredients in any order.
 */
public final class RusticAlchemyRecipes {
    public record Result(Holder<MobEffect> effect, int duration, int amplifier) {
        public ItemStack bottle() {
            return RusticElixirItem.create(new MobEffectInstance(effect, duration, amplifier));
        }
    }

    public record BasicRecipe(String id, Item a, Item b, Result result) {
        public boolean matches(ItemStack x, ItemStack y) {
            // Order does not matter: (x, y) matches when it equals either (a, b) or (b, a).
            return pair(x, y, a, b);
        }
    }

    public record AdvancedRecipe(String id, Item modifier, Item a, Item b, Item c,
            Result result) {
        public boolean matches(ItemStack mod, ItemStack x, ItemStack y, ItemStack z) {
            // A null modifier requires the modifier slot to be empty. Otherwise the slot must hold
            // exactly that item.
            if (modifier == null ? !mod.isEmpty() : !mod.is(modifier)) {
                return false;
            }
            // Items.AIR in a recipe requires an empty ingredient slot.
            Item[] required = { a, b, c };
            ItemStack[] supplied = { x, y, z };
            // Each supplied stack can satisfy only one requirement, so a recipe needs one filled
            // slot per ingredient. For example, required {chamomile, beef, AIR} against supplied
            // {empty, beef, chamomile} pairs chamomile with slot 2, beef with slot 1 and AIR with
            // slot 0.
            boolean[] used = new boolean[3];
            for (Item need : required) {
                boolean found = false;
                for (int i = 0; i < supplied.length; i++) {
                    if (!used[i] && (need == Items.AIR ? supplied[i].isEmpty() : supplied[i].is(need))) {
                        used[i] = true;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }

    public record RecipeDisplay(String id, boolean advanced, List<ItemStack> ingredients,
            ItemStack modifier, ItemStack output) {
    }

    /**
     * The field is volatile so that the unlocked first read in advancedRecipes sees a fully built
     * list.
     */
    private static volatile List<AdvancedRecipe> cachedAdvanced;

    private RusticAlchemyRecipes() {
    }

    private static Item item(String id) {
        return RusticBasicItemsHolder.item(id);
    }

    private static boolean pair(ItemStack x, ItemStack y, Item a, Item b) {
        return x.is(a) && y.is(b) || x.is(b) && y.is(a);
    }

    /**
     * Item suppliers are resolved on each call, because the list is rebuilt every time rather than
     * cached.
     */
    public static List<BasicRecipe> basicRecipes() {
        return List.of(
                new BasicRecipe("instant_health", item("chamomile"), Items.BEEF,
                        new Result(MobEffects.INSTANT_HEALTH, 1, 0)),
                new BasicRecipe("regeneration", item("cohosh"), item("honeycomb"),
                        new Result(MobEffects.REGENERATION, 900, 0)),
                new BasicRecipe("wither", item("deathstalk_mushroom"), Items.SOUL_SAND,
                        new Result(MobEffects.WITHER, 900, 0)),
                new BasicRecipe("night_vision", item("mooncap_mushroom"), Items.SPIDER_EYE,
                        new Result(MobEffects.NIGHT_VISION, 3600, 0)),
                new BasicRecipe("speed", item("wind_thistle"), Items.SUGAR,
                        new Result(MobEffects.SPEED, 3600, 0)));
    }

    /**
     * Returns the first recipe in list order that matches, or null when none does.
     */
    public static Result basic(ItemStack x, ItemStack y) {
        for (BasicRecipe recipe : basicRecipes()) {
            if (recipe.matches(x, y)) {
                return recipe.result();
            }
        }
        return null;
    }

    private static void add(List<AdvancedRecipe> list,
                            String id, Item modifier, Item first, Item second, Item third,
                            Holder<MobEffect> effect, int duration, int amplifier) {
        list.add(new AdvancedRecipe(id, modifier, first, second, third,
                new Result(effect, duration, amplifier)));
    }

    private static List<AdvancedRecipe> defaultAdvanced() {
        // The capacity of 26 equals the number of add calls below.
        List<AdvancedRecipe> recipes = new ArrayList<>(26);
        // A horsetail modifier roughly doubles or more than doubles a duration, for example
        // regeneration 900 becomes 1800. A marsh_mallow modifier raises the amplifier to 1 at a
        // shorter duration, for example regeneration 900 becomes 450.
        Item longer = item("horsetail");
        Item stronger = item("marsh_mallow");
        Item empty = Items.AIR;
        // These eight entries reuse the basic ingredient pairs with AIR as the third ingredient.
        // The third slot must therefore be empty, and a modifier is required.
        add(recipes, "instant_health_ii", stronger, item("chamomile"), Items.BEEF, empty,
                MobEffects.INSTANT_HEALTH, 1, 1);
        add(recipes, "regeneration_long", longer, item("cohosh"), item("honeycomb"), empty,
                MobEffects.REGENERATION, 1800, 0);
        add(recipes, "regeneration_ii", stronger, item("cohosh"), item("honeycomb"), empty,
                MobEffects.REGENERATION, 450, 1);
        add(recipes, "wither_long", longer, item("deathstalk_mushroom"), Items.SOUL_SAND, empty,
                MobEffects.WITHER, 1800, 0);
        add(recipes, "wither_ii", stronger, item("deathstalk_mushroom"), Items.SOUL_SAND, empty,
                MobEffects.WITHER, 450, 1);
        add(recipes, "night_vision_long", longer, item("mooncap_mushroom"), Items.SPIDER_EYE, empty,
                MobEffects.NIGHT_VISION, 9600, 0);
        add(recipes, "speed_long", longer, item("wind_thistle"), Items.SUGAR, empty,
                MobEffects.SPEED, 9600, 0);
        add(recipes, "speed_ii", stronger, item("wind_thistle"), Items.SUGAR, empty,
                MobEffects.SPEED, 1800, 1);

        // Entries with a null modifier match only when the modifier slot is empty, and they need
        // all three ingredients.
        add(recipes, "fire_resistance", null, item("aloe_vera"), Items.BRICK, Items.COAL,
                MobEffects.FIRE_RESISTANCE, 3600, 0);
        add(recipes, "fire_resistance_long", longer, item("aloe_vera"), Items.BRICK, Items.COAL,
                MobEffects.FIRE_RESISTANCE, 9600, 0);
        add(recipes, "health_boost", null, item("blood_orchid"), Items.ROTTEN_FLESH, Items.REDSTONE,
                MobEffects.HEALTH_BOOST, 3600, 0);
        add(recipes, "health_boost_long", longer, item("blood_orchid"), Items.ROTTEN_FLESH, Items.REDSTONE,
                MobEffects.HEALTH_BOOST, 9600, 0);
        add(recipes, "health_boost_ii", stronger, item("blood_orchid"), Items.ROTTEN_FLESH, Items.REDSTONE,
                MobEffects.HEALTH_BOOST, 1800, 1);
        add(recipes, "haste", null, item("core_root"), Items.IRON_NUGGET, Items.REDSTONE,
                MobEffects.HASTE, 3600, 0);
        add(recipes, "haste_long", longer, item("core_root"), Items.IRON_NUGGET, Items.REDSTONE,
                MobEffects.HASTE, 9600, 0);
        add(recipes, "haste_ii", stronger, item("core_root"), Items.IRON_NUGGET, Items.REDSTONE,
                MobEffects.HASTE, 1800, 1);
        add(recipes, "strength", null, item("ginseng"), Items.BONE, Items.GUNPOWDER,
                MobEffects.STRENGTH, 3600, 0);
        add(recipes, "strength_long", longer, item("ginseng"), Items.BONE, Items.GUNPOWDER,
                MobEffects.STRENGTH, 9600, 0);
        add(recipes, "strength_ii", stronger, item("ginseng"), Items.BONE, Items.GUNPOWDER,
                MobEffects.STRENGTH, 1800, 1);
        add(recipes, "iron_skin", null, item("ironberries"), Items.LEATHER, Items.CLAY_BALL,
                RusticEffects.ironSkin(), 3600, 0);
        add(recipes, "iron_skin_long", longer, item("ironberries"), Items.LEATHER, Items.CLAY_BALL,
                RusticEffects.ironSkin(), 9600, 0);
        add(recipes, "iron_skin_ii", stronger, item("ironberries"), Items.LEATHER, Items.CLAY_BALL,
                RusticEffects.ironSkin(), 1800, 1);
        add(recipes, "feather", null, item("cloudsbluff"), Items.FEATHER, Items.PAPER,
                RusticEffects.feather(), 3600, 0);
        add(recipes, "feather_long", longer, item("cloudsbluff"), Items.FEATHER, Items.PAPER,
                RusticEffects.feather(), 9600, 0);
        add(recipes, "blazing_trail", null, item("chili_pepper"), Items.BLAZE_POWDER, Items.NETHERRACK,
                RusticEffects.blazingTrail(), 3600, 0);
        add(recipes, "blazing_trail_long", longer, item("chili_pepper"), Items.BLAZE_POWDER, Items.NETHERRACK,
                RusticEffects.blazingTrail(), 9600, 0);
        return recipes;
    }

    public static List<AdvancedRecipe> advancedRecipes() {
        List<AdvancedRecipe> recipes = cachedAdvanced;
        if (recipes == null) {
            synchronized (RusticAlchemyRecipes.class) {
                recipes = cachedAdvanced;
                if (recipes == null) {
                    // The second null check runs under the class lock, so only one thread builds
                    // the list. List.copyOf makes the shared list unmodifiable.
                    cachedAdvanced = recipes = List.copyOf(defaultAdvanced());
                }
            }
        }
        return recipes;
    }

    /** Display rows for every basic and advanced recipe. */
    public static List<RecipeDisplay> displayRecipes() {
        // The capacity of 31 is the 5 basic recipes plus the 26 advanced ones.
        List<RecipeDisplay> all = new ArrayList<>(31);
        for (BasicRecipe recipe : basicRecipes()) {
            all.add(new RecipeDisplay(
                    recipe.id(), false,
                    List.of(new ItemStack(recipe.a()), new ItemStack(recipe.b())),
                    ItemStack.EMPTY, recipe.result().bottle()));
        }
        for (AdvancedRecipe recipe : advancedRecipes()) {
            List<ItemStack> ingredients = new ArrayList<>(3);
            ingredients.add(new ItemStack(recipe.a()));
            ingredients.add(new ItemStack(recipe.b()));
            // An AIR third ingredient is left out, so the eight modifier-only variants show two
            // ingredient stacks.
            if (recipe.c() != Items.AIR) {
                ingredients.add(new ItemStack(recipe.c()));
            }
            all.add(new RecipeDisplay(
                    recipe.id(), true, List.copyOf(ingredients),
                    recipe.modifier() == null ? ItemStack.EMPTY : new ItemStack(recipe.modifier()),
                    recipe.result().bottle()));
        }
        return List.copyOf(all);
    }

    /** Result for the given modifier and ingredients, otherwise {@code null}. */
    public static Result advanced(ItemStack modifier, ItemStack x, ItemStack y, ItemStack z) {
        // The first recipe in list order wins.
        for (AdvancedRecipe recipe : advancedRecipes()) {
            if (recipe.matches(modifier, x, y, z)) {
                return recipe.result();
            }
        }
        return null;
    }
}
