// Stand-in for NeoForge's AddPackFindersEvent: posted on the mod bus once per pack type, for the mod to add built-in packs.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final List<Pack> packs = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public PackType getPackType() {
        return packType;
    }

    /**
     * Adds the folder at the location's path inside the mod's resources as a pack, when it is one:
     * a folder without pack.mcmeta is no pack and is left out.
     */
    public void addPackFinders(Identifier packLocation, PackType packType, Component packName, PackSource packSource,
            boolean alwaysActive, Pack.Position packPosition) {
        if (packType != this.packType)
            return;
        if (AddPackFindersEvent.class.getClassLoader().getResource(packLocation.getPath() + "/pack.mcmeta") == null)
            return;
        // alwaysActive, packSource and packPosition are ignored in this stub, while NeoForge
        // applies them to the pack it adds.
        packs.add(new Pack(packLocation.toString(), packName));
    }

    /** The game's part: the packs added, as the pack list shows them. */
    public List<Pack> getPacks() {
        return List.copyOf(packs);
    }
}
