/*
 * Network payload with no fields: its arrival is itself the request for a Fire Power attack, so
 * nothing is read or written.
 */
package rustic.common.game;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Empty payload requesting a Fire Power attack. */
public record RusticFireAttackPayload() implements CustomPacketPayload {
    /**
     * Channel id rustic:fire_power_attack, which both ends must register.
     */
    public static final Type<RusticFireAttackPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(
                    "rustic", "fire_power_attack"));
    /**
     * unit encodes zero bytes and decodes to this one shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RusticFireAttackPayload>
            CODEC = StreamCodec.unit(new RusticFireAttackPayload());

    @Override public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
