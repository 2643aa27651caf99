/*
 * Turns each shared RusticViewerRecipes list into JEI recipe wrappers, one public method per
 * recipe type.
 */
package rustic.fabric.compat.jei;

import java.util.List;

import rustic.fabric.compat.viewer.RusticViewerRecipe;
import rustic.fabric.compat.viewer.RusticViewerRecipes;

public final class RusticJeiRecipes {
    private RusticJeiRecipes() {
    }

    /**
     * Wraps every recipe in order and returns an unmodifiable list via Stream.toList; an empty
     * source gives an empty list.
     */
    private static List<RusticJeiRecipe> wrap(List<RusticViewerRecipe> recipes) {
        return recipes.stream().map(RusticJeiRecipe::new).toList();
    }

    /**
     * Each method calls RusticViewerRecipes anew and wraps the result, so no wrappers are cached
     * here.
     */
    public static List<RusticJeiRecipe> crushing() { return wrap(RusticViewerRecipes.crushing()); }
    public static List<RusticJeiRecipe> evaporating() { return wrap(RusticViewerRecipes.evaporating()); }
    public static List<RusticJeiRecipe> basicAlchemy() { return wrap(RusticViewerRecipes.basicAlchemy()); }
    public static List<RusticJeiRecipe> advancedAlchemy() { return wrap(RusticViewerRecipes.advancedAlchemy()); }
    public static List<RusticJeiRecipe> brewing() { return wrap(RusticViewerRecipes.brewing()); }
    public static List<RusticJeiRecipe> cabinet() { return wrap(RusticViewerRecipes.cabinet()); }
    public static List<RusticJeiRecipe> oliveOiling() { return wrap(RusticViewerRecipes.oliveOiling()); }
    public static List<RusticJeiRecipe> vantaOiling() { return wrap(RusticViewerRecipes.vantaOiling()); }
}
