/*
 * Defines a special crafting recipe that oils a food item with an olive-oil bottle. A single scan
 * of the grid decides matching, output and leftovers: exactly one food and one oil bottle, with no
 * other item. The food must not carry the RusticOiled tag and must pass the config's food list.
 * The result is one copy of the food tagged RusticOiled, and the bottle slot leaves a glass
 * bottle.
 */
package rustic.fabric.registry;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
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

final class RusticOliveOilingRecipe extends class_1852 {
	RusticOliveOilingRecipe(class_2960 id, class_7710 category) {
		super(id, category);
	}

	/**
	 * Returns null whenever the grid doesn't qualify; the first food and first oil bottle are
	 * claimed, and any further non-empty stack, even a second food or bottle, rejects the grid.
	 */
	private Inputs scan(class_8566 inv) {
		if (!RusticFabricConfig.get().enableOliveOiling) {
			return null;
		}

		class_1799 food = class_1799.field_8037;
		int foodSlot = -1;
		int oilSlot = -1;
		int used = 0;
		for (int i = 0; i < inv.method_5439(); ++i) {
			class_1799 stack = inv.method_5438(i);
			if (stack.method_7960()) {
				continue;
			}
			++used;
			if (stack.method_19267() && food.method_7960()) {
				food = stack;
				foodSlot = i;
				continue;
			}
			if (stack.method_31574(RusticFabricContent.ITEMS.get("fluid_bottle_olive_oil")) && oilSlot < 0) {
				oilSlot = i;
				continue;
			}
			return null;
		}

		// used != 2 rules out extra items; a food already tagged RusticOiled cannot be oiled
		// again.
		if (used != 2 || food.method_7960() || oilSlot < 0 || food.method_7985() && food.method_7969().method_10577("RusticOiled")) {
			return null;
		}

		class_2960 itemId = class_7923.field_41178.method_10221(food.method_7909());
		boolean listed = itemId != null && RusticFabricConfig.get().oliveOilFoodBlacklist.contains(itemId.toString());
		// Normally a listed food is refused; with the flag on, only listed foods pass, so listed
		// must equal the flag.
		if (RusticFabricConfig.get().treatOliveOilBlacklistAsWhitelist != listed) {
			return null;
		}
		return new Inputs(food, foodSlot, oilSlot);
	}

	public boolean matches(class_8566 inv, class_1937 world) {
		return this.scan(inv) != null;
	}

	public class_1799 craft(class_8566 inv, class_5455 registries) {
		Inputs inputs = this.scan(inv);
		if (inputs == null) {
			return class_1799.field_8037;
		}
		// Copies the food so its other NBT carries over, then outputs one item even from a larger
		// stack.
		class_1799 out = inputs.food.method_7972();
		out.method_7939(1);
		out.method_7948().method_10556("RusticOiled", true);
		return out;
	}

	public class_2371<class_1799> getRemainder(class_8566 inv) {
		// Every slot leaves nothing except the oil slot, which gives back a glass bottle; the food
		// slot is used up.
		class_2371<class_1799> out = class_2371.method_10213(inv.method_5439(), class_1799.field_8037);
		Inputs inputs = this.scan(inv);
		if (inputs != null) {
			out.set(inputs.oilSlot, new class_1799(class_1802.field_8469));
		}
		return out;
	}

	@Override
	public boolean method_8113(int width, int height) {
		// Two ingredients need at least two slots, so a 2×1 grid already fits.
		return width * height >= 2;
	}

	@Override
	public class_1865<?> method_8119() {
		return RusticSpecialRecipes.OLIVE_OILING;
	}

	@Override
	public class_2371<class_1799> method_8111(class_8566 inv) {
		return this.getRemainder(inv);
	}

	@Override
	public class_1799 method_8116(class_8566 inv, class_5455 registries) {
		return this.craft(inv, registries);
	}

	@Override
	public boolean method_8115(class_8566 inv, class_1937 world) {
		return this.matches(inv, world);
	}

	private record Inputs(class_1799 food, int foodSlot, int oilSlot) {
	}
}
