/*
 * Describes as plain data which Rustic fluids and items the compat layer exposes: engine fuels by
 * profile, sapling biomass yields, fluid mirrors for carpenter and fermenter, and squeezer
 * recipes. Every entry names items and fluids by string id, and nothing here checks that they
 * exist. originalParity builds the single instance that RusticForestryCompat stores in PLAN.
 */
package rustic.common.compat.forestry;

import java.util.List;

public record RusticForestryCompatPlan(
	List<EngineFuel> engineFuels,
	List<SaplingBiomass> saplingBiomass,
	List<FluidMirror> carpenterFluidMirrors,
	List<FluidMirror> fermenterFluidMirrors,
	List<SqueezerRecipe> squeezerRecipes) {

	public enum FuelProfile {HONEY, SEED_OIL, JUICE}

	public record EngineFuel(String rusticFluidId, FuelProfile profile) {
	}

	public record SaplingBiomass(String itemId, int biomassAmountMb) {
	}

	/**
	 * Several mirrors can share one external key, as forestry:juice does below for four rustic
	 * juices, with wildberry at a 1.25 multiplier and the rest at 1.
	 */
	public record FluidMirror(String externalFluidKey, String rusticFluidId, float modifierMultiplier) {
	}

	/**
	 * Amounts are in millibuckets; entries with no byproduct pair a null id with 0 percent, and
	 * the chances below run up to 90 for the enchanted golden apple.
	 */
	public record SqueezerRecipe(String inputItemId, String outputFluidKey, int outputAmountMb,
		String byproductItemId, int byproductChancePercent) {
	}

	public static RusticForestryCompatPlan originalParity() {
		// List.of makes each list immutable and rejects null elements; null appears only inside
		// records, as with byproductItemId.
		return new RusticForestryCompatPlan(
			List.of(
				new EngineFuel("rustic:honey", FuelProfile.HONEY),
				new EngineFuel("rustic:olive_oil", FuelProfile.SEED_OIL),
				new EngineFuel("rustic:apple_juice", FuelProfile.JUICE),
				new EngineFuel("rustic:grape_juice", FuelProfile.JUICE),
				new EngineFuel("rustic:ironberry_juice", FuelProfile.JUICE),
				new EngineFuel("rustic:wildberry_juice", FuelProfile.JUICE)),
			List.of(
				new SaplingBiomass("rustic:sapling_olive", 250),
				new SaplingBiomass("rustic:sapling_ironwood", 250),
				new SaplingBiomass("rustic:sapling_apple", 250)),
			List.of(
				new FluidMirror("forestry:honey", "rustic:honey", 1F),
				new FluidMirror("forestry:seed_oil", "rustic:olive_oil", 1F)),
			List.of(
				new FluidMirror("forestry:honey", "rustic:honey", 1F),
				new FluidMirror("forestry:juice", "rustic:apple_juice", 1F),
				new FluidMirror("forestry:juice", "rustic:grape_juice", 1F),
				new FluidMirror("forestry:juice", "rustic:ironberry_juice", 1F),
				new FluidMirror("forestry:juice", "rustic:wildberry_juice", 1.25F)),
			List.of(
				new SqueezerRecipe("rustic:chili_pepper_seeds", "forestry:seed_oil", 10, null, 0),
				new SqueezerRecipe("rustic:tomato_seeds", "forestry:seed_oil", 10, null, 0),
				new SqueezerRecipe("rustic:apple_seeds", "forestry:seed_oil", 10, null, 0),
				new SqueezerRecipe("rustic:grape_stem", "forestry:seed_oil", 10, null, 0),
				new SqueezerRecipe("rustic:tomato", "forestry:juice", 200, null, 0),
				new SqueezerRecipe("rustic:chili_pepper", "forestry:juice", 100, null, 0),
				new SqueezerRecipe("rustic:olives", "rustic:olive_oil", 250, null, 0),
				new SqueezerRecipe("rustic:ironberries", "rustic:ironberry_juice", 250, "rustic:dust_tiny_iron", 5),
				new SqueezerRecipe("minecraft:golden_apple", "rustic:golden_apple_juice", 100, "rustic:dust_gold", 20),
				new SqueezerRecipe("minecraft:enchanted_golden_apple", "rustic:golden_apple_juice", 1000, "rustic:dust_gold", 90),
				new SqueezerRecipe("rustic:wildberries", "rustic:wildberry_juice", 250, null, 0),
				new SqueezerRecipe("rustic:grapes", "rustic:grape_juice", 250, null, 0),
				new SqueezerRecipe("rustic:honeycomb", "rustic:honey", 250, null, 0)));
	}
}
