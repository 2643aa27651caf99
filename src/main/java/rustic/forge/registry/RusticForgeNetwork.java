/*
 * Sets up the rustic:main SimpleChannel and two messages whose handlers act on the sending
 * ServerPlayer. One sets a variant on every vase stack in two of the player's inventory lists. The
 * other calls RusticForgeFirePower.fire for the sender. Message ids come from the order of
 * registration, so register() must run the same way on both sides.
 */
package rustic.forge.registry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Forge network channel and its messages. */
public final class RusticForgeNetwork {
    /**
     * Both accept predicates need the other side to report exactly this string, and any other
     * string is treated as incompatible.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("rustic", "main"), () -> PROTOCOL,
        PROTOCOL::equals, PROTOCOL::equals);
    /**
     * Goes up by one per registration, so VaseVariantMessage gets id 0 and FirePowerAttackMessage
     * gets id 1.
     */
    private static int nextId;

    private RusticForgeNetwork() {}

    public static void register() {
        CHANNEL.registerMessage(nextId++, VaseVariantMessage.class, VaseVariantMessage::encode,
            VaseVariantMessage::decode, VaseVariantMessage::handle);
        CHANNEL.registerMessage(nextId++, FirePowerAttackMessage.class, FirePowerAttackMessage::encode,
            FirePowerAttackMessage::decode, FirePowerAttackMessage::handle);
    }

    public record VaseVariantMessage(int variant) {
        private static void encode(VaseVariantMessage message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.variant);
        }

        private static VaseVariantMessage decode(FriendlyByteBuf buffer) {
            // Clamps the value read into 0..12, so 20 decodes as 12 and -3 decodes as 0. encode
            // writes with m_130130_ and decode reads with m_130242_, and the two must stay a
            // matching pair.
            return new VaseVariantMessage(Math.max(0, Math.min(12, buffer.m_130242_())));
        }

        private static void handle(VaseVariantMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // The inventory changes run as enqueued work on the main thread. A packet with no
            // ServerPlayer as sender changes nothing.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                // Every matching stack, first in f_35974_ and then in f_35976_, gets the same
                // variant. f_36096_.m_38946_() is called once, after both loops.
                for (ItemStack stack : player.m_150109_().f_35974_) {
                    if (stack.m_150930_(RusticForgeContent.item("vase"))) {
                        RusticForgeStorage.VaseBlockItem.setVariant(stack, message.variant);
                    }
                }
                for (ItemStack stack : player.m_150109_().f_35976_) {
                    if (stack.m_150930_(RusticForgeContent.item("vase"))) {
                        RusticForgeStorage.VaseBlockItem.setVariant(stack, message.variant);
                    }
                }
                player.f_36096_.m_38946_();
            });
            // The packet is marked handled at once, before the queued work runs.
            context.setPacketHandled(true);
        }
    }

    public record FirePowerAttackMessage() {
        private static void encode(FirePowerAttackMessage message, FriendlyByteBuf buffer) {}
        private static FirePowerAttackMessage decode(FriendlyByteBuf buffer) { return new FirePowerAttackMessage(); }
        private static void handle(FirePowerAttackMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // The sender is passed to fire() without a null check.
            context.enqueueWork(() -> RusticForgeFirePower.fire(context.getSender()));
            context.setPacketHandled(true);
        }
    }
}
