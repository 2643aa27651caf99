/*
 * Registers two special crafting recipes and the stack-tag helpers they share. Olive oiling copies
 * a single food with an oiled flag. Vanta oiling pours the effect of potions or elixirs into one
 * weapon, keeping the effect id, a total duration and the lowest amplifier in the weapon's tag,
 * and merging with any effect already stored there. In each recipe a private scan does all the
 * matching, and matches, assemble and remaining items each run it again on the grid. Serializers
 * exist only after register has been called with an event bus.
 */
package rustic.forge.registry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import rustic.forge.config.RusticForgeConfig;

public final class RusticForgeSpecialRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "rustic");
    public static final RegistryObject<RecipeSerializer<OliveOilingRecipe>> OLIVE_OILING = RECIPE_SERIALIZERS.register("olive_oiling", () -> new SimpleCraftingRecipeSerializer<>(OliveOilingRecipe::new));
    public static final RegistryObject<RecipeSerializer<VantaOilingRecipe>> VANTA_OILING = RECIPE_SERIALIZERS.register("vanta_oiling", () -> new SimpleCraftingRecipeSerializer<>(VantaOilingRecipe::new));
    /**
     * One hit of a non-instant vanta effect is counted as 300 duration points, and a stored total
     * above 400 is cut back to one hit.
     */
    public static final int HIT_DURATION = 300;
    public static final int MAX_HIT_DURATION = 400;

    private RusticForgeSpecialRecipes() {
    }

    public static void register(IEventBus bus) {
        RECIPE_SERIALIZERS.register(bus);
    }

    /**
     * Returns null when the tag is missing, the id cannot be parsed or names no registered effect,
     * the duration is not positive, or the amplifier is negative. A missing int key reads as 0, so
     * a missing duration also gives null.
     */
    @Nullable
    public static MobEffectInstance getVantaEffect(ItemStack stack) {
        if (!stack.m_41782_()) {
            return null;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("RusticVantaEffect")) {
            return null;
        }
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("RusticVantaEffect"));
        MobEffect effect = id == null ? null : BuiltInRegistries.f_256974_.m_7745_(id);
        int duration = tag.m_128451_("RusticVantaDuration");
        int amplifier = tag.m_128451_("RusticVantaAmplifier");
        return effect == null || duration <= 0 || amplifier < 0 ? null : new MobEffectInstance(effect, duration, amplifier);
    }

    /**
     * A null effect removes all three keys. An effect whose id cannot be found writes nothing, so
     * any values already stored stay as they were.
     */
    public static void setVantaEffect(ItemStack stack, @Nullable MobEffectInstance effect) {
        if (effect == null) {
            if (stack.m_41782_() && stack.m_41783_() != null) {
                stack.m_41783_().m_128473_("RusticVantaEffect");
                stack.m_41783_().m_128473_("RusticVantaDuration");
                stack.m_41783_().m_128473_("RusticVantaAmplifier");
            }
            return;
        }
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
        if (id != null) {
            CompoundTag tag = stack.m_41784_();
            tag.m_128359_("RusticVantaEffect", id.toString());
            tag.m_128405_("RusticVantaDuration", effect.m_19557_());
            tag.m_128405_("RusticVantaAmplifier", effect.m_19564_());
        }
    }

    /**
     * Example: 450 gives 300, while 400 and below are returned unchanged.
     */
    public static int nextVantaDuration(int total) {
        return total > MAX_HIT_DURATION ? HIT_DURATION : total;
    }

    // Instant effects count one use per duration point; others one per hit, rounding up past a third of a hit.
    public static int remainingVantaUses(MobEffectInstance effect) {
        int duration = effect.m_19557_();
        if (duration <= 0) {
            return 0;
        }
        if (effect.m_19544_().m_8093_()) {
            return duration;
        }
        // A third of a hit is 100. So 400 gives 1 hit plus a remainder of 100, which is not above
        // 100, leaving 1 hit. 401 gives 2 hits, and 50 gives 0 hits plus a remainder, which rounds
        // up to 1 hit.
        int hits = duration / HIT_DURATION;
        int remainder = duration % HIT_DURATION;
        if (remainder > HIT_DURATION / 3 || hits == 0) {
            ++hits;
        }
        return hits;
    }

    public static final class OliveOilingRecipe extends CustomRecipe {
        public OliveOilingRecipe(ResourceLocation id, CraftingBookCategory category) {
            super(id, category);
        }

        /**
         * Returns null unless the feature is enabled and the grid holds exactly two stacks: a food
         * stack and one olive oil bottle. Returns null if the food already carries the oiled flag
         * or the food list rules it out.
         */
        @Nullable
        private Inputs scan(CraftingContainer inventory) {
            if (!RusticForgeConfig.get().enableOliveOiling) {
                return null;
            }
            ItemStack food = ItemStack.f_41583_;
            int foodSlot = -1;
            int oilSlot = -1;
            int used = 0;
            for (int i = 0; i < inventory.m_6643_(); ++i) {
                ItemStack stack = inventory.m_8020_(i);
                if (stack.m_41619_()) {
                    continue;
                }
                ++used;
                // Only the first food is taken. A second food falls through to the oil test and,
                // failing it, rejects the grid, as do a second oil or any other item.
                if (stack.m_41614_() && food.m_41619_()) {
                    food = stack;
                    foodSlot = i;
                } else if (stack.m_150930_(RusticForgeContent.item("fluid_bottle_olive_oil")) && oilSlot < 0) {
                    oilSlot = i;
                } else {
                    return null;
                }
            }
            if (used != 2 || food.m_41619_() || oilSlot < 0) {
                return null;
            }
            if (food.m_41782_() && food.m_41783_() != null && food.m_41783_().m_128471_("RusticOiled")) {
                return null;
            }
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(food.m_41720_());
            boolean listed = id != null && RusticForgeConfig.get().oliveOilFoodBlacklist.contains(id.toString());
            // When the toggle is false the list bans the items on it, and when true it admits only
            // those items. Example: a listed food in ban mode gives false != true, which is true,
            // so the result is null.
            return RusticForgeConfig.get().treatOliveOilBlacklistAsWhitelist != listed ? null : new Inputs(food, foodSlot, oilSlot);
        }

        public boolean matches(CraftingContainer inventory, Level level) {
            return this.scan(inventory) != null;
        }

        public ItemStack assemble(CraftingContainer inventory, RegistryAccess registryAccess) {
            Inputs inputs = this.scan(inventory);
            if (inputs == null) {
                return ItemStack.f_41583_;
            }
            // Only one item is output, even when the food stack holds more, and it carries the
            // oiled flag that blocks oiling it again.
            ItemStack output = inputs.food.m_41777_();
            output.m_41764_(1);
            output.m_41784_().m_128379_("RusticOiled", true);
            return output;
        }

        public NonNullList<ItemStack> getRemainingItems(CraftingContainer inventory) {
            // Every slot except the oil slot maps to an empty stack, so the food is used up
            // normally and the oil bottle is handed back as a new Items.f_42590_ stack.
            NonNullList<ItemStack> remainder = NonNullList.m_122780_(inventory.m_6643_(), ItemStack.f_41583_);
            Inputs inputs = this.scan(inventory);
            if (inputs != null) {
                remainder.set(inputs.oilSlot, new ItemStack(Items.f_42590_));
            }
            return remainder;
        }

        public boolean m_8004_(int width, int height) {
            // The grid needs at least two slots, one for the food and one for the oil.
            return width * height >= 2;
        }

        public RecipeSerializer<?> m_7707_() {
            return OLIVE_OILING.get();
        }

        /**
         * These bridges cast to CraftingContainer and delegate. Any other Container type fails the
         * cast.
         */
        @Override
        public NonNullList m_7457_(Container container) {
            return this.getRemainingItems((CraftingContainer)container);
        }

        @Override
        public ItemStack m_5874_(Container container, RegistryAccess access) {
            return this.assemble((CraftingContainer)container, access);
        }

        @Override
        public boolean m_5818_(Container container, Level level) {
            return this.matches((CraftingContainer)container, level);
        }

        private record Inputs(ItemStack food, int foodSlot, int oilSlot) {
        }
    }

    public static final class VantaOilingRecipe extends CustomRecipe {
        public VantaOilingRecipe(ResourceLocation id, CraftingBookCategory category) {
            super(id, category);
        }

        /**
         * A potion counts only when it carries exactly one effect, while an elixir needs a tag and
         * an effect from RusticForgeElixirItem. An elixir's duration and amplifier come from its
         * own tag keys, which read as 0 when missing.
         */
        @Nullable
        public static MobEffectInstance ingredientEffect(ItemStack stack) {
            if (stack.m_41720_() instanceof PotionItem) {
                List<MobEffectInstance> effects = PotionUtils.m_43547_(stack);
                return effects.size() == 1 ? effects.get(0) : null;
            }
            if (stack.m_150930_(RusticForgeContent.item("elixir")) && stack.m_41782_() && stack.m_41783_() != null) {
                MobEffect effect = RusticForgeElixirItem.effect(stack);
                if (effect != null) {
                    return new MobEffectInstance(effect, stack.m_41783_().m_128451_("RusticDuration"), stack.m_41783_().m_128451_("RusticAmplifier"));
                }
            }
            return null;
        }

        /**
         * Swords and axes always qualify. Other items qualify when their registry id is on the
         * whitelist, and Items.f_42398_ also qualifies when the whitelist holds the "#stickWood"
         * entry.
         */
        public static boolean oilable(ItemStack stack) {
            if (stack.m_41619_()) {
                return false;
            }
            Item item = stack.m_41720_();
            if (item instanceof SwordItem || item instanceof AxeItem) {
                return true;
            }
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            if (id != null && RusticForgeConfig.get().vantaOilWhitelist.contains(id.toString())) {
                return true;
            }
            return item == Items.f_42398_ && RusticForgeConfig.get().vantaOilWhitelist.contains("#stickWood");
        }

        /**
         * Needs exactly one vanta oil, exactly one oilable item and at least one effect
         * ingredient, all of them carrying the same effect. Anything else in the grid, a second
         * oil or a second weapon, or a mix of effects, gives null.
         */
        @Nullable
        private Inputs scan(CraftingContainer inventory) {
            ItemStack weapon = ItemStack.f_41583_;
            int weaponSlot = -1;
            int oilSlot = -1;
            // Amplifier starts at the maximum int so the first ingredient sets it. After that the
            // minimum is kept, so mixing strengths gives the weakest one.
            int duration = 0;
            int amplifier = Integer.MAX_VALUE;
            MobEffect effect = null;
            ArrayList<Integer> potionSlots = new ArrayList<>();
            for (int i = 0; i < inventory.m_6643_(); ++i) {
                ItemStack stack = inventory.m_8020_(i);
                if (stack.m_41619_()) {
                    continue;
                }
                if (stack.m_150930_(RusticForgeContent.item("fluid_bottle_vanta_oil"))) {
                    if (oilSlot >= 0) {
                        return null;
                    }
                    oilSlot = i;
                    continue;
                }
                MobEffectInstance ingredientEffect = ingredientEffect(stack);
                if (ingredientEffect != null) {
                    if (effect != null && effect != ingredientEffect.m_19544_()) {
                        return null;
                    }
                    effect = ingredientEffect.m_19544_();
                    // An instant effect adds one point for each ingredient, and any other effect
                    // adds its duration with at least 1. Example: two 3600-tick potions with
                    // amplifiers 1 and 0 give 7200 at amplifier 0.
                    duration += effect.m_8093_() ? 1 : Math.max(1, ingredientEffect.m_19557_());
                    amplifier = Math.min(amplifier, ingredientEffect.m_19564_());
                    potionSlots.add(i);
                    continue;
                }
                if (!oilable(stack) || !weapon.m_41619_()) {
                    return null;
                }
                weapon = stack;
                weaponSlot = i;
            }
            if (weapon.m_41619_() || oilSlot < 0 || effect == null) {
                return null;
            }
            // An effect already on the weapon must be the same one. Its duration is added, and its
            // amplifier also takes part in the minimum.
            MobEffectInstance existing = RusticForgeSpecialRecipes.getVantaEffect(weapon);
            if (existing != null) {
                if (existing.m_19544_() != effect) {
                    return null;
                }
                duration += Math.max(0, existing.m_19557_());
                amplifier = Math.min(amplifier, existing.m_19564_());
            }
            // Negative amplifiers are raised to 0 so the stored effect passes the check in
            // getVantaEffect.
            return new Inputs(weapon, weaponSlot, oilSlot, effect, duration, Math.max(0, amplifier), potionSlots);
        }

        public boolean matches(CraftingContainer inventory, Level level) {
            return this.scan(inventory) != null;
        }

        public ItemStack assemble(CraftingContainer inventory, RegistryAccess registryAccess) {
            Inputs inputs = this.scan(inventory);
            if (inputs == null) {
                return ItemStack.f_41583_;
            }
            // The copy keeps the weapon's other tag data, with its count set to one and the merged
            // effect written over it.
            ItemStack output = inputs.weapon.m_41777_();
            output.m_41764_(1);
            RusticForgeSpecialRecipes.setVantaEffect(output, new MobEffectInstance(inputs.effect, inputs.duration, inputs.amplifier));
            return output;
        }

        public NonNullList<ItemStack> getRemainingItems(CraftingContainer inventory) {
            NonNullList<ItemStack> remainder = NonNullList.m_122780_(inventory.m_6643_(), ItemStack.f_41583_);
            Inputs inputs = this.scan(inventory);
            // The oil slot and every ingredient slot are each handed back as a new Items.f_42590_
            // stack, while the weapon slot stays empty because the weapon is used up.
            if (inputs != null) {
                remainder.set(inputs.oilSlot, new ItemStack(Items.f_42590_));
                for (int slot : inputs.potionSlots) {
                    remainder.set(slot, new ItemStack(Items.f_42590_));
                }
            }
            return remainder;
        }

        public boolean m_8004_(int width, int height) {
            // The grid needs at least three slots, for oil, a weapon and one ingredient.
            return width * height >= 3;
        }

        public RecipeSerializer<?> m_7707_() {
            return VANTA_OILING.get();
        }

        @Override
        public NonNullList m_7457_(Container container) {
            return this.getRemainingItems((CraftingContainer)container);
        }

        @Override
        public ItemStack m_5874_(Container container, RegistryAccess access) {
            return this.assemble((CraftingContainer)container, access);
        }

        @Override
        public boolean m_5818_(Container container, Level level) {
            return this.matches((CraftingContainer)container, level);
        }

        private record Inputs(ItemStack weapon, int weaponSlot, int oilSlot, MobEffect effect, int duration, int amplifier, List<Integer> potionSlots) {
        }
    }
}
