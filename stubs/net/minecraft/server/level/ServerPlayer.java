// Stand-in for the game's ServerPlayer: a player in a server level with its game mode.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(ServerLevel level) {
        super(level);
        // Unlike the game, constructing one adds it to the level's player list.
        level.players().add(this);
    }

    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
