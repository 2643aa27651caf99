/*
 * Steps the variant of the "vase" item on a scroll event. This happens only when the scroll is
 * vertical, field_1724 is set, field_1755 is empty and field_1724.method_5715() holds. The new
 * variant is written into the stack from method_6047 and sent to the server, and the original
 * scroll method never runs.
 */
package rustic.fabric.mixin;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.fabric.registry.RusticFabricContent;
import rustic.fabric.registry.RusticVaseBlockItem;
import rustic.fabric.registry.RusticVaseVariantNetworking;

@Mixin(class_312.class)
abstract class MouseVaseVariantMixin
{
    @Inject(method = "onMouseScroll", at = @At("HEAD"), cancellable = true)
    private void rustic$cycleVase(long window, double horizontal, double vertical, CallbackInfo ci)
    {
        class_310 client = class_310.method_1551();
        if (vertical == 0 || client.field_1724 == null || client.field_1755 != null || !client.field_1724.method_5715())
            return;

        class_1799 held = client.field_1724.method_6047();
        if (!held.method_31574(RusticFabricContent.ITEMS.get("vase")))
            return;

        // A positive vertical value steps the variant by +1 and any negative one by -1; zero has
        // already returned above.
        int next = RusticVaseBlockItem.cycle(RusticVaseBlockItem.variant(held), vertical > 0 ? 1 : -1);
        RusticVaseBlockItem.setVariant(held, next);

        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(next);
        // The packet carries the same index that was just written into the client's stack.
        ClientPlayNetworking.send(RusticVaseVariantNetworking.PACKET, buf);
        // Cancelling at HEAD skips the rest of the original scroll method, so this scroll does
        // nothing else.
        ci.cancel();
    }
}
