/*
 * Filters content specs into the subset the port handles, using two fixed whitelists: a set of
 * block shapes for block specs and a set of item ids for plain items. The ready method checks
 * block specs by kind and shape. The readyItem method accepts every food item and admits plain
 * items by id or by having a base block. The two checks are independent and share no mutable
 * state, so they can be called in any order.
 */
package rustic.common;

import java.util.Set;

/**
 * Decides which content specs the port treats as ready.
 */
public final class RusticPortingScope {
    /**
     * Has no instances, since every member is static.
     */
    private RusticPortingScope() {
    }

    /** Block shapes whose blocks count as ready. */
    private static final Set<ContentSpec.Shape> SIMPLE_SHAPES = Set.of(
            ContentSpec.Shape.CUBE, ContentSpec.Shape.PILLAR, ContentSpec.Shape.SLAB,
            ContentSpec.Shape.STAIRS, ContentSpec.Shape.WALL, ContentSpec.Shape.FENCE,
            ContentSpec.Shape.FENCE_GATE, ContentSpec.Shape.DOOR, ContentSpec.Shape.TRAPDOOR,
            ContentSpec.Shape.HORIZONTAL_FACING, ContentSpec.Shape.GARGOYLE, ContentSpec.Shape.SIX_FACING,
            ContentSpec.Shape.FIVE_FACING,
            ContentSpec.Shape.CANDLE_DOUBLE,
            ContentSpec.Shape.CHAIR, ContentSpec.Shape.TABLE, ContentSpec.Shape.ROPE,
            ContentSpec.Shape.LATTICE,
            ContentSpec.Shape.CANDLE_LEVER, ContentSpec.Shape.CHANDELIER, ContentSpec.Shape.IRON_TORCH,
            ContentSpec.Shape.WOOD_LANTERN, ContentSpec.Shape.PLANT, ContentSpec.Shape.WILDBERRY,
            ContentSpec.Shape.CROP_STAKE, ContentSpec.Shape.STAKE_CROP, ContentSpec.Shape.FERTILE_SOIL,
            ContentSpec.Shape.APIARY, ContentSpec.Shape.CRUSHING_TUB, ContentSpec.Shape.EVAPORATING_BASIN,
            ContentSpec.Shape.LIQUID_BARREL, ContentSpec.Shape.BARREL, ContentSpec.Shape.BREWING_BARREL,
            ContentSpec.Shape.CABINET, ContentSpec.Shape.VASE, ContentSpec.Shape.ALCHEMY_RETORT,
            ContentSpec.Shape.ALCHEMY_CONDENSER, ContentSpec.Shape.GRAPE_STEM, ContentSpec.Shape.GRAPE_LEAVES,
            ContentSpec.Shape.LEAVES, ContentSpec.Shape.SAPLING, ContentSpec.Shape.BEEHIVE,
            ContentSpec.Shape.APPLE_SEEDS, ContentSpec.Shape.APPLE_SAPLING, ContentSpec.Shape.APPLE_LEAVES
    );

    /** Plain item ids that count as ready. */
    private static final Set<String> INGREDIENTS = Set.of(
            "book", "elixir", "bee", "honeycomb", "beeswax", "tallow",
            "dust_tiny_iron", "dust_gold",
            "fluid_bottle_olive_oil", "fluid_bottle_ironberry_juice", "fluid_bottle_wildberry_juice",
            "fluid_bottle_grape_juice", "fluid_bottle_apple_juice", "fluid_bottle_honey",
            "fluid_bottle_golden_apple_juice", "fluid_bottle_vanta_oil", "fluid_bottle_ale_wort",
            "fluid_bottle_ale", "fluid_bottle_cider", "fluid_bottle_iron_wine", "fluid_bottle_mead",
            "fluid_bottle_wildberry_wine", "fluid_bottle_wine", "fluid_bottle_ambrosia",
            "fluid_bucket_olive_oil", "fluid_bucket_ironberry_juice", "fluid_bucket_wildberry_juice",
            "fluid_bucket_grape_juice", "fluid_bucket_apple_juice", "fluid_bucket_honey",
            "fluid_bucket_golden_apple_juice", "fluid_bucket_vanta_oil", "fluid_bucket_ale_wort"
    );

    /**
     * True for a block spec whose shape is one of the simple shapes.
     */
    public static boolean ready(ContentSpec block) {
        // Kind is tested first, so a spec of any other kind returns false even when its shape is
        // listed; for example, an ITEM spec with shape CUBE is not ready here.
        return block.kind() == ContentSpec.Kind.BLOCK && SIMPLE_SHAPES.contains(block.shape());
    }

    /**
     * True for food items unconditionally, and for plain items only when they are
     * named ingredients or have a base block.
     */
    public static boolean readyItem(ContentSpec item) {
        // Kinds other than FOOD and ITEM always give false. For an ITEM, the id lookup comes
        // before the base block check, so a listed id such as fluid_bottle_mead is ready even with
        // a null base block. The listed fluid ids match the strings built by bottleItemId and
        // bucketItemId. Bottles appear for all sixteen fluids, and buckets only for the eight
        // world fluids and vanta_oil.
        return item.kind() == ContentSpec.Kind.FOOD
                || (item.kind() == ContentSpec.Kind.ITEM
                        && (INGREDIENTS.contains(item.id()) || item.baseBlockId() != null));
    }
}
