package rustic.common.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import rustic.common.game.RusticApiaryMenu;

/**
 * Draws the 176x166 apiary background behind the container slots. The base screen then draws the
 * slots and, last, the tooltip of the hovered item, so nothing covers it.
 */
public final class RusticApiaryScreen extends AbstractContainerScreen<RusticApiaryMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("rustic", "textures/gui/apiary.png");

    /**
     * The slot coordinates in RusticApiaryMenu are measured from this 176x166 origin. The hotbar
     * row at y 142 plus 18 ends just inside the height of 166.
     */
    public RusticApiaryScreen(RusticApiaryMenu menu, Inventory inventory, Component title) {
        // 176 by 166 is the size of the GUI texture region; the background and the slots are laid
        // out from it.
        super(menu, inventory, title, 176, 166);
    }

    /**
     * leftPos and topPos are derived from imageWidth and imageHeight by the base screen, so this
     * blit stays aligned with the slots.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
        // The texture sheet is 256 by 256, and its top-left region of the GUI size is drawn
        // centred on the screen.
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }
}
