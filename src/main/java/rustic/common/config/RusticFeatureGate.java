/*
 * Decides from config toggles whether a content id or an almanac entry is shown, matching ids by
 * exact name or by prefix.
 */
package rustic.common.config;

public final class RusticFeatureGate {

	private RusticFeatureGate() {
	}

	/**
	 * A null id or a null config counts as visible. Any disabled group that matches hides the id;
	 * slate_pillar matches both isSlate and isStonePillar, so turning off either one hides it.
	 */
	public static boolean isContentVisible(String id, RusticConfig cfg) {
		if (id == null || cfg == null)
			return true;
		if (isSlate(id) && !cfg.enableSlate)
			return false;
		if (isStonePillar(id) && !cfg.enableStonePillars)
			return false;
		if (id.startsWith("clay_wall") && !cfg.enableClayWalls)
			return false;
		if (id.startsWith("painted_wood_") && !cfg.enablePaintedWood)
			return false;
		if (id.startsWith("table_") && !cfg.enableTables)
			return false;
		if (id.startsWith("chair_") && !cfg.enableChairs)
			return false;
		if (id.equals("iron_lattice") && !cfg.enableLattice)
			return false;
		if (isSilverDecoration(id) && !cfg.enableSilverDecorationBlocks)
			return false;
		return true;
	}

	/**
	 * Unknown entry ids default to visible. Unlike isContentVisible, there is no null guard, so a
	 * null entryId throws, and so does a null cfg when the id matches a case.
	 */
	public static boolean isAlmanacEntryVisible(String entryId, RusticConfig cfg) {
		return switch (entryId) {
		case "slate" -> cfg.enableSlate;
		case "pillars" -> cfg.enableStonePillars;
		case "clay_walls" -> cfg.enableClayWalls;
		case "painted_wood" -> cfg.enablePaintedWood;
		case "tables" -> cfg.enableTables;
		case "chairs" -> cfg.enableChairs;
		case "lattice" -> cfg.enableLattice;
		default -> true;
		};
	}

	/**
	 * Prefix matching also catches ids such as slate_pillar and slate_<anything>, not only slate
	 * blocks proper.
	 */
	public static boolean isSlate(String id) {
		return id.equals("slate")
				|| id.startsWith("slate_")
				|| id.startsWith("stairs_slate_");
	}

	public static boolean isStonePillar(String id) {
		return id.equals("stone_pillar")
				|| id.equals("andesite_pillar")
				|| id.equals("diorite_pillar")
				|| id.equals("granite_pillar")
				|| id.equals("slate_pillar");
	}

	public static boolean isSilverDecoration(String id) {
		return id.equals("silver_lantern")
				|| id.equals("candle_silver")
				|| id.equals("chain_silver")
				|| id.equals("candle_double_silver")
				|| id.equals("candle_lever_silver")
				|| id.equals("chandelier_silver");
	}
}
