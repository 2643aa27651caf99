/*
 * Holds every tunable gameplay, world generation and compatibility setting as public mutable
 * fields with built-in defaults. RusticConfigStore reads and writes these fields by reflection, so
 * each public instance field becomes a key of the same name. To round-trip, a field must be a
 * boolean, int, float or List of strings. sanitize must run after the fields are filled; it pulls
 * numbers back into their allowed ranges and restores a null renderer blacklist.
 */
package rustic.common.config;

import java.util.ArrayList;
import java.util.List;

public final class RusticConfig {
	// General / Client
	public boolean fleshSmelting = true;
	public boolean extraArmorHud = true;
	public boolean armorToughnessHud = true;
	/**
	 * These defaults match the ones sanitize restores when this list is null.
	 */
	public List<String> ironSkinRendererBlacklist = new ArrayList<>(List.of("minecraft:slime", "minecraft:shulker"));

	// Plants / Brewing
	public boolean wildberryBushOffset = true;
	public boolean enableSeedDrops = true;
	/**
	 * sanitize clamps this to 1 through 100, so 0 or a negative value becomes 1.
	 */
	public int seedDropRate = 7;
	public boolean grapeseedDropsRequireTool = false;
	public List<String> grapeseedToolWhitelist = new ArrayList<>(List.of("minecraft:iron_hoe", "minecraft:diamond_hoe"));
	public boolean enableBottleEmptying = true;
	/**
	 * sanitize clamps each end of this pair on its own to the range -50 through 50.
	 */
	public int minimumBrewQualityChange = -1;
	public int maximumBrewQualityChange = 4;
	/**
	 * sanitize keeps this between 1200 and 120000.
	 */
	public int brewingTime = 12000;

	// ===== Enchanted vanta oil =====
	public List<String> vantaOilWhitelist = new ArrayList<>(List.of(
			"#stickWood",
			"minecraft:bone",
			"tconstruct:broadsword",
			"tconstruct:longsword",
			"tconstruct:rapier",
			"tconstruct:frypan",
			"tconstruct:battlesign",
			"tconstruct:cleaver"
	));

	public boolean enableOliveOiling = true;

	// ===== Olive oiling =====
	// Food id blacklist for olive oiling, optionally treated as a whitelist.
	public List<String> oliveOilFoodBlacklist = new ArrayList<>();
	public boolean treatOliveOilBlacklistAsWhitelist = false;

	// ===== Block / content toggles =====
	// Checked through RusticFeatureGate.
	public boolean enableSlate = true;
	public boolean enableStonePillars = true;
	public boolean enableClayWalls = true;
	public boolean enablePaintedWood = true;
	public boolean enableTables = true;
	public boolean enableChairs = true;
	public boolean enableLattice = true;

	// World gen
	public boolean generateOliveTrees = true;
	public boolean generateIronwoodTrees = true;
	public boolean generateHerbs = true;
	public boolean generateWildberryBushes = true;
	public boolean generateBeehives = true;
	public boolean netherSlate = false;

	// ===== Generation tuning =====
	public int slateVeinsPerChunk = 5;
	public int slateVeinSize = 20;
	/**
	 * Each chance below is clamped to 0 through 1 and each attempt count to 0 through 128, and 0
	 * is allowed for both.
	 */
	public float oliveTreeGenerationChance = 0.03f;
	public int maxOliveTreeGenerationAttempts = 5;
	public float ironwoodGenerationChance = 0.015f;
	public int maxIronwoodGenerationAttempts = 4;
	public float herbGenerationChance = 0.125f;
	public int maxHerbGenerationAttempts = 8;
	public float wildberryGenerationChance = 0.05f;
	public int maxWildberryGenerationAttempts = 4;
	/**
	 * Dimension ids take the namespace:path form, and the list is stored as one comma-separated
	 * property.
	 */
	public List<String> overworldGenerationDimensionWhitelist = new ArrayList<>(List.of("minecraft:overworld"));
	public List<String> netherGenerationDimensionWhitelist = new ArrayList<>(List.of("minecraft:the_nether"));
	public float beehiveGenerationChance = 0.03f;
	public int maxBeehiveGenerationAttempts = 3;

	// ===== Bee tuning =====
	public float beeReproductionMultiplier = 1.0f;
	public float beeHoneycombMultiplier = 1.0f;
	public float beeCropBoostMultiplier = 1.0f;

	// Silver decoration blocks.
	public boolean enableSilverDecorationBlocks = true;

	// Compat
	public boolean enableForestryCompat = true;
	public boolean enableDynamicTreesCompat = true;

	/**
	 * Corrects out-of-range numbers in place instead of rejecting them: seedDropRate 0 becomes 1,
	 * and brewingTime 200000 becomes 120000. The renderer blacklist is the only list checked for
	 * null, and boolean fields are not touched.
	 */
	public void sanitize() {
		if (ironSkinRendererBlacklist == null)
			ironSkinRendererBlacklist = new ArrayList<>(List.of("minecraft:slime", "minecraft:shulker"));
		seedDropRate = clamp(seedDropRate, 1, 100);
		minimumBrewQualityChange = clamp(minimumBrewQualityChange, -50, 50);
		maximumBrewQualityChange = clamp(maximumBrewQualityChange, -50, 50);
		brewingTime = clamp(brewingTime, 1200, 120000);
		slateVeinsPerChunk = clamp(slateVeinsPerChunk, 0, 30);
		slateVeinSize = clamp(slateVeinSize, 0, 25);
		maxOliveTreeGenerationAttempts = clamp(maxOliveTreeGenerationAttempts, 0, 128);
		maxIronwoodGenerationAttempts = clamp(maxIronwoodGenerationAttempts, 0, 128);
		maxHerbGenerationAttempts = clamp(maxHerbGenerationAttempts, 0, 128);
		maxWildberryGenerationAttempts = clamp(maxWildberryGenerationAttempts, 0, 128);
		maxBeehiveGenerationAttempts = clamp(maxBeehiveGenerationAttempts, 0, 128);
		oliveTreeGenerationChance = clamp(oliveTreeGenerationChance, 0f, 1f);
		ironwoodGenerationChance = clamp(ironwoodGenerationChance, 0f, 1f);
		herbGenerationChance = clamp(herbGenerationChance, 0f, 1f);
		wildberryGenerationChance = clamp(wildberryGenerationChance, 0f, 1f);
		beehiveGenerationChance = clamp(beehiveGenerationChance, 0f, 1f);
		beeReproductionMultiplier = clamp(beeReproductionMultiplier, 0f, 10f);
		beeHoneycombMultiplier = clamp(beeHoneycombMultiplier, 0f, 10f);
		beeCropBoostMultiplier = clamp(beeCropBoostMultiplier, 0f, 10f);
	}

	/**
	 * Pulls v into the range min to max: clamp(150, 1, 100) gives 100, and clamp(-3, 0, 30) gives
	 * 0.
	 */
	private static int clamp(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}
	/**
	 * The float counterpart, used for chances and multipliers.
	 */
	private static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(max, v));
	}
}
