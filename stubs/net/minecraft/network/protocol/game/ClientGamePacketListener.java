// Stand-in for the game's ClientGamePacketListener: only what this mod calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
