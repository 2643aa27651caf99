/*
 * Builds display-only recipe lists for a recipe viewer from the mod's recipe registries, the game
 * item and potion registries, and the mod config. Each public method returns a fresh list of
 * RusticViewerRecipe values whose slots carry fixed pixel positions, a role and the stacks to
 * show. Fluids appear as named bottle items produced by bottle. Nothing is cached here, so every
 * call re-reads the registries and config and builds new stacks.
 */
package rustic.fabric.compat.viewer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import rustic.fabric.config.RusticFabricConfig;
import rustic.fabric.registry.RusticAdvancedAlchemyRecipes;
import rustic.fabric.registry.RusticBasicAlchemyRecipes;
import rustic.fabric.registry.RusticBrewingRecipes;
import rustic.fabric.registry.RusticCrushingTubRecipes;
import rustic.fabric.registry.RusticEvaporatingRecipes;
import rustic.fabric.registry.RusticFabricContent;
import rustic.fabric.registry.RusticVantaOilingRecipe;

public final class RusticViewerRecipes {
	private RusticViewerRecipes() {}

	/**
	 * Wraps whatever RusticFabricContent.ITEMS holds for the id in a new stack.
	 */
	private static class_1799 item(String id) {
		return new class_1799(RusticFabricContent.ITEMS.get(id));
	}

	public static class_1799 bottle(String fluid) {
		// Defaults to 1000 mB, the amount shown for brewing and olive-oil bottles.
		return bottle(fluid, 1000);
	}

	/**
	 * Builds the mod's bottle item for the fluid and overrides its display name with the fluid
	 * translation key plus the amount. For example, fluid "olive_oil" with 250 gives
	 * "fluid.rustic.olive_oil" translated, then " (250 mB)". An empty stack is returned unnamed.
	 */
	public static class_1799 bottle(String fluid, int amount) {
		class_1799 stack = item("fluid_bottle_" + fluid);
		if (!stack.method_7960()) {
			stack.method_7977(class_2561.method_43471("fluid.rustic." + fluid)
					.method_10852(class_2561.method_43470(" (" + amount + " mB)")));
		}
		return stack;
	}

	public static List<RusticViewerRecipe> crushing() {
		List<RusticViewerRecipe> out = new ArrayList<>();
		for (RusticCrushingTubRecipes.Entry entry : RusticCrushingTubRecipes.all().values()) {
			RusticCrushingTubRecipes.Result result = entry.result();
			// Water uses a vanilla item constant instead of a mod fluid bottle, so it shows no mB
			// amount.
			class_1799 fluid = result.fluid().equals("water")
					? new class_1799(class_1802.field_8574)
					: bottle(result.fluid(), result.amount());
			List<RusticViewerRecipe.Slot> slots = new ArrayList<>();
			slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 21, 24, new class_1799(entry.input())));
			slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 72, 6, fluid));
			// The byproduct slot is optional. Math.max raises a count of 0 or less to 1, because a
			// stack of count 0 would be empty and show nothing.
			if (result.byproduct() != null) {
				slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 71, 43,
						new class_1799(result.byproduct(), Math.max(1, result.byproductCount()))));
			}
			out.add(new RusticViewerRecipe(slots));
		}
		return out;
	}

	public static List<RusticViewerRecipe> evaporating() {
		List<RusticViewerRecipe> out = new ArrayList<>();
		for (RusticEvaporatingRecipes.Recipe r : RusticEvaporatingRecipes.all().values()) {
			out.add(new RusticViewerRecipe(List.of(
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 22, 17, bottle(r.fluid(), r.amount())),
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 71, 24, new class_1799(r.output())))));
		}
		return out;
	}

	public static List<RusticViewerRecipe> basicAlchemy() {
		List<RusticViewerRecipe> out = new ArrayList<>();
		// Each basic recipe shows two fixed vanilla items at (82,4) and (111,25) around
		// ingredients a and b. The result stack from the registry is placed directly, without a
		// copy.
		for (RusticBasicAlchemyRecipes.Recipe r : RusticBasicAlchemyRecipes.all()) {
			out.add(new RusticViewerRecipe(List.of(
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 82, 4, new class_1799(class_1802.field_8469)),
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 4, 44, new class_1799(r.a())),
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 4, 20, new class_1799(r.b())),
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 111, 25, new class_1799(class_1802.field_8705)),
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 82, 32, r.result()))));
		}
		return out;
	}

	public static List<RusticViewerRecipe> advancedAlchemy() {
		List<RusticViewerRecipe> out = new ArrayList<>();
		for (RusticAdvancedAlchemyRecipes.Recipe r : RusticAdvancedAlchemyRecipes.all()) {
			List<RusticViewerRecipe.Slot> slots = new ArrayList<>();
			slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 82, 4, new class_1799(class_1802.field_8469)));
			slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 4, 56, new class_1799(r.a())));
			slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 4, 32, new class_1799(r.b())));
			// Ingredient c is treated as absent when it equals the field_8162 item constant, so no
			// slot is added for it.
			if (r.c() != class_1802.field_8162) {
				slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 4, 8, new class_1799(r.c())));
			}
			// The modifier slot is only added when the recipe has a modifier.
			if (r.modifier() != null) {
				slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 58, 8, new class_1799(r.modifier())));
			}
			slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 111, 25, new class_1799(class_1802.field_8705)));
			slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 82, 32, r.result()));
			out.add(new RusticViewerRecipe(slots));
		}
		return out;
	}

	public static List<RusticViewerRecipe> brewing() {
		List<RusticViewerRecipe> out = new ArrayList<>();
		// Both sides use the default 1000 mB amount, whatever the registry recipe stores.
		for (RusticBrewingRecipes.Recipe r : RusticBrewingRecipes.all().values()) {
			out.add(new RusticViewerRecipe(List.of(
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 19, 17, bottle(r.input())),
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 73, 17, bottle(r.output())))));
		}
		return out;
	}

	public static List<RusticViewerRecipe> cabinet() {
		// Each row pairs a plank item (index 0) with the trapdoor item (index 1) placed in the
		// door slot. The last two rows come from mod items.
		class_1792[][] woods = {
				{class_1802.field_8118, class_1802.field_8376},
				{class_1802.field_8113, class_1802.field_8495},
				{class_1802.field_8191, class_1802.field_8774},
				{class_1802.field_8842, class_1802.field_8321},
				{class_1802.field_8651, class_1802.field_8190},
				{class_1802.field_8404, class_1802.field_8844},
				{class_1802.field_37507, class_1802.field_37529},
				{class_1802.field_42687, class_1802.field_42702},
				{class_1802.field_40213, class_1802.field_40226},
				{class_1802.field_22031, class_1802.field_22002},
				{class_1802.field_22032, class_1802.field_22003},
				{RusticFabricContent.ITEMS.get("planks_olive"), RusticFabricContent.ITEMS.get("olive_trapdoor")},
				{RusticFabricContent.ITEMS.get("planks_ironwood"), RusticFabricContent.ITEMS.get("ironwood_trapdoor")}
		};
		List<RusticViewerRecipe> out = new ArrayList<>();
		for (class_1792[] wood : woods) {
			// Every wood yields two recipes, with the door on the right or on the left, so 13 rows
			// give 26 recipes.
			for (boolean trapdoorLeft : new boolean[]{false, true}) {
				class_1799 plank = new class_1799(wood[0]);
				class_1799 cabinet = item("cabinet");
				// The plank stack is written into a fresh compound stored under "material" in the
				// cabinet's tag, so the output shows the chosen wood.
				class_2487 root = cabinet.method_7948();
				class_2487 material = new class_2487();
				plank.method_7953(material);
				root.method_10566("material", material);

				List<RusticViewerRecipe.Slot> slots = new ArrayList<>();
				int ox = 12;
				int oy = 8;
				// Lays out a 3x3 grid from origin (12,8) with an 18 px step. For example, x=2, y=1
				// lands at (48,26).
				for (int y = 0; y < 3; y++) {
					for (int x = 0; x < 3; x++) {
						// The centre cell is shown as an empty stack.
						if (y == 1 && x == 1) {
							slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, ox + x * 18, oy + y * 18, class_1799.field_8037));
						} else {
							// The door goes in the middle row: the left column when trapdoorLeft
							// is true, otherwise the right column.
							boolean doorSlot = y == 1 && (trapdoorLeft && x == 0 || !trapdoorLeft && x == 2);
							// Planks are copied per slot so that no two slots share one stack
							// instance.
							class_1799 in = doorSlot ? new class_1799(wood[1]) : plank.method_7972();
							slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, ox + x * 18, oy + y * 18, in));
						}
					}
				}
				slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 78, 26, cabinet));
				out.add(new RusticViewerRecipe(slots));
			}
		}
		return out;
	}

	public static List<RusticViewerRecipe> oliveOiling() {
		// When olive oiling is disabled in the config, the viewer gets no recipes.
		if (!RusticFabricConfig.get().enableOliveOiling) {
			return List.of();
		}

		List<RusticViewerRecipe> out = new ArrayList<>();
		for (var food : class_7923.field_41178) {
			var in = new class_1799(food);
			// Only items whose default stack passes method_19267 are offered.
			if (!in.method_19267()) {
				continue;
			}

			class_2960 id = class_7923.field_41178.method_10221(food);
			boolean listed = RusticFabricConfig.get().oliveOilFoodBlacklist.contains(id.toString());
			// An item is kept when its blacklist membership equals the whitelist flag. In
			// whitelist mode (true), only listed ids pass; in blacklist mode (false), only
			// unlisted ids pass.
			if (RusticFabricConfig.get().treatOliveOilBlacklistAsWhitelist != listed) {
				continue;
			}

			var result = in.method_7972();
			// The output is a copy of the input marked with the boolean RusticOiled tag, so the
			// input stack stays unmarked.
			result.method_7948().method_10556("RusticOiled", true);
			out.add(new RusticViewerRecipe(List.of(
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 18, 18, in),
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 42, 18, bottle("olive_oil")),
					new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 90, 18, result))));
		}
		return out;
	}

	public static List<RusticViewerRecipe> vantaOiling() {
		// Every registry item whose default stack RusticVantaOilingRecipe.oilable accepts becomes
		// a candidate. With none, no recipes are produced.
		List<class_1799> weapons = new ArrayList<>();
		for (var item : class_7923.field_41178) {
			class_1799 stack = new class_1799(item);
			if (RusticVantaOilingRecipe.oilable(stack)) {
				weapons.add(stack);
			}
		}
		if (weapons.isEmpty()) {
			return List.of();
		}

		Map<class_1291, List<class_1799>> effects = new LinkedHashMap<>();
		for (class_1842 potion : class_7923.field_41179) {
			// Only potions with exactly one effect are considered. Each is applied to a vanilla
			// item via method_8061 so that ingredientEffect can read it.
			if (potion.method_8049().size() != 1) {
				continue;
			}
			class_1799 stack = class_1844.method_8061(new class_1799(class_1802.field_8574), potion);
			class_1293 effect = RusticVantaOilingRecipe.ingredientEffect(stack);
			if (effect != null) {
				// Stacks are grouped by effect type. LinkedHashMap keeps first-seen order:
				// registry potions, then basic alchemy results, then advanced results.
				effects.computeIfAbsent(effect.method_5579(), k -> new ArrayList<>()).add(stack);
			}
		}

		for (RusticBasicAlchemyRecipes.Recipe recipe : RusticBasicAlchemyRecipes.all()) {
			class_1799 stack = recipe.result();
			class_1293 effect = RusticVantaOilingRecipe.ingredientEffect(stack);
			if (effect != null) {
				effects.computeIfAbsent(effect.method_5579(), k -> new ArrayList<>()).add(stack);
			}
		}

		for (RusticAdvancedAlchemyRecipes.Recipe recipe : RusticAdvancedAlchemyRecipes.all()) {
			class_1799 stack = recipe.result();
			class_1293 effect = RusticVantaOilingRecipe.ingredientEffect(stack);
			if (effect != null) {
				effects.computeIfAbsent(effect.method_5579(), k -> new ArrayList<>()).add(stack);
			}
		}

		List<RusticViewerRecipe> out = new ArrayList<>();
		for (var group : effects.entrySet()) {
			List<class_1799> potions = group.getValue();
			if (potions.isEmpty()) {
				continue;
			}
			// Each effect gets four recipes using 1 to 4 potion slots, placed at x = 54, 76, 98
			// and 120.
			for (int count = 1; count <= 4; count++) {
				List<RusticViewerRecipe.Slot> slots = new ArrayList<>();
				// The whole weapons list goes into one slot, so the viewer can cycle through every
				// oilable item. The same list instance is reused across recipes.
				slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 9, 15, weapons));
				slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 32, 15, bottle("vanta_oil")));
				for (int i = 0; i < count; i++) {
					slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.INPUT, 54 + 22 * i, 15, potions));
				}

				List<class_1799> coated = new ArrayList<>();
				// The first stack in the group sets the duration and amplifier written to every
				// coated result.
				class_1293 sample = RusticVantaOilingRecipe.ingredientEffect(potions.get(0));
				if (sample == null) {
					continue;
				}
				for (class_1799 weapon : weapons) {
					class_1799 result = weapon.method_7972();
					class_2487 tag = result.method_7948();
					// The effect is stored by its registry id from field_41174, taken from the
					// group key.
					tag.method_10582("RusticVantaEffect", class_7923.field_41174.method_10221(group.getKey()).toString());
					// Duration scales with the potion count, using at least 1. For example, a
					// sample duration of 900 with count 3 stores 2700.
					tag.method_10569("RusticVantaDuration", Math.max(1, sample.method_5584()) * count);
					tag.method_10569("RusticVantaAmplifier", sample.method_5578());
					coated.add(result);
				}
				// The output slot lists a coated copy of each weapon, in the same order as the
				// input list.
				slots.add(new RusticViewerRecipe.Slot(RusticViewerRecipe.Role.OUTPUT, 115, 39, coated));
				out.add(new RusticViewerRecipe(slots));
			}
		}
		return out;
	}
}
