package rustic.common.compat.jei;

import rustic.common.compat.viewer.RusticViewerRecipe;

/**
 * Thin JEI-side wrapper around the shared Rustic viewer recipe. All item/layout
 * facts come from {@link RusticViewerRecipe}, so this layer adds no domain logic.
 */
public record RusticJeiRecipe(RusticViewerRecipe display) {}
