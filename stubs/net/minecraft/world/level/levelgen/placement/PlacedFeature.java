// Stand-in for the game's PlacedFeature: a feature placed by data.
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
    private PlacedFeature() {
    }
}
