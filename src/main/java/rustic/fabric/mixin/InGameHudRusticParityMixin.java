package rustic.fabric.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rustic.fabric.config.RusticFabricConfig;

@Mixin(class_329.class)
@Environment(EnvType.CLIENT)
abstract class InGameHudRusticParityMixin {

	private static final class_2960 RUSTIC_ICONS = new class_2960("rustic", "textures/gui/icons.png");

	private static final class_2960 VANILLA_ICONS = new class_2960("minecraft", "textures/gui/icons.png");

	/**
	 * Injected at TAIL, so these rows draw over the finished vanilla HUD.
	 */
	@Inject(method = "render", at = @At("TAIL"))
	private void rustic$renderExtendedArmor(class_332 context, float tickDelta, CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null || client.field_1724.method_7325()) {
			return;
		}

		renderExtraArmor(client, context);
		renderToughness(client, context);
	}

	private static void renderExtraArmor(class_310 client, class_332 context) {
		if (!RusticFabricConfig.get().extraArmorHud) {
			return;
		}

		int armor = client.field_1724.method_6096();
		// Armor up to 20 draws nothing here. Only points beyond 20 are drawn, and row 0 holds
		// points 21 to 40.
		if (armor <= 20) {
			return;
		}

		int width = client.method_22683().method_4486();
		int height = client.method_22683().method_4502();
		int remaining = armor - 20;
		int rows = class_3532.method_15386(remaining / 20.0F);
		// One row keeps height 10, two rows give 9, and eight or more are floored at 3. For
		// example, three rows are 8 apart at height-49, -57 and -65.
		int rowHeight = Math.min(Math.max(10 - (rows - 1), 3), 10);

		for (int row = 0; row < rows; row++) {
			int points = Math.min(20, remaining - row * 20);
			int y = height - 49 - row * rowHeight;
			for (int icon = 0; icon < 10; icon++) {
				int threshold = icon * 2 + 1;
				// Each icon stands for two points: full (u 34) at threshold+1, half (u 25) at
				// threshold, otherwise empty. For example, 5 points gives two full icons, one half
				// and seven empty.
				int u = points >= threshold + 1 ? 34 : points == threshold ? 25 : 16;
				context.method_25290(VANILLA_ICONS, width / 2 - 91 + icon * 8, y, u, 9.0F, 9, 9, 256, 256);
			}
		}
	}

	private static void renderToughness(class_310 client, class_332 context) {
		if (!RusticFabricConfig.get().armorToughnessHud) {
			return;
		}

		int toughness = class_3532.method_15357(client.field_1724.method_26825(class_5134.field_23725));
		if (toughness <= 0) {
			return;
		}

		int width = client.method_22683().method_4486();
		int height = client.method_22683().method_4502();
		int rows = class_3532.method_15386(toughness / 20.0F);
		// Here the offset is rows - 2, so one or two rows both keep height 10 and compression
		// starts at three rows, which get 9.
		int rowHeight = Math.min(Math.max(10 - (rows - 2), 3), 10);

		for (int row = 0; row < rows; row++) {
			int points = Math.min(20, toughness - row * 20);
			int y = height - 49 - row * rowHeight;
			for (int icon = 0; icon < 10; icon++) {
				int threshold = icon * 2 + 1;
				int u = points >= threshold + 1 ? 34 : points == threshold ? 25 : 16;
				// Icons run right to left from width/2+82, mirroring the armor rows.
				context.method_25290(RUSTIC_ICONS, width / 2 + 82 - icon * 8, y, u, 0.0F, 9, 9, 256, 256);
			}
		}
	}
}
