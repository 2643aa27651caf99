// Stand-in for JEI's IRecipeSlotsView: the laid-out slots of the recipe being drawn; this mod reads nothing from it.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
