/*
 * Registers ten resource conditions in the rustic namespace, each answering from one boolean of
 * RusticFabricConfig. Every lambda ignores its JSON argument and calls RusticFabricConfig.get()
 * each time the condition is tested, so the answer follows the config value at that moment, not at
 * registration.
 */
package rustic.fabric.config;

import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.class_2960;

public final class RusticResourceConditions {
	private RusticResourceConditions() {
	}

	public static void register() {
		// Condition ids do not always match the field names: flesh_smelting_enabled reads
		// fleshSmelting and silver_decor_enabled reads enableSilverDecorationBlocks, so data files
		// must use the id strings shown here.
		ResourceConditions.register(new class_2960("rustic", "flesh_smelting_enabled"),
				json -> RusticFabricConfig.get().fleshSmelting);
		ResourceConditions.register(new class_2960("rustic", "slate_enabled"),
				json -> RusticFabricConfig.get().enableSlate);
		ResourceConditions.register(new class_2960("rustic", "stone_pillars_enabled"),
				json -> RusticFabricConfig.get().enableStonePillars);
		ResourceConditions.register(new class_2960("rustic", "clay_walls_enabled"),
				json -> RusticFabricConfig.get().enableClayWalls);
		ResourceConditions.register(new class_2960("rustic", "painted_wood_enabled"),
				json -> RusticFabricConfig.get().enablePaintedWood);
		ResourceConditions.register(new class_2960("rustic", "tables_enabled"),
				json -> RusticFabricConfig.get().enableTables);
		ResourceConditions.register(new class_2960("rustic", "chairs_enabled"),
				json -> RusticFabricConfig.get().enableChairs);
		ResourceConditions.register(new class_2960("rustic", "lattice_enabled"),
				json -> RusticFabricConfig.get().enableLattice);
		ResourceConditions.register(new class_2960("rustic", "silver_decor_enabled"),
				json -> RusticFabricConfig.get().enableSilverDecorationBlocks);
		ResourceConditions.register(new class_2960("rustic", "bottle_emptying_enabled"),
				json -> RusticFabricConfig.get().enableBottleEmptying);
	}
}
