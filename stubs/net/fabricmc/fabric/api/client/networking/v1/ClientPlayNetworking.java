// Stand-in for Fabric API's ClientPlayNetworking: payloads the client sends to the server, kept in order in sent().
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();

    private ClientPlayNetworking() {
    }

    /** The server takes a payload type once it is registered for serverbound play. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return PayloadTypeRegistry.serverboundPlay().codec(type) != null;
    }

    public static void send(CustomPacketPayload payload) {
        // Only kept in a list here; Fabric sends it over the connection.
        SENT.add(payload);
    }

    /** What the client has sent, oldest first; a test may clear it. */
    public static List<CustomPacketPayload> sent() {
        return SENT;
    }
}
