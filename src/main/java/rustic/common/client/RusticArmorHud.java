package rustic.common.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;

import rustic.common.config.RusticSettings;

/**
 * The extra armour rows above 20 points and the armour-toughness row, drawn over the finished HUD
 * and switched by {@code extraArmorHud} and {@code armorToughnessHud}.
 */
public final class RusticArmorHud {
    /**
     * A 256x256 sheet whose 9x9 toughness icons sit at v 0: empty at u 16, half at u 25, full at u
     * 34.
     */
    private static final Identifier RUSTIC_ICONS = Identifier.fromNamespaceAndPath("rustic", "textures/gui/icons.png");
    // The game's full, half and empty armour icons, once the u offsets 34, 25 and 16 of its icons
    // sheet and now sprites of their own.
    private static final Identifier ARMOR_FULL = Identifier.withDefaultNamespace("hud/armor_full");
    private static final Identifier ARMOR_HALF = Identifier.withDefaultNamespace("hud/armor_half");
    private static final Identifier ARMOR_EMPTY = Identifier.withDefaultNamespace("hud/armor_empty");

    private RusticArmorHud() {
    }

    public static void render(GuiGraphicsExtractor graphics) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Nothing is drawn without a local player or in spectator mode. Each bar then checks its
        // own setting.
        if (player == null || player.isSpectator()) return;

        renderExtraArmor(player, graphics);
        renderToughness(player, graphics);
    }

    private static void renderExtraArmor(LocalPlayer player, GuiGraphicsExtractor graphics) {
        if (!RusticSettings.get().extraArmorHud) return;

        int armor = player.getArmorValue();
        // Armor up to 20 draws nothing here. Only points beyond 20 are drawn, and row 0 holds
        // points 21 to 40.
        if (armor <= 20) return;

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        // Always at least 1 here, because armor is above 20.
        int remaining = armor - 20;
        // Only points above the vanilla 20 are drawn, with 20 per row, so 45 armor gives 25 extra
        // points and 2 rows.
        int rows = Mth.ceil(remaining / 20.0F);
        // Rows overlap more tightly as their number grows: one row keeps height 10, two rows give
        // 9, and eight or more are floored at 3. For example, three rows are 8 apart at
        // height-49, -57 and -65.
        int rowHeight = Math.min(Math.max(10 - (rows - 1), 3), 10);

        for (int row = 0; row < rows; row++) {
            // Only the last row can be partial. With 45 armor, 25 remain: row 0 gets 20 and row 1
            // gets 5.
            int points = Math.min(20, remaining - row * 20);
            // The first row sits one row height above the vanilla armor bar, which is 39 pixels
            // above the bottom edge.
            int y = height - 39 - 10 - row * rowHeight;
            for (int icon = 0; icon < 10; icon++) {
                int threshold = icon * 2 + 1;
                // Each icon stands for two points: full at threshold+1, half at threshold,
                // otherwise empty. For example, 5 points gives two full icons, one half and seven
                // empty.
                Identifier sprite = points >= threshold + 1 ? ARMOR_FULL : points == threshold ? ARMOR_HALF : ARMOR_EMPTY;
                // Starts at width/2-91 with icons 8 apart, so the 9-pixel icons overlap by one
                // pixel.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, width / 2 - 91 + icon * 8, y, 9, 9);
            }
        }
    }

    private static void renderToughness(LocalPlayer player, GuiGraphicsExtractor graphics) {
        if (!RusticSettings.get().armorToughnessHud) return;

        // Fractional toughness is floored, so 0.9 draws nothing and 2.5 draws one full icon.
        // Unlike armor, every point counts, with no 20-point offset.
        int toughness = Mth.floor(player.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        if (toughness <= 0) return;

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        // For example, 25 toughness gives 2 rows holding 20 and 5 points.
        int rows = Mth.ceil(toughness / 20.0F);
        // Unlike extra armor, the first two rows keep the full 10 pixel spacing, because the rows
        // - 2 term lets rows of 1 or 2 clamp to 10; compression starts at three rows, which get 9.
        int rowHeight = Math.min(Math.max(10 - (rows - 2), 3), 10);

        for (int row = 0; row < rows; row++) {
            int points = Math.min(20, toughness - row * 20);
            // Uses the same base height as the extra armor rows, so with both bars on, each row
            // pair shares a line: armor on the left, toughness on the right.
            int y = height - 39 - 10 - row * rowHeight;
            for (int icon = 0; icon < 10; icon++) {
                int threshold = icon * 2 + 1;
                int u = points >= threshold + 1 ? 34 : points == threshold ? 25 : 16;
                // Toughness icons fill from right to left, starting at the right edge of the
                // hotbar area at width/2+82, so they mirror the armor bar.
                graphics.blit(RenderPipelines.GUI_TEXTURED, RUSTIC_ICONS, width / 2 + 82 - icon * 8, y, u, 0.0F, 9, 9, 256, 256);
            }
        }
    }
}
