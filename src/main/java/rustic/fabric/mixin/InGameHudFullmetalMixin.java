/*
 * Draws a full-screen overlay at the start of HUD rendering while the client player has FULLMETAL,
 * so the rest of the HUD draws over it. Its alpha is 0.9625 times a fade factor that stays 1 until
 * fewer than 100 ticks of the effect remain, then follows a curve toward zero. The scaled window
 * is covered by four quadrant draws, and every render state changed for them is reset afterwards.
 */
package rustic.fabric.mixin;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.fabric.registry.RusticStatusEffects;

@Mixin(class_329.class)
@Environment(EnvType.CLIENT)
abstract class InGameHudFullmetalMixin {

	private static final class_2960 RUSTIC$FULLMETAL_OVERLAY = new class_2960("rustic", "textures/misc/fullmetal_overlay.png");

	@Inject(method = "render", at = @At("HEAD"))
	private void rustic$renderFullmetalOverlay(class_332 context, float tickDelta, CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		// Nothing is drawn without a player, when method_7325 holds, or when the option check
		// fails.
		if (client.field_1724 == null || client.field_1724.method_7325() || !client.field_1690.method_31044().method_31034()) {
			return;
		}

		class_1293 effect = client.field_1724.method_6112(RusticStatusEffects.FULLMETAL);
		if (effect == null) {
			return;
		}

		float baseAlpha = 0.9625F;
		float durationFade = 1.0F;
		if (effect.method_5584() < 100) {
			// Doubling the remaining ticks maps 100 ticks to 200; with 50 ticks left and tickDelta
			// 0, duration is 100, fadeOffset is 10 - 100/20 = 5, and the first clamped term is
			// 100/400 = 0.25.
			float duration = (effect.method_5584() + tickDelta) * 2.0F;
			float fadeOffset = 10.0F - duration / 20.0F;
			durationFade = 0.5F + class_3532.method_15363(duration / 400.0F, 0.0F, 0.4375F)
					+ class_3532.method_15362((200.0F - duration) * 3.1415927F / 200.0F * 9.0F)
					* class_3532.method_15363(fadeOffset / 10.0F * 0.25F, 0.0625F, 0.25F);
			// The sum is floored at 0 so Math.sqrt never gets a negative value, which would give
			// NaN.
			durationFade = (float) Math.sqrt(Math.max(0.0F, durationFade));
			// Below 20, that is under 10 ticks left, an extra square-root ramp pulls alpha toward
			// 0; duration 5 scales it by sqrt(0.25) = 0.5.
			if (duration < 20.0F) {
				durationFade *= (float) Math.sqrt(Math.max(0.0F, duration / 20.0F));
			}
		}

		int width = client.method_22683().method_4486();
		int height = client.method_22683().method_4502();
		// The left and top halves take the odd pixel: width 855 gives 428 and 427, so the four
		// draws together cover every pixel.
		int leftWidth = (width + 1) / 2;
		int rightWidth = width - leftWidth;
		int topHeight = (height + 1) / 2;
		int bottomHeight = height - topHeight;

		RenderSystem.enableBlend();
		RenderSystem.blendFuncSeparate(
				GlStateManager.class_4535.SRC_ALPHA,
				GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
				GlStateManager.class_4535.ONE,
				GlStateManager.class_4534.ZERO
		);
		RenderSystem.disableDepthTest();
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, baseAlpha * durationFade);

		context.method_25290(RUSTIC$FULLMETAL_OVERLAY, 0, 0, 0.0F, 0.0F, leftWidth, topHeight, 16, 16);
		context.method_25290(RUSTIC$FULLMETAL_OVERLAY, leftWidth, 0, 0.0F, 0.0F, rightWidth, topHeight, 16, 16);
		context.method_25290(RUSTIC$FULLMETAL_OVERLAY, 0, topHeight, 0.0F, 0.0F, leftWidth, bottomHeight, 16, 16);
		context.method_25290(RUSTIC$FULLMETAL_OVERLAY, leftWidth, topHeight, 0.0F, 0.0F, rightWidth, bottomHeight, 16, 16);

		// Restores default colour, depth test and blend, because this runs at HEAD and the rest of
		// render would otherwise inherit the faded alpha and blend.
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.enableDepthTest();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}
}
