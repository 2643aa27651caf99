/*
 * Static adapters that turn each viewer recipe list into a JEI recipe list, one method per
 * category. Each method wraps every element in RusticForgeJeiRecipe and keeps the source order.
 */
package rustic.forge.compat.jei;

import java.util.List;

import rustic.forge.compat.viewer.RusticForgeViewerRecipe;
import rustic.forge.compat.viewer.RusticForgeViewerRecipes;

public final class RusticForgeJeiRecipes {
    /**
     * Private constructor so no instances are made; only the static methods are used.
     */
    private RusticForgeJeiRecipes() {
    }

    /**
     * Stream.toList returns an unmodifiable list, so callers cannot add to the result. An empty
     * source gives an empty list.
     */
    private static List<RusticForgeJeiRecipe> wrap(List<RusticForgeViewerRecipe> recipes) {
        return recipes.stream().map(RusticForgeJeiRecipe::new).toList();
    }

    /**
     * Each call asks RusticForgeViewerRecipes again and wraps whatever it returns at that moment.
     */
    public static List<RusticForgeJeiRecipe> crushing() {
        return wrap(RusticForgeViewerRecipes.crushing());
    }

    public static List<RusticForgeJeiRecipe> evaporating() {
        return wrap(RusticForgeViewerRecipes.evaporating());
    }

    public static List<RusticForgeJeiRecipe> basicAlchemy() {
        return wrap(RusticForgeViewerRecipes.basicAlchemy());
    }

    public static List<RusticForgeJeiRecipe> advancedAlchemy() {
        return wrap(RusticForgeViewerRecipes.advancedAlchemy());
    }

    public static List<RusticForgeJeiRecipe> brewing() {
        return wrap(RusticForgeViewerRecipes.brewing());
    }

    public static List<RusticForgeJeiRecipe> cabinet() {
        return wrap(RusticForgeViewerRecipes.cabinet());
    }

    public static List<RusticForgeJeiRecipe> oliveOiling() {
        return wrap(RusticForgeViewerRecipes.oliveOiling());
    }

    public static List<RusticForgeJeiRecipe> vantaOiling() {
        return wrap(RusticForgeViewerRecipes.vantaOiling());
    }
}
