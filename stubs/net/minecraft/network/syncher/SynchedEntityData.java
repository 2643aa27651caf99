// Stand-in for the game's SynchedEntityData: an entity's values kept in step with clients; no client is connected here.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    private SynchedEntityData() {
    }

    /** Collects the values an entity declares while it is built. */
    public static class Builder {
    }
}
