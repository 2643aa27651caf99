// Stand-in for NeoForge's ClientPacketDistributor: sends the client's payloads over its connection, to the server's handler for the connected player.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private static ServerPlayer connection;

    private ClientPacketDistributor() {
    }

    /** The game's part: joining a world connects this client to the server as that player. */
    public static void connect(ServerPlayer player) {
        connection = player;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (connection == null)
            throw new IllegalStateException("The client is not connected to a server");
        // This stub hands the payload straight to the server's handler in the same process, while
        // NeoForge sends it over the network connection.
        PayloadRegistrar.receive(connection, payload);
    }
}
