/*
 * On the client, at the start of each attack, sends an empty RusticFireAttackPayload when the
 * local player has the fire power effect and is not sneaking. It is injected at HEAD without
 * cancelling, so the vanilla attack still runs.
 */
package rustic.fabric.mixin;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.common.game.RusticEffects;
import rustic.common.game.RusticFireAttackPayload;

@Mixin(Minecraft.class)
abstract class RusticFirePowerClientMixin {
    @Shadow
    public LocalPlayer player;

    @Inject(
        method = "startAttack",
        at = @At("HEAD")
    )
    private void rustic$firePowerAttack(CallbackInfoReturnable<Boolean> callback) {
        // Sneaking makes the attack a plain one with no fire power packet.
        if (player == null || player.isShiftKeyDown()) {
            return;
        }

        if (!player.hasEffect(RusticEffects.firePower())) {
            return;
        }

        // Skips sending when the connected server has not registered a receiver for this payload.
        if (ClientPlayNetworking.canSend(RusticFireAttackPayload.TYPE)) {
            ClientPlayNetworking.send(new RusticFireAttackPayload());
        }
    }
}
