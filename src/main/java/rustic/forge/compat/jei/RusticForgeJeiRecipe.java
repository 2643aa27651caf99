/*
 * Holds one viewer recipe as the object JEI stores for each Rustic category.
 */
package rustic.forge.compat.jei;

import rustic.forge.compat.viewer.RusticForgeViewerRecipe;

public record RusticForgeJeiRecipe(RusticForgeViewerRecipe display) {
}
