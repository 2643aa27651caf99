// Stand-in for the game's Pack: a resource or data pack in the pack list, with its title.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public class Pack {
    private final String id;
    private final Component title;

    public Pack(String id, Component title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    /** Where a built-in pack goes in the list of selected packs. */
    public enum Position {
        TOP,
        BOTTOM
    }
}
