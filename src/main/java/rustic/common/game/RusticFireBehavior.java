/*
 * Derives fire numbers from a content spec: the three leaf shapes get the highest values, wood
 * gets small ones, and any other material gets none.
 */
package rustic.common.game;

import rustic.common.ContentSpec;

/** Material- and shape-derived fire parameters. */
public final class RusticFireBehavior {
    private RusticFireBehavior() { }

    /** Fire spread encouragement on vanilla's scale. */
    public static int encouragement(ContentSpec spec) {
        // Example: apple leaves give 30 here and 60 in flammability, a wooden pillar 5 and 5,
        // other wood 5 and 20, any non-wood material 0 and 0.
        if (spec.shape() == ContentSpec.Shape.LEAVES
                || spec.shape() == ContentSpec.Shape.APPLE_LEAVES
                || spec.shape() == ContentSpec.Shape.GRAPE_LEAVES)
            return 30;
        if (spec.material() != ContentSpec.Material.WOOD)
            return 0;
        return switch (spec.shape()) {
            case PILLAR -> 5;
            default -> 5;
        };
    }

    /** Leaves burn fastest; wooden pillars least among wood. */
    public static int flammability(ContentSpec spec) {
        if (spec.shape() == ContentSpec.Shape.LEAVES
                || spec.shape() == ContentSpec.Shape.APPLE_LEAVES
                || spec.shape() == ContentSpec.Shape.GRAPE_LEAVES)
            return 60;
        return spec.material() != ContentSpec.Material.WOOD ? 0
                : spec.shape() == ContentSpec.Shape.PILLAR ? 5 : 20;
    }
}
