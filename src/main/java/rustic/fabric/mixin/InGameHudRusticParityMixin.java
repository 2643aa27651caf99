/*
 * On the client, appends one step to the end of Gui.extractRenderState: RusticArmorHud.render gets
 * the same GuiGraphicsExtractor after everything the method already added. The DeltaTracker is not
 * passed on.
 */
package rustic.fabric.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.common.client.RusticArmorHud;

@Mixin(Gui.class)
@Environment(EnvType.CLIENT)
abstract class InGameHudRusticParityMixin {

	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void rustic$renderExtendedArmor(GuiGraphicsExtractor context, DeltaTracker deltaTracker, CallbackInfo ci) {
		RusticArmorHud.render(context);
	}
}
