// Stand-in for JEI's IIngredientType: the kind of ingredient a value is.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}
