/*
 * Draws the brewing barrel container screen. Three tanks (input, output, starter) are filled in
 * their fluid's colour in proportion to capacity. Three overlays follow brewTime against maxTime:
 * a main arrow, a small arrow and cycling bubbles. Hovering a tank shows its fluid name, amount
 * and, for the output, quality. Every value is read from the menu each frame.
 */
package rustic.common.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import rustic.common.game.RusticBrewingBarrelMenu;

public final class RusticBrewingBarrelScreen extends AbstractContainerScreen<RusticBrewingBarrelMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("rustic", "textures/gui/brewing_barrel.png");

    public RusticBrewingBarrelScreen(RusticBrewingBarrelMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
        int x = leftPos;
        int y = topPos;
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0, imageWidth, imageHeight, 256, 256);

        // Input and output hold 8000 mB in 16x32 areas; the starter holds 1000 mB in a 16x16 area.
        // The tooltip hit boxes below repeat these rectangles.
        drawTank(g, x + 62, y + 27, 16, 32, menu.inputAmount(), 8000, menu.inputFluid());
        drawTank(g, x + 116, y + 27, 16, 32, menu.outputAmount(), 8000, menu.outputFluid());
        drawTank(g, x + 26, y + 35, 16, 16, menu.starterAmount(), 1000, menu.starterFluid());

        int max = menu.maxTime();
        int time = menu.brewTime();
        if (max > 0 && time > 0) {
            // The +1 makes the arrow show from the first tick. For example, time 50 of 100 gives
            // 50*24/100+1 = 13 pixels, capped at 24.
            int progress = Math.min(24, time * 24 / max + 1);
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + 85, y + 35, 176, 28, progress, 16, 256, 256);
            int small = Math.min(10, time * 10 / max + 1);
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + 45, y + 38, 176, 44, small, 10, 256, 256);
            // The brew fraction times 5600, modulo 28, cycles through 0..27 pixels 200 times over
            // a full brew. For example, time 1 of max 1000 gives 5 pixels, drawn upward from y+57.
            int bubbles = (int) ((float) time / max * 5600.0F) % 28;
            if (bubbles > 0) {
                g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + 139, y + 57 - bubbles, 176, 28 - bubbles, 11, bubbles, 256, 256);
            }
        }
    }

    private static void drawTank(GuiGraphicsExtractor g, int x, int y, int w, int h, int amount, int capacity, String fluid) {
        // Empty tanks, and tanks with no fluid name, draw nothing.
        if (amount <= 0 || fluid.isEmpty()) {
            return;
        }
        // At least 1 pixel for any positive amount. For example, 2000 of 8000 in a 32-pixel tank
        // gives 8 pixels.
        int fill = Math.max(1, Math.min(h, amount * h / capacity));
        // 0xB0 is OR'd into the top byte as alpha over the fluid colour.
        g.fill(x, y + h - fill, x + w, y + h, 0xB0000000 | RusticFluidVisuals.color(fluid));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        int x = leftPos;
        int y = topPos;
        if (inside(mouseX, mouseY, x + 62, y + 27, 16, 32)) {
            // A quality of -1 means no percentage is shown; only the output tank passes a real
            // quality.
            tooltip(g, mouseX, mouseY, menu.inputFluid(), menu.inputAmount(), 8000, -1.0F);
        } else if (inside(mouseX, mouseY, x + 116, y + 27, 16, 32)) {
            tooltip(g, mouseX, mouseY, menu.outputFluid(), menu.outputAmount(), 8000, menu.outputQuality());
        } else if (inside(mouseX, mouseY, x + 26, y + 35, 16, 16)) {
            tooltip(g, mouseX, mouseY, menu.starterFluid(), menu.starterAmount(), 1000, -1.0F);
        }
    }

    private void tooltip(GuiGraphicsExtractor g, int mouseX, int mouseY, String fluid, int amount, int capacity, float quality) {
        Component name = fluid.isEmpty()
            ? Component.translatable("tooltip.rustic.empty")
            : Component.translatable("fluid.rustic." + fluid);
        Component details = Component.literal(" (" + amount + "/" + capacity + " mB"
            + (quality >= 0.0F && amount > 0 ? ", " + Math.round(quality * 100.0F) + "%" : "") + ")");
        g.setTooltipForNextFrame(font, name.copy().append(details), mouseX, mouseY);
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
