/*
 * Server side of the vase-variant packet. It reads one number from the packet, clamps it to 0–12,
 * and writes it through RusticVaseBlockItem.setVariant onto every vase stack in the sending
 * player's field_7547 and field_7544 lists.
 */
package rustic.fabric.registry;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public final class RusticVaseVariantNetworking {
    public static final class_2960 PACKET = new class_2960("rustic", "vase_variant");

    private RusticVaseVariantNetworking() {}

    public static void registerServerReceiver() {
        ServerPlayNetworking.registerGlobalReceiver(PACKET, (server, player, handler, buf, responseSender) -> {
            // The value is read and clamped before server.execute, while the packet buffer is
            // still being handled. Only the plain int is carried over to the server thread.
            int variant = Math.max(0, Math.min(12, buf.method_10816()));
            server.execute(() -> {
                for (class_1799 stack : player.method_31548().field_7547) {
                    if (stack.method_31574(RusticFabricContent.ITEMS.get("vase")))
                        RusticVaseBlockItem.setVariant(stack, variant);
                }
                for (class_1799 stack : player.method_31548().field_7544) {
                    if (stack.method_31574(RusticFabricContent.ITEMS.get("vase")))
                        RusticVaseBlockItem.setVariant(stack, variant);
                }
                // Called after all stacks are updated, so the open screen handler sends the
                // changed stacks back to the client.
                player.field_7512.method_7623();
            });
        });
    }
}
