// Stand-in for CraftTweaker's IUndoableAction: a scripted change that can be taken back.
package com.blamejared.crafttweaker.api.action.base;

public interface IUndoableAction extends IRuntimeAction {
    void undo();

    String describeUndo();
}
