package rustic.fabric.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.fabric.registry.RusticStatusEffects;

@Mixin(class_746.class)
@Environment(EnvType.CLIENT)
abstract class ClientPlayerFullmetalMixin {

	@Shadow
	public class_744 field_3913;

	/**
	 * Runs in tickMovement on every tick while the check passes. The three fields are
	 * cleared right after the input is polled, before the rest of the method uses them.
	 */
	@Inject(method = "tickMovement", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_744;method_3129", shift = At.Shift.AFTER))
	private void rustic$lockFullmetalMovementInput(CallbackInfo ci) {
		class_746 player = (class_746) (Object) this;
		// field_3913 can be null, and the guard keeps the writes below from throwing.
		if (!player.method_6059(RusticStatusEffects.FULLMETAL) || this.field_3913 == null) {
			return;
		}

		this.field_3913.field_3904 = false;
		this.field_3913.field_3905 = 0.0F;
		this.field_3913.field_3907 = 0.0F;
	}
}
