/*
 * Locks the local player's movement keys while fullmetal is active by replacing the input state
 * each tick, just after vanilla reads it.
 */
package rustic.fabric.mixin;

import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Input;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.common.game.RusticEffects;

@Mixin(LocalPlayer.class)
abstract class RusticFullmetalLocalPlayerMixin {
    @Shadow
    public ClientInput input;

    /**
     * Runs in aiStep right after vanilla has read the input, so the cleared key state
     * applies to the later movement step.
     */
    @Inject(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/ClientInput;tick()V", shift = At.Shift.AFTER))
    private void rustic$lockMovement(CallbackInfo ci) {
        var self = (LocalPlayer) (Object) this;
        // Input can be null before the player is fully set up, and without fullmetal the keys are
        // left as read.
        if (input == null || !self.hasEffect(RusticEffects.fullmetal())) {
            return;
        }

        // Sneak is carried over so a fullmetal player can still crouch; a missing key state counts
        // as not sneaking.
        boolean sneaking = input.keyPresses != null && input.keyPresses.shift();

        // All flags except shift, the sixth argument, are forced off, including jump and sprint.
        input.keyPresses = new Input(
            false,
            false,
            false,
            false,
            false,
            sneaking,
            false
        );
    }
}
