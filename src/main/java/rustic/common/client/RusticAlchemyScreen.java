/*
 * Draws the alchemy container screen from values the menu supplies each frame. It picks the basic
 * or advanced background, then draws a water bar, a fuel flame and a progress arrow, each sized in
 * proportion to its maximum. It also shows a water tooltip over the bar. The screen keeps no state
 * of its own beyond the two texture identifiers.
 */
package rustic.common.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import rustic.common.game.RusticAlchemyMenu;

public final class RusticAlchemyScreen extends AbstractContainerScreen<RusticAlchemyMenu> {
    private static final Identifier BASIC = Identifier.fromNamespaceAndPath("rustic", "textures/gui/condenser.png");
    private static final Identifier ADVANCED = Identifier.fromNamespaceAndPath("rustic", "textures/gui/condenser_advanced.png");

    public RusticAlchemyScreen(RusticAlchemyMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
        int x = leftPos;
        int y = topPos;
        // The advanced texture is also used for the three overlays below, so their source regions
        // must line up on both textures.
        Identifier texture = menu.advanced() ? ADVANCED : BASIC;
        g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0, 0, 176, 166, 256, 256);

        if (menu.water() > 0) {
            // Scales water against an 8000 capacity into 0..32 pixels, with at least 1 so any
            // water shows. For example, 2000 mB gives 2000*32/8000 = 8 pixels, filled upward from
            // y+59.
            int h = Math.max(1, Math.min(32, menu.water() * 32 / 8000));
            g.fill(x + 133, y + 59 - h, x + 149, y + 59, 0xAE3F76E4);
        }
        if (menu.burn() > 0) {
            // The fuel duration is floored at 1 so the division below can never divide by zero.
            int fuel = Math.max(1, menu.fuelDuration());
            // The source row starts at 13-h, so the flame loses pixels from its top. For example,
            // burn 100 of fuel 200 gives 100*13/200 = 6 pixels.
            int h = Math.clamp(menu.burn() * 13 / fuel, 1, 13);
            g.blit(RenderPipelines.GUI_TEXTURED, texture, x + 67, y + 59 - h, 176, 13 - h, 14, h, 256, 256);
        }
        if (menu.progress() > 0 && menu.totalTicks() > 0) {
            // The +1 makes the arrow visible from the first tick. The advanced texture takes a
            // taller 53-pixel strip drawn at y+17; the basic one takes a 28-pixel strip at y+29.
            int length = Math.clamp(menu.progress() * 50 / menu.totalTicks() + 1, 1, 50);
            g.blit(RenderPipelines.GUI_TEXTURED, texture, x + 44, y + (menu.advanced() ? 17 : 29), 176, 14,
                    length, menu.advanced() ? 53 : 28, 256, 256);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        super.extractRenderState(g, mx, my, delta);
        // The hover area is the water bar's full 32-pixel column (y+27 to y+59), whatever the
        // current fill.
        if (mx >= leftPos + 133 && mx < leftPos + 149 && my >= topPos + 27 && my < topPos + 59) {
            g.setTooltipForNextFrame(font, Component.literal(menu.water() + "/8000 mB Wasser"), mx, my);
        }
    }
}
