/*
 * Adapts a pair of Runnables to CraftTweaker's runtime and undoable action interfaces. apply and
 * undo run the supplied callbacks, describe and describeUndo return the fixed texts, and
 * systemName labels the action as Rustic. The four final fields are its only state.
 */
package rustic.fabric.compat.crafttweaker;

import com.blamejared.crafttweaker.api.action.base.IRuntimeAction;
import com.blamejared.crafttweaker.api.action.base.IUndoableAction;

final class RusticCraftTweakerAction implements IRuntimeAction, IUndoableAction {
    private final Runnable apply;
    private final Runnable undo;
    private final String description;
    private final String undoDescription;

    RusticCraftTweakerAction(Runnable apply, Runnable undo, String description, String undoDescription) {
        this.apply = apply;
        this.undo = undo;
        this.description = description;
        this.undoDescription = undoDescription;
    }

    @Override
    public String systemName() {
        return "Rustic";
    }

    @Override
    public void apply() {
        this.apply.run();
    }

    @Override
    public void undo() {
        this.undo.run();
    }

    @Override
    public String describe() {
        return this.description;
    }

    @Override
    public String describeUndo() {
        return this.undoDescription;
    }
}
