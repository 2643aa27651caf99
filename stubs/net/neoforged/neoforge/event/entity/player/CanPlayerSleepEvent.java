// Stand-in for NeoForge's CanPlayerSleepEvent: posted when a player tries a bed; a problem set here refuses the sleep.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class CanPlayerSleepEvent extends PlayerEvent {
    private final ServerPlayer player;
    private Player.BedSleepingProblem problem;

    /** The problem the game found by itself, or null when the player may sleep. */
    public CanPlayerSleepEvent(ServerPlayer player, Player.BedSleepingProblem problem) {
        super(player);
        this.player = player;
        this.problem = problem;
    }

    @Override
    public ServerPlayer getEntity() {
        return player;
    }

    public Player.BedSleepingProblem getProblem() {
        return problem;
    }

    public void setProblem(Player.BedSleepingProblem problem) {
        this.problem = problem;
    }
}
