package rustic.common;

import java.util.List;

import rustic.common.config.RusticFeatureGate;
import rustic.common.config.RusticSettings;

/**
 * The almanac's contents: categories of entries, one entry per content group. Everything shown is
 * a translation key: book.rustic.category.&lt;id&gt;, book.rustic.entry.&lt;id&gt; and
 * book.rustic.text.&lt;key&gt;. Entries that the config turns off are left out.
 */
public final class RusticAlmanac {
	/** One page: its text blocks (keys) and the ids of related entries. */
	public record Page(List<String> texts, List<String> related) {
	}

	/** A content group; icon is an item id. */
	public record Entry(String id, String icon, List<Page> pages) {
	}

	/** A category; animation is a file under textures/gui/book/ (a 64x512 sheet of 8 frames). */
	public record Category(String id, String animation, List<Entry> entries) {
		/** The entries the current config shows, read on every call so a config change shows at once. */
		@Override
		public List<Entry> entries() {
			// Builds a new list on each call, so a caller that keeps the result keeps what was
			// visible at that moment, not later config changes.
			return entries.stream().filter(RusticAlmanac::visible).toList();
		}
	}

	/**
	 * List order is display order. Related ids are plain strings that may cross categories (olives
	 * points to olive_oil), and nothing here checks that they exist or are visible.
	 */
	public static final List<Category> CATEGORIES = List.of(
			category("decoration",
					entry("slate", "slate", "pillars"),
					entry("pillars", "stone_pillar", "slate"),
					entry("sandstone_bricks", "sandstone_bricks"),
					entry("clay_walls", "clay_wall"),
					entry("painted_wood", "painted_wood_red"),
					entry("wood", "planks_olive", "olives", "ironwood"),
					entry("chairs", "chair_oak", "tables"),
					entry("tables", "table_oak", "chairs"),
					entry("cabinets", "cabinet"),
					entry("ropes", "rope", "lattice"),
					entry("lattice", "iron_lattice", "ropes"),
					entry("lanterns", "iron_lantern", "candles", "chandeliers"),
					entry("candles", "candle", "lanterns", "chandeliers"),
					entry("chandeliers", "chandelier", "candles"),
					entry("iron_torch", "iron_torch"),
					entry("gargoyle", "gargoyle"),
					entry("vase", "vase")),
			category("agriculture",
					entry("herbs", "chamomile", "condenser"),
					entry("crop_stakes", "crop_stake", "tomatoes", "chili_peppers"),
					entry("tomatoes", "tomato", "crop_stakes"),
					entry("chili_peppers", "chili_pepper", "crop_stakes"),
					entry("grapes", "grapes", "crushing_tub"),
					entry("apples", "sapling_apple", "crushing_tub"),
					entry("olives", "olives", "crushing_tub", "olive_oil"),
					entry("ironwood", "sapling_ironwood", "crushing_tub"),
					entry("wildberries", "wildberries", "crushing_tub"),
					entry("bees", "apiary"),
					entry("fertile_soil", "fertile_soil")),
			category("brewing",
					entry("crushing_tub", "crushing_tub", "liquid_barrel", "brewing_barrel"),
					entry("evaporating_basin", "evaporating_basin"),
					entry("liquid_barrel", "liquid_barrel", "crushing_tub"),
					entry("barrel", "barrel"),
					entry("brewing_barrel", "brewing_barrel", "drinks"),
					entry("drinks", "fluid_bottle_wine", "brewing_barrel"),
					entry("olive_oil", "fluid_bottle_olive_oil", "olives")),
			category("alchemy",
					entry("condenser", "condenser", "retort", "elixirs"),
					entry("retort", "retort", "condenser"),
					entry("elixirs", "elixir", "condenser", "vanta_oil"),
					entry("vanta_oil", "fluid_bottle_vanta_oil", "elixirs")));

	private RusticAlmanac() {
	}

	/** The visible entry with this id, or null when there is none. */
	public static Entry find(String id) {
		// Only visible entries are searched, so a hidden entry gives null even though it is listed
		// above. With a duplicate id, the first in list order wins.
		for (Category category : CATEGORIES)
			for (Entry entry : category.entries())
				if (entry.id().equals(id))
					return entry;
		return null;
	}

	private static boolean visible(Entry entry) {
		// The settings are read again on every check, with no caching here.
		return RusticFeatureGate.isAlmanacEntryVisible(entry.id(), RusticSettings.get());
	}

	private static Category category(String id, Entry... entries) {
		// The animation file is the category id plus .png, so "brewing" becomes brewing.png.
		return new Category(id, id + ".png", List.of(entries));
	}

	/** A one-page entry whose text key is its own id. */
	private static Entry entry(String id, String icon, String... related) {
		// The icon gets the rustic namespace, so entry("chairs", "chair_oak") has the icon
		// rustic:chair_oak. No related ids gives an empty list.
		return new Entry(id, "rustic:" + icon, List.of(new Page(List.of(id), List.of(related))));
	}
}
