// Stand-in for the game's ByteBufCodecs: the primitive stream codecs this mod uses.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(RegistryFriendlyByteBuf::write,
            buffer -> (Integer) buffer.read());

    private ByteBufCodecs() {
    }
}
