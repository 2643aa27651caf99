package rustic.fabric.compat.jei;

import rustic.fabric.compat.viewer.RusticViewerRecipe;

/**
 * Wraps one shared viewer recipe as JEI's recipe object.
 */
public record RusticJeiRecipe(RusticViewerRecipe display) {
}
