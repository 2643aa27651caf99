// Stand-in for NeoForge's PayloadRegistrar: the codec and server handler of each client-to-server payload type.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record ServerBound<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<CustomPacketPayload.Type<?>, ServerBound<?>> SERVER_BOUND = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (SERVER_BOUND.putIfAbsent(type, new ServerBound<>(codec, handler)) != null)
            throw new IllegalArgumentException("Payload " + type.id() + " is already registered (version " + version + ")");
        return this;
    }

    /** The server's part: the payload goes through its registered codec, then to its handler, for the sending player. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        ServerBound<T> bound = (ServerBound<T>) SERVER_BOUND.get(payload.type());
        if (bound == null)
            throw new IllegalStateException("No handler for payload " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        bound.codec().encode(buffer, payload);
        T received = bound.codec().decode(buffer);
        bound.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                // Runs the work at once on the calling thread and returns an already completed
                // future. NeoForge instead queues it on the server's main thread.
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
