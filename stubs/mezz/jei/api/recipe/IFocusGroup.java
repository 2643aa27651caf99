// Stand-in for JEI's IFocusGroup: the ingredients the player is looking up; this mod reads nothing from it.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
