// Stand-in for Dynamic Trees' addon entrypoint, called before Dynamic Trees sets up its trees.
package com.dtteam.dynamictrees.api;

public interface DynamicTreesAddonEntrypoint {
    void onDynamicTreesPreSetup();
}
