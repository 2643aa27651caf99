/*
 * Refuses bed use to players with fullmetal, before any vanilla checks run, so no sleep state is
 * set.
 */
package rustic.fabric.mixin;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.common.game.RusticEffects;

@Mixin(Player.class)
abstract class RusticFullmetalSleepMixin {
    @Inject(method = "startSleepInBed", at = @At("HEAD"), cancellable = true)
    private void rustic$blockSleep(BlockPos bedPos, CallbackInfoReturnable<Either<Player.BedSleepingProblem, Unit>> cir) {
        Player self = (Player) (Object) this;
        if (self.hasEffect(RusticEffects.fullmetal())) {
            // OTHER_PROBLEM is returned as the refusal reason, so vanilla's own failure handling
            // applies.
            cir.setReturnValue(Either.left(Player.BedSleepingProblem.OTHER_PROBLEM));
        }
    }
}
