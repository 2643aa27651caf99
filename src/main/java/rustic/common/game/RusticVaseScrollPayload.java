/*
 * A network payload holding a single scroll direction, registered under the id rustic:vase_scroll.
 * Its codec writes and reads that int as a var-int.
 */
package rustic.common.game;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RusticVaseScrollPayload(int direction) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RusticVaseScrollPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("rustic", "vase_scroll"));
    /**
     * The composite codec encodes the direction field and rebuilds the record through its
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RusticVaseScrollPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RusticVaseScrollPayload::direction,
            RusticVaseScrollPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
