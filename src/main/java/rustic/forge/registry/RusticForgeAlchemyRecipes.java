/*
 * Keeps an in-memory registry of elixir recipes, keyed by id: Basic ones take two ingredients in
 * either order, and Advanced ones take a modifier slot plus three ingredient slots. Both maps are
 * filled lazily with built-in defaults through ensure on first use, and resetDefaults clears and
 * refills them, discarding anything added or removed since. Lookups scan in insertion order and
 * return the first recipe that matches, so an earlier recipe wins when two accept the same inputs.
 * Every public method is synchronized on the class, guarding the two maps and the initialized flag
 * they share.
 */
package rustic.forge.registry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RusticForgeAlchemyRecipes {
    private RusticForgeAlchemyRecipes() {}

    public static record Basic(ResourceLocation id, Item a, Item b,
                               MobEffect effect, int duration, int amplifier) {
        /**
         * Accepts the two stacks swapped: for a=X, b=Y, stacks (Y, X) fail the first clause and
         * pass the second.
         */
        boolean matches(ItemStack first, ItemStack second) {
            return first.m_150930_(a) && second.m_150930_(b)
                    || first.m_150930_(b) && second.m_150930_(a);
        }

        public ItemStack result() {
            return RusticForgeElixirItem.create(effect, duration, amplifier);
        }
    }

    public static record Advanced(ResourceLocation id, Item modifier, Item a, Item b,
                                  Item c, MobEffect effect, int duration, int amplifier) {
        boolean matches(ItemStack modifierStack, ItemStack first, ItemStack second, ItemStack third) {
            // A null modifier means the modifier stack must satisfy m_41619_; otherwise it must
            // match the modifier item.
            if(modifier == null ? !modifierStack.m_41619_() : !modifierStack.m_150930_(modifier)) return false;
            // Each required item must claim a distinct slot; air requires an empty slot.
            Item[] need = {a, b, c};
            ItemStack[] got = {first, second, third};
            boolean[] used = new boolean[3];
            // Greedy first-fit: each required item takes the first unused slot that satisfies it.
            // For need {P, Q, f_41852_} and stacks {empty, Q, P}, P takes slot 2, Q slot 1, and
            // f_41852_ the empty slot 0, so slot order does not matter.
            for(Item item : need) {
                boolean ok = false;
                for(int i = 0; i < 3; i++) {
                    if(!used[i] && (item == Items.f_41852_ ? got[i].m_41619_() : got[i].m_150930_(item))) {
                        used[i] = true;
                        ok = true;
                        break;
                    }
                }
                if(!ok) return false;
            }
            return true;
        }

        public ItemStack result() {
            return RusticForgeElixirItem.create(effect, duration, amplifier);
        }
    }

    /**
     * LinkedHashMap keeps insertion order, which decides which recipe find methods return first;
     * putting an existing id again replaces the value but keeps its original position.
     */
    private static final Map<ResourceLocation, Basic> BASIC = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Advanced> ADVANCED = new LinkedHashMap<>();
    private static boolean initialized;

    private static Item item(String id) { return RusticForgeContent.item(id); }
    private static ResourceLocation id(String path) { return new ResourceLocation("rustic", path); }

    /**
     * Not synchronized itself; every caller is a synchronized method, so the check and the fill
     * happen under the class lock.
     */
    private static void ensure() {
        if(!initialized) resetDefaults();
    }

    /**
     * Clearing first means recipes put or removed through the public methods are lost. In the
     * defaults, a null modifier requires an empty modifier slot, and a third ingredient of
     * Items.f_41852_ requires an empty third slot.
     */
    public static synchronized void resetDefaults() {
        BASIC.clear();
        ADVANCED.clear();

        basic("instant_health", item("chamomile"), Items.f_42579_, MobEffects.f_19601_, 1, 0);
        basic("regeneration", item("cohosh"), item("honeycomb"), MobEffects.f_19605_, 900, 0);
        basic("wither", item("deathstalk_mushroom"), Items.f_42049_, MobEffects.f_19615_, 900, 0);
        basic("night_vision", item("mooncap_mushroom"), Items.f_42591_, MobEffects.f_19611_, 3600, 0);
        basic("speed", item("wind_thistle"), Items.f_42501_, MobEffects.f_19596_, 3600, 0);

        advanced("instant_health_ii", item("marsh_mallow"), item("chamomile"), Items.f_42579_, Items.f_41852_, MobEffects.f_19601_, 1, 1);
        advanced("regeneration_long", item("horsetail"), item("cohosh"), item("honeycomb"), Items.f_41852_, MobEffects.f_19605_, 1800, 0);
        advanced("regeneration_ii", item("marsh_mallow"), item("cohosh"), item("honeycomb"), Items.f_41852_, MobEffects.f_19605_, 450, 1);
        advanced("wither_long", item("horsetail"), item("deathstalk_mushroom"), Items.f_42049_, Items.f_41852_, MobEffects.f_19615_, 1800, 0);
        advanced("wither_ii", item("marsh_mallow"), item("deathstalk_mushroom"), Items.f_42049_, Items.f_41852_, MobEffects.f_19615_, 450, 1);
        advanced("night_vision_long", item("horsetail"), item("mooncap_mushroom"), Items.f_42591_, Items.f_41852_, MobEffects.f_19611_, 9600, 0);
        advanced("speed_long", item("horsetail"), item("wind_thistle"), Items.f_42501_, Items.f_41852_, MobEffects.f_19596_, 9600, 0);
        advanced("speed_ii", item("marsh_mallow"), item("wind_thistle"), Items.f_42501_, Items.f_41852_, MobEffects.f_19596_, 1800, 1);
        advanced("fire_resistance", null, item("aloe_vera"), Items.f_42460_, Items.f_42413_, MobEffects.f_19607_, 3600, 0);
        advanced("fire_resistance_long", item("horsetail"), item("aloe_vera"), Items.f_42460_, Items.f_42413_, MobEffects.f_19607_, 9600, 0);
        advanced("health_boost", null, item("blood_orchid"), Items.f_42583_, Items.f_42451_, MobEffects.f_19616_, 3600, 0);
        advanced("health_boost_long", item("horsetail"), item("blood_orchid"), Items.f_42583_, Items.f_42451_, MobEffects.f_19616_, 9600, 0);
        advanced("health_boost_ii", item("marsh_mallow"), item("blood_orchid"), Items.f_42583_, Items.f_42451_, MobEffects.f_19616_, 1800, 1);
        advanced("haste", null, item("core_root"), Items.f_42749_, Items.f_42451_, MobEffects.f_19598_, 3600, 0);
        advanced("haste_long", item("horsetail"), item("core_root"), Items.f_42749_, Items.f_42451_, MobEffects.f_19598_, 9600, 0);
        advanced("haste_ii", item("marsh_mallow"), item("core_root"), Items.f_42749_, Items.f_42451_, MobEffects.f_19598_, 1800, 1);
        advanced("strength", null, item("ginseng"), Items.f_42500_, Items.f_42403_, MobEffects.f_19600_, 3600, 0);
        advanced("strength_long", item("horsetail"), item("ginseng"), Items.f_42500_, Items.f_42403_, MobEffects.f_19600_, 9600, 0);
        advanced("strength_ii", item("marsh_mallow"), item("ginseng"), Items.f_42500_, Items.f_42403_, MobEffects.f_19600_, 1800, 1);

		advanced("iron_skin", null, item("ironberries"), Items.f_42454_, Items.f_42461_, RusticForgeStatusEffects.IRON_SKIN.get(), 3600, 0);
		advanced("iron_skin_long", item("horsetail"), item("ironberries"), Items.f_42454_, Items.f_42461_, RusticForgeStatusEffects.IRON_SKIN.get(), 9600, 0);
		advanced("iron_skin_ii", item("marsh_mallow"), item("ironberries"), Items.f_42454_, Items.f_42461_, RusticForgeStatusEffects.IRON_SKIN.get(), 1800, 1);
		advanced("feather", null, item("cloudsbluff"), Items.f_42402_, Items.f_42516_, RusticForgeStatusEffects.FEATHER.get(), 3600, 0);
		advanced("feather_long", item("horsetail"), item("cloudsbluff"), Items.f_42402_, Items.f_42516_, RusticForgeStatusEffects.FEATHER.get(), 9600, 0);
		advanced("blazing_trail", null, item("chili_pepper"), Items.f_42593_, Items.f_42048_, RusticForgeStatusEffects.BLAZING_TRAIL.get(), 3600, 0);
		advanced("blazing_trail_long", item("horsetail"), item("chili_pepper"), Items.f_42593_, Items.f_42048_, RusticForgeStatusEffects.BLAZING_TRAIL.get(), 9600, 0);

        initialized = true;
    }

    /**
     * Ids are built in the "rustic" namespace; a repeated id overwrites the earlier entry.
     */
    private static void basic(String id, Item a, Item b, MobEffect effect, int duration, int amplifier) {
        BASIC.put(id(id), new Basic(id(id), a, b, effect, duration, amplifier));
    }

    private static void advanced(String id, Item modifier, Item a, Item b, Item c, MobEffect effect, int duration, int amplifier) {
        ADVANCED.put(id(id), new Advanced(id(id), modifier, a, b, c, effect, duration, amplifier));
    }

    /**
     * Returns null when no recipe matches.
     */
    public static synchronized Basic findBasic(ItemStack first, ItemStack second) {
        ensure();
        for(Basic recipe : BASIC.values()) if(recipe.matches(first, second)) return recipe;
        return null;
    }

    public static synchronized Advanced findAdvanced(ItemStack modifier, ItemStack firstIngredient, ItemStack secondIngredient, ItemStack thirdIngredient) {
        ensure();
        for(Advanced recipe : ADVANCED.values()) {
            if(recipe.matches(modifier, firstIngredient, secondIngredient, thirdIngredient)) return recipe;
        }
        return null;
    }

    /**
     * List.copyOf returns an unmodifiable snapshot, so later put or remove calls are not reflected
     * in a list already returned.
     */
    public static synchronized List<Basic> basicRecipes() {
        ensure();
        return List.copyOf(BASIC.values());
    }

    public static synchronized List<Advanced> advancedRecipes() {
        ensure();
        return List.copyOf(ADVANCED.values());
    }

    public static synchronized Basic basicById(ResourceLocation id) { ensure(); return BASIC.get(id); }
    public static synchronized Advanced advancedById(ResourceLocation id) { ensure(); return ADVANCED.get(id); }

    /**
     * Invalid input is dropped silently rather than rejected with an exception: a null id or
     * effect, a null or Items.f_41852_ ingredient, duration of zero or less, or a negative
     * amplifier. ensure runs before the put so that a first-time call loads the defaults now;
     * otherwise a later ensure would reset the maps and wipe this entry.
     */
    public static synchronized void putBasic(ResourceLocation id, Item a, Item b, MobEffect effect, int duration, int amplifier) {
        if(id == null || a == null || b == null || a == Items.f_41852_ || b == Items.f_41852_
                || effect == null || duration <= 0 || amplifier < 0) return;
        ensure();
        BASIC.put(id, new Basic(id, a, b, effect, duration, amplifier));
    }
    public static synchronized boolean removeBasic(ResourceLocation id) { ensure(); return BASIC.remove(id) != null; }

    /**
     * Normalizes to the convention matches expects: a modifier of Items.f_41852_ becomes null
     * (empty modifier slot) and a null third ingredient becomes Items.f_41852_ (empty third slot).
     * The first two ingredients go through the same checks as putBasic.
     */
    public static synchronized void putAdvanced(ResourceLocation id, Item modifier, Item a, Item b, Item c,
                                                MobEffect effect, int duration, int amplifier) {
        if(id == null || a == null || b == null || a == Items.f_41852_ || b == Items.f_41852_
                || effect == null || duration <= 0 || amplifier < 0) return;
        ensure();
        ADVANCED.put(id, new Advanced(id, modifier == Items.f_41852_ ? null : modifier, a, b,
                c == null ? Items.f_41852_ : c, effect, duration, amplifier));
    }
    public static synchronized boolean removeAdvanced(ResourceLocation id) { ensure(); return ADVANCED.remove(id) != null; }

    /**
     * A stack satisfying m_41619_ is never counted, even though defaults never list Items.f_41852_
     * as a basic ingredient.
     */
    public static synchronized boolean isBasicIngredient(ItemStack stack) {
        ensure();
        if(stack.m_41619_()) return false;
        for(Basic recipe : BASIC.values())
            if(stack.m_150930_(recipe.a()) || stack.m_150930_(recipe.b())) return true;
        return false;
    }

    /**
     * Slots holding Items.f_41852_ stand for an empty slot, so they are skipped and do not make
     * that item count as an ingredient.
     */
    public static synchronized boolean isAdvancedIngredient(ItemStack stack) {
        ensure();
        if(stack.m_41619_()) return false;
        for(Advanced recipe : ADVANCED.values())
            if((recipe.a() != Items.f_41852_ && stack.m_150930_(recipe.a()))
                    || (recipe.b() != Items.f_41852_ && stack.m_150930_(recipe.b()))
                    || (recipe.c() != Items.f_41852_ && stack.m_150930_(recipe.c())))
                return true;
        return false;
    }

    /**
     * Recipes with a null modifier, which need an empty modifier slot, contribute no modifier
     * item.
     */
    public static synchronized boolean isModifier(ItemStack stack) {
        ensure();
        if(stack.m_41619_()) return false;
        for(Advanced recipe : ADVANCED.values())
            if(recipe.modifier() != null && stack.m_150930_(recipe.modifier())) return true;
        return false;
    }
}
