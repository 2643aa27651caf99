// Stand-in for the game's MapColor: the colours this mod names.
package net.minecraft.world.level.material;

public final class MapColor {
    /**
     * Unlike the game's MapColor, these hold no id or colour value.
     */
    public static final MapColor NONE = new MapColor();
    public static final MapColor STONE = new MapColor();
    public static final MapColor WOOD = new MapColor();
    public static final MapColor PLANT = new MapColor();
    public static final MapColor METAL = new MapColor();
    public static final MapColor DIRT = new MapColor();
    public static final MapColor COLOR_YELLOW = new MapColor();
    public static final MapColor TERRACOTTA_BROWN = new MapColor();
    public static final MapColor WATER = new MapColor();

    private MapColor() {
    }
}
