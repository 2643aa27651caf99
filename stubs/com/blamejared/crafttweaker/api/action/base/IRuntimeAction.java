// Stand-in for CraftTweaker's IRuntimeAction: a scripted change to apply.
package com.blamejared.crafttweaker.api.action.base;

public interface IRuntimeAction {
    void apply();

    String describe();

    String systemName();
}
