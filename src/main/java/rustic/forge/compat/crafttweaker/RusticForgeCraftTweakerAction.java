/*
 * Carries one CraftTweaker script change as a pair of callbacks: apply and undo simply run the
 * Runnables given at construction, and the two describe methods return the matching stored texts.
 * Every instance reports "Rustic" as its system name.
 */
package rustic.forge.compat.crafttweaker;

import com.blamejared.crafttweaker.api.action.base.IRuntimeAction;
import com.blamejared.crafttweaker.api.action.base.IUndoableAction;

final class RusticForgeCraftTweakerAction implements IRuntimeAction, IUndoableAction {
    private final Runnable apply;
    private final Runnable undo;
    private final String description;
    private final String undoDescription;

    /**
     * None of the four arguments is checked; the caller supplies all of them.
     */
    RusticForgeCraftTweakerAction(Runnable apply, Runnable undo, String description, String undoDescription) {
        this.apply = apply;
        this.undo = undo;
        this.description = description;
        this.undoDescription = undoDescription;
    }

    @Override public String systemName() { return "Rustic"; }

    @Override public void apply() { apply.run(); }

    @Override public void undo() { undo.run(); }

    @Override public String describe() { return description; }

    @Override public String describeUndo() { return undoDescription; }
}
