/*
 * Builds display-only recipe lists for a recipe viewer from Rustic's machine, alchemy, brewing and
 * special recipes and from the config. Every method returns a new list of RusticForgeViewerRecipe
 * whose slots carry fixed pixel positions for the viewer's layout. Fluids appear as Rustic fluid
 * bottle items labelled with an amount, made by bottle(). An item id that is not registered
 * becomes an empty stack rather than an error.
 */
package rustic.forge.compat.viewer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

import rustic.forge.compat.viewer.RusticForgeViewerRecipe.Role;
import rustic.forge.config.RusticForgeConfig;
import rustic.forge.registry.RusticForgeAlchemyRecipes;
import rustic.forge.registry.RusticForgeBrewingRecipes;
import rustic.forge.registry.RusticForgeContent;
import rustic.forge.registry.RusticForgeMachines;
import rustic.forge.registry.RusticForgeSpecialRecipes;

public final class RusticForgeViewerRecipes {
    private RusticForgeViewerRecipes() {}

    /**
     * Uses itemOrNull so an unregistered id gives the empty stack instead of failing; callers must
     * tolerate empty results.
     */
    private static ItemStack item(String id) {
        Item item = RusticForgeContent.itemOrNull(id);
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    public static ItemStack bottle(String fluid) {
        return bottle(fluid, 1000);
    }

    /**
     * Names the bottle after the translated "fluid.rustic.<fluid>" key plus the amount. For
     * example, bottle("olive_oil") gives that label followed by " (1000 mB)". When no
     * "fluid_bottle_<fluid>" item exists, the empty stack is returned unnamed.
     */
    public static ItemStack bottle(String fluid, int amount) {
        ItemStack stack = item("fluid_bottle_" + fluid);
        if (!stack.m_41619_()) {
            stack.m_41714_(Component.m_237115_("fluid.rustic." + fluid).m_7220_(Component.m_237113_(" (" + amount + " mB)")));
        }
        return stack;
    }

    public static List<RusticForgeViewerRecipe> crushing() {
        List<RusticForgeViewerRecipe> out = new ArrayList<>();
        for (var recipe : RusticForgeMachines.CrushingRecipes.all().values()) {
            var result = recipe.result();
            // A water result is shown as a vanilla item with a potion set by PotionUtils, not as a
            // Rustic fluid bottle; any other fluid uses bottle() with the recipe's amount.
            ItemStack fluid = result.fluid().equals("water") ? PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_) : bottle(result.fluid(), result.amount());
            List<RusticForgeViewerRecipe.Slot> slots = new ArrayList<>();
            slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 21, 24, new ItemStack(recipe.input())));
            slots.add(new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 72, 6, fluid));
            // The byproduct slot is optional. Its count is raised to at least 1, so a
            // byproductCount of 0 still displays one item.
            if (result.byproduct() != null) {
                slots.add(new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 71, 43,
                        new ItemStack(result.byproduct(), Math.max(1, result.byproductCount()))));
            }
            out.add(new RusticForgeViewerRecipe(slots));
        }
        return out;
    }

    /**
     * One recipe per evaporating entry: a fluid bottle carrying the recipe's amount as input and a
     * single output item.
     */
    public static List<RusticForgeViewerRecipe> evaporating() {
        List<RusticForgeViewerRecipe> out = new ArrayList<>();
        for (var recipe : RusticForgeMachines.EvaporatingRecipes.all().values()) {
            out.add(new RusticForgeViewerRecipe(List.of(
                    new RusticForgeViewerRecipe.Slot(Role.INPUT, 22, 17, bottle(recipe.fluid(), recipe.amount())),
                    new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 71, 24, new ItemStack(recipe.output())))));
        }
        return out;
    }

    /**
     * Every basic recipe gets the same five slots. The two vanilla items at (82,4) and (111,25)
     * are fixed for all of them; only a, b and the result vary.
     */
    public static List<RusticForgeViewerRecipe> basicAlchemy() {
        List<RusticForgeViewerRecipe> out = new ArrayList<>();
        for (var recipe : RusticForgeAlchemyRecipes.basicRecipes()) {
            out.add(new RusticForgeViewerRecipe(List.of(
                    new RusticForgeViewerRecipe.Slot(Role.INPUT, 82, 4, new ItemStack(Items.f_42590_)),
                    new RusticForgeViewerRecipe.Slot(Role.INPUT, 4, 44, new ItemStack(recipe.a())),
                    new RusticForgeViewerRecipe.Slot(Role.INPUT, 4, 20, new ItemStack(recipe.b())),
                    new RusticForgeViewerRecipe.Slot(Role.INPUT, 111, 25, new ItemStack(Items.f_42447_)),
                    new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 82, 32, recipe.result()))));
        }
        return out;
    }

    public static List<RusticForgeViewerRecipe> advancedAlchemy() {
        List<RusticForgeViewerRecipe> out = new ArrayList<>();
        for (var recipe : RusticForgeAlchemyRecipes.advancedRecipes()) {
            List<RusticForgeViewerRecipe.Slot> slots = new ArrayList<>();
            slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 82, 4, new ItemStack(Items.f_42590_)));
            slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 4, 56, new ItemStack(recipe.a())));
            slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 4, 32, new ItemStack(recipe.b())));
            // A c equal to Items.f_41852_ is treated as no third ingredient, so its slot at (4,8)
            // is left out.
            if (recipe.c() != Items.f_41852_) {
                slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 4, 8, new ItemStack(recipe.c())));
            }
            // A null modifier means the recipe has none, and the slot at (58,8) is omitted.
            if (recipe.modifier() != null) {
                slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 58, 8, new ItemStack(recipe.modifier())));
            }
            slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 111, 25, new ItemStack(Items.f_42447_)));
            slots.add(new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 82, 32, recipe.result()));
            out.add(new RusticForgeViewerRecipe(slots));
        }
        return out;
    }

    public static List<RusticForgeViewerRecipe> brewing() {
        List<RusticForgeViewerRecipe> out = new ArrayList<>();
        // bottle(String) is used for both sides, so input and output are always labelled 1000 mB
        // whatever the recipe holds.
        for (var recipe : RusticForgeBrewingRecipes.all().values()) {
            out.add(new RusticForgeViewerRecipe(List.of(
                    new RusticForgeViewerRecipe.Slot(Role.INPUT, 19, 17, bottle(recipe.input())),
                    new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 73, 17, bottle(recipe.output())))));
        }
        return out;
    }

    public static List<RusticForgeViewerRecipe> cabinet() {
        // Each pair is {plank, trapdoor}. The eleven vanilla pairs and two Rustic pairs give 13
        // woods, each shown in two door orientations, for 26 recipes.
        Item[][] woods = {
                {Items.f_42647_, Items.f_42056_}, {Items.f_42700_, Items.f_42057_},
                {Items.f_42753_, Items.f_42058_}, {Items.f_42794_, Items.f_42059_},
                {Items.f_42795_, Items.f_42060_}, {Items.f_42796_, Items.f_42061_},
                {Items.f_220174_, Items.f_220198_}, {Items.f_271154_, Items.f_271114_},
                {Items.f_243694_, Items.f_244311_}, {Items.f_42797_, Items.f_42062_},
                {Items.f_42798_, Items.f_42063_},
                {RusticForgeContent.item("planks_olive"), RusticForgeContent.item("olive_trapdoor")},
                {RusticForgeContent.item("planks_ironwood"), RusticForgeContent.item("ironwood_trapdoor")}
        };
        List<RusticForgeViewerRecipe> out = new ArrayList<>();
        for (Item[] wood : woods) {
            for (boolean trapdoorLeft : new boolean[]{false, true}) {
                ItemStack plank = new ItemStack(wood[0]);
                // A fresh cabinet stack is made for each wood and orientation, so every recipe's
                // output carries its own "material" tag.
                ItemStack cabinet = item("cabinet");
                CompoundTag material = new CompoundTag();
                plank.m_41739_(material);
                // The tag filled by plank.m_41739_ is stored under "material" on the cabinet's
                // tag, tying the displayed output to this wood.
                cabinet.m_41784_().m_128365_("material", material);
                List<RusticForgeViewerRecipe.Slot> slots = new ArrayList<>();
                // The grid starts at (12,8) with an 18-pixel pitch, and the centre cell (x=1, y=1)
                // stays empty.
                int ox = 12, oy = 8;
                for (int y = 0; y < 3; y++) {
                    for (int x = 0; x < 3; x++) {
                        if (y == 1 && x == 1) {
                            slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, ox + x * 18, oy + y * 18, ItemStack.f_41583_));
                        } else {
                            // The trapdoor goes in the middle row: on the left (x=0) when
                            // trapdoorLeft, else on the right (x=2). For trapdoorLeft false that
                            // cell sits at 12+2*18=48, 8+18=26. All other cells get plank stacks.
                            boolean doorSlot = y == 1 && ((trapdoorLeft && x == 0) || (!trapdoorLeft && x == 2));
                            slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, ox + x * 18, oy + y * 18, doorSlot ? new ItemStack(wood[1]) : plank.m_41777_()));
                        }
                    }
                }
                slots.add(new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 78, 26, cabinet));
                out.add(new RusticForgeViewerRecipe(slots));
            }
        }
        return out;
    }

    public static List<RusticForgeViewerRecipe> oliveOiling() {
        // When olive oiling is disabled in the config, nothing is shown.
        if (!RusticForgeConfig.get().enableOliveOiling) return List.of();
        List<RusticForgeViewerRecipe> out = new ArrayList<>();
        // Scans every registered item and skips any whose stack fails m_41614_().
        for (Item food : BuiltInRegistries.f_257033_) {
            ItemStack input = new ItemStack(food);
            if (!input.m_41614_()) continue;
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(food);
            // An item with no registry id counts as not listed.
            boolean listed = id != null && RusticForgeConfig.get().oliveOilFoodBlacklist.contains(id.toString());
            // The config list works both ways: an item is kept only when
            // treatOliveOilBlacklistAsWhitelist equals listed. In whitelist mode only listed foods
            // appear; in blacklist mode only unlisted foods appear.
            if (RusticForgeConfig.get().treatOliveOilBlacklistAsWhitelist != listed) continue;
            ItemStack result = input.m_41777_();
            // The output is the input stack with a boolean "RusticOiled" tag set to true.
            result.m_41784_().m_128379_("RusticOiled", true);
            out.add(new RusticForgeViewerRecipe(List.of(
                    new RusticForgeViewerRecipe.Slot(Role.INPUT, 18, 18, input),
                    new RusticForgeViewerRecipe.Slot(Role.INPUT, 42, 18, bottle("olive_oil")),
                    new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 90, 18, result))));
        }
        return out;
    }

    public static List<RusticForgeViewerRecipe> vantaOiling() {
        List<ItemStack> weapons = new ArrayList<>();
        for (Item item : BuiltInRegistries.f_257033_) {
            ItemStack stack = new ItemStack(item);
            if (RusticForgeSpecialRecipes.VantaOilingRecipe.oilable(stack)) weapons.add(stack);
        }
        // Without any oilable item there is nothing to coat, so no recipes are built.
        if (weapons.isEmpty()) return List.of();
        // Ingredients are grouped by effect. LinkedHashMap keeps first-seen order, so groups
        // follow registry potions, then basic, then advanced alchemy results.
        Map<MobEffect, List<ItemStack>> effects = new LinkedHashMap<>();
        for (Potion potion : BuiltInRegistries.f_256980_) {
            // Only potions with exactly one effect instance are offered as ingredients.
            if (potion.m_43488_().size() != 1) continue;
            ItemStack stack = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), potion);
            MobEffectInstance effect = RusticForgeSpecialRecipes.VantaOilingRecipe.ingredientEffect(stack);
            if (effect != null) effects.computeIfAbsent(effect.m_19544_(), k -> new ArrayList<>()).add(stack);
        }
        for (var recipe : RusticForgeAlchemyRecipes.basicRecipes()) {
            ItemStack stack = recipe.result();
            MobEffectInstance effect = RusticForgeSpecialRecipes.VantaOilingRecipe.ingredientEffect(stack);
            if (effect != null) effects.computeIfAbsent(effect.m_19544_(), k -> new ArrayList<>()).add(stack);
        }
        for (var recipe : RusticForgeAlchemyRecipes.advancedRecipes()) {
            ItemStack stack = recipe.result();
            MobEffectInstance effect = RusticForgeSpecialRecipes.VantaOilingRecipe.ingredientEffect(stack);
            if (effect != null) effects.computeIfAbsent(effect.m_19544_(), k -> new ArrayList<>()).add(stack);
        }
        List<RusticForgeViewerRecipe> out = new ArrayList<>();
        for (var group : effects.entrySet()) {
            List<ItemStack> potions = group.getValue();
            if (potions.isEmpty()) continue;
            // Each effect group yields four recipes, using 1 to 4 potion slots. With count 4, the
            // slots sit at x 54, 76, 98 and 120, and each slot cycles through every ingredient of
            // that effect.
            for (int count = 1; count <= 4; count++) {
                List<RusticForgeViewerRecipe.Slot> slots = new ArrayList<>();
                slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 9, 15, weapons));
                slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 32, 15, bottle("vanta_oil")));
                for (int i = 0; i < count; i++) {
                    slots.add(new RusticForgeViewerRecipe.Slot(Role.INPUT, 54 + i * 22, 15, potions));
                }
                List<ItemStack> coated = new ArrayList<>();
                // Duration and level come only from the group's first ingredient. The sample's
                // m_19557_() value is raised to at least 1 and then multiplied by count, so a
                // value of 600 with count 3 gives 1800.
                MobEffectInstance sample = RusticForgeSpecialRecipes.VantaOilingRecipe.ingredientEffect(potions.get(0));
                if (sample != null) {
                    // The weapon input slot and the coated output slot list the same weapons in
                    // the same order.
                    for (ItemStack weapon : weapons) {
                        ItemStack result = weapon.m_41777_();
                        RusticForgeSpecialRecipes.setVantaEffect(result, new MobEffectInstance(group.getKey(),
                                Math.max(1, sample.m_19557_()) * count, sample.m_19564_()));
                        coated.add(result);
                    }
                    slots.add(new RusticForgeViewerRecipe.Slot(Role.OUTPUT, 115, 39, coated));
                    out.add(new RusticForgeViewerRecipe(slots));
                }
            }
        }
        return out;
    }
}
