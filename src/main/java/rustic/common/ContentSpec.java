/*
 * Describes one piece of content (a block, a plain item or a food) as an immutable record, built
 * through static factories that fill in fixed defaults. All block factories go through the private
 * block helper. That helper sets kind BLOCK, nutrition 0, saturation 0.0f and alwaysEdible false.
 * The item, stakeSeed and food factories call the constructor directly with Material.NONE and
 * Shape.NONE. The baseBlockId component serves two roles: stairs store the block they are based
 * on, while stakeSeed stores a crop block id. No factory checks ids or numbers, so blank ids, null
 * ids and odd values pass through unchanged.
 */
package rustic.common;

/**
 * As built by the factories below, baseBlockId is null except for stairs and stakeSeed specs.
 * Nutrition, saturation and alwaysEdible keep their zero or false defaults unless the spec comes
 * from food. The canonical constructor is public, so callers that bypass the factories can break
 * both patterns.
 */
public record ContentSpec(String id, Kind kind, Material material, Shape shape, String baseBlockId, int nutrition,
        float saturation, boolean alwaysEdible) {
    /**
     * The top-level category: block yields BLOCK, item and stakeSeed yield ITEM, and food yields
     * FOOD.
     */
    public enum Kind {
        BLOCK,
        ITEM,
        FOOD
    }

    /**
     * NONE marks specs with no material: every ITEM and FOOD spec, plus the candle and fertileSoil
     * blocks.
     */
    public enum Material {
        STONE,
        WOOD,
        CLAY,
        METAL,
        PLANT,
        NONE
    }

    /**
     * Every block factory fixes exactly one shape. NONE is used only by the item, stakeSeed and
     * food factories, so a BLOCK spec from these factories never has Shape.NONE.
     */
    public enum Shape {
        CUBE,
        PILLAR,
        SLAB,
        STAIRS,
        WALL,
        FENCE,
        FENCE_GATE,
        DOOR,
        TRAPDOOR,
        HORIZONTAL_FACING,
        CHAIR,
        TABLE,
        ROPE,
        LATTICE,
        SIX_FACING,
        FIVE_FACING,
        PLANT,
        CROP_STAKE,
        STAKE_CROP,
        LEAVES,
        SAPLING,
        WILDBERRY,
        BEEHIVE,
        GRAPE_STEM,
        GRAPE_LEAVES,
        FERTILE_SOIL,
        APIARY,
        CRUSHING_TUB,
        APPLE_SEEDS,
        APPLE_SAPLING,
        APPLE_LEAVES,
        BARREL,
        LIQUID_BARREL,
        EVAPORATING_BASIN,
        BREWING_BARREL,
        ALCHEMY_RETORT,
        ALCHEMY_CONDENSER,
        CANDLE_DOUBLE,
        CANDLE_LEVER,
        CHANDELIER,
        IRON_TORCH,
        WOOD_LANTERN,
        GARGOYLE,
        VASE,
        CABINET,
        NONE
    }

    public static ContentSpec stoneBlock(String id) {
        return block(id, Material.STONE, Shape.CUBE, null);
    }

    public static ContentSpec woodBlock(String id) {
        return block(id, Material.WOOD, Shape.CUBE, null);
    }

    public static ContentSpec clayBlock(String id) {
        return block(id, Material.CLAY, Shape.CUBE, null);
    }

    public static ContentSpec clayHorizontal(String id) {
        return block(id, Material.CLAY, Shape.HORIZONTAL_FACING, null);
    }

    public static ContentSpec chair(String id) {
        return block(id, Material.WOOD, Shape.CHAIR, null);
    }

    public static ContentSpec table(String id) {
        return block(id, Material.WOOD, Shape.TABLE, null);
    }

    /**
     * This is the only block factory that takes its material from the caller. For example,
     * rope(id, Material.PLANT) gives a PLANT block with shape ROPE, and passing null leaves the
     * material null.
     */
    public static ContentSpec rope(String id, Material material) {
        return block(id, material, Shape.ROPE, null);
    }

    public static ContentSpec lattice(String id) {
        return block(id, Material.METAL, Shape.LATTICE, null);
    }

    /**
     * The factory name and the shape differ here: lantern produces a METAL block with SIX_FACING,
     * while candle below produces a NONE-material block with FIVE_FACING.
     */
    public static ContentSpec lantern(String id) {
        return block(id, Material.METAL, Shape.SIX_FACING, null);
    }

    public static ContentSpec candle(String id) {
        return block(id, Material.NONE, Shape.FIVE_FACING, null);
    }

    public static ContentSpec plant(String id) {
        return block(id, Material.PLANT, Shape.PLANT, null);
    }

    public static ContentSpec leaves(String id) {
        return block(id, Material.PLANT, Shape.LEAVES, null);
    }

    public static ContentSpec sapling(String id) {
        return block(id, Material.PLANT, Shape.SAPLING, null);
    }

    public static ContentSpec wildberry(String id) {
        return block(id, Material.PLANT, Shape.WILDBERRY, null);
    }

    public static ContentSpec beehive(String id) {
        return block(id, Material.PLANT, Shape.BEEHIVE, null);
    }

    public static ContentSpec grapeStem(String id) {
        return block(id, Material.PLANT, Shape.GRAPE_STEM, null);
    }

    public static ContentSpec grapeLeaves(String id) {
        return block(id, Material.PLANT, Shape.GRAPE_LEAVES, null);
    }

    public static ContentSpec fertileSoil(String id) {
        return block(id, Material.NONE, Shape.FERTILE_SOIL, null);
    }

    public static ContentSpec apiary(String id) {
        return block(id, Material.WOOD, Shape.APIARY, null);
    }

    public static ContentSpec crushingTub(String id) {
        return block(id, Material.WOOD, Shape.CRUSHING_TUB, null);
    }

    public static ContentSpec barrel(String id) {
        return block(id, Material.WOOD, Shape.BARREL, null);
    }

    public static ContentSpec liquidBarrel(String id) {
        return block(id, Material.WOOD, Shape.LIQUID_BARREL, null);
    }

    public static ContentSpec evaporatingBasin(String id) {
        return block(id, Material.STONE, Shape.EVAPORATING_BASIN, null);
    }

    public static ContentSpec brewingBarrel(String id) {
        return block(id, Material.WOOD, Shape.BREWING_BARREL, null);
    }

    public static ContentSpec alchemyRetort(String id) {
        return block(id, Material.STONE, Shape.ALCHEMY_RETORT, null);
    }

    public static ContentSpec alchemyCondenser(String id) {
        return block(id, Material.STONE, Shape.ALCHEMY_CONDENSER, null);
    }

    public static ContentSpec appleSeeds(String id) {
        return block(id, Material.PLANT, Shape.APPLE_SEEDS, null);
    }

    public static ContentSpec appleSapling(String id) {
        return block(id, Material.PLANT, Shape.APPLE_SAPLING, null);
    }

    public static ContentSpec appleLeaves(String id) {
        return block(id, Material.PLANT, Shape.APPLE_LEAVES, null);
    }

    public static ContentSpec doubleCandle(String id) {
        return block(id, Material.METAL, Shape.CANDLE_DOUBLE, null);
    }

    public static ContentSpec candleLever(String id) {
        return block(id, Material.METAL, Shape.CANDLE_LEVER, null);
    }

    public static ContentSpec chandelier(String id) {
        return block(id, Material.METAL, Shape.CHANDELIER, null);
    }

    public static ContentSpec ironTorch(String id) {
        return block(id, Material.METAL, Shape.IRON_TORCH, null);
    }

    public static ContentSpec woodLantern(String id) {
        return block(id, Material.WOOD, Shape.WOOD_LANTERN, null);
    }

    public static ContentSpec gargoyle(String id) {
        return block(id, Material.STONE, Shape.GARGOYLE, null);
    }

    public static ContentSpec vase(String id) {
        return block(id, Material.STONE, Shape.VASE, null);
    }

    public static ContentSpec cabinet(String id) {
        return block(id, Material.WOOD, Shape.CABINET, null);
    }

    public static ContentSpec cropStake(String id) {
        return block(id, Material.WOOD, Shape.CROP_STAKE, null);
    }

    public static ContentSpec stakeCrop(String id) {
        return block(id, Material.PLANT, Shape.STAKE_CROP, null);
    }

    public static ContentSpec stonePillar(String id) {
        return block(id, Material.STONE, Shape.PILLAR, null);
    }

    public static ContentSpec stoneSlab(String id) {
        return block(id, Material.STONE, Shape.SLAB, null);
    }

    public static ContentSpec stoneWall(String id) {
        return block(id, Material.STONE, Shape.WALL, null);
    }

    /**
     * Stairs are the only block factories that carry a baseBlockId. For example,
     * stoneStairs("a_stairs", "a") stores "a" in baseBlockId, and a null base is stored without
     * complaint.
     */
    public static ContentSpec stoneStairs(String id, String baseBlockId) {
        return block(id, Material.STONE, Shape.STAIRS, baseBlockId);
    }

    public static ContentSpec woodPillar(String id) {
        return block(id, Material.WOOD, Shape.PILLAR, null);
    }

    public static ContentSpec woodSlab(String id) {
        return block(id, Material.WOOD, Shape.SLAB, null);
    }

    public static ContentSpec woodStairs(String id, String baseBlockId) {
        return block(id, Material.WOOD, Shape.STAIRS, baseBlockId);
    }

    public static ContentSpec woodFence(String id) {
        return block(id, Material.WOOD, Shape.FENCE, null);
    }

    public static ContentSpec woodFenceGate(String id) {
        return block(id, Material.WOOD, Shape.FENCE_GATE, null);
    }

    public static ContentSpec woodDoor(String id) {
        return block(id, Material.WOOD, Shape.DOOR, null);
    }

    public static ContentSpec woodTrapdoor(String id) {
        return block(id, Material.WOOD, Shape.TRAPDOOR, null);
    }

    /**
     * This is the shared path for all block factories, so any change to the block defaults here
     * affects every factory above it.
     */
    private static ContentSpec block(String id, Material material, Shape shape, String baseBlockId) {
        return new ContentSpec(id, Kind.BLOCK, material, shape, baseBlockId, 0, 0.0f, false);
    }

    /**
     * A plain item has no material, no shape, no linked block and no eating values.
     */
    public static ContentSpec item(String id) {
        return new ContentSpec(id, Kind.ITEM, Material.NONE, Shape.NONE, null, 0, 0.0f, false);
    }

    /**
     * This factory stores cropBlockId in the baseBlockId slot. Code that reads baseBlockId must
     * therefore check kind first: on an ITEM it names a crop block, not the base of a stairs
     * block.
     */
    public static ContentSpec stakeSeed(String id, String cropBlockId) {
        return new ContentSpec(id, Kind.ITEM, Material.NONE, Shape.NONE, cropBlockId, 0, 0.0f, false);
    }

    /**
     * The eating values are stored exactly as given, without range checks. For example, food("x",
     * 4, 0.3f, false) gives a FOOD spec with nutrition 4 and saturation 0.3, and a negative
     * nutrition would be kept as well.
     */
    public static ContentSpec food(String id, int nutrition, float saturation, boolean alwaysEdible) {
        return new ContentSpec(id, Kind.FOOD, Material.NONE, Shape.NONE, null, nutrition, saturation, alwaysEdible);
    }
}
