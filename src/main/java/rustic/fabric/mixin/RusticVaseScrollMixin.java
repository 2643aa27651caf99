/*
 * While the player sneaks with no screen open and a vase in the main hand, turns mouse wheel
 * motion into RusticVaseScrollPayload packets. It then cancels vanilla scrolling, so the hotbar
 * slot does not change.
 */
package rustic.fabric.mixin;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.common.game.RusticVaseItem;
import rustic.common.game.RusticVaseScrollPayload;

@Mixin(MouseHandler.class)
abstract class RusticVaseScrollMixin {
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void rustic$onVaseScroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();

        if (yOffset == 0.0D || client.player == null || client.screen != null || !client.player.isShiftKeyDown()) {
            return;
        }

        if (!(client.player.getMainHandItem().getItem() instanceof RusticVaseItem)) {
            return;
        }

        // One packet per started wheel unit, capped at 8: an offset of 0.5 gives 1, 3.2 gives 4
        // and 20 gives 8.
        int repeats = Math.min(8, Math.max(1, (int) Math.ceil(Math.abs(yOffset))));

        for (int i = 0; i < repeats; i++) {
            // Each packet carries only the direction, +1 or -1.
            ClientPlayNetworking.send(new RusticVaseScrollPayload(yOffset > 0.0D ? 1 : -1));
        }

        ci.cancel();
    }
}
