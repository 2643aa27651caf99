/*
 * Shows the apiary menu over a fixed 176x166 panel cut from one texture. Each frame first draws a
 * backdrop, then lets the base class draw the panel and slots, then makes a final call after that
 * so its output sits on top.
 */
package rustic.forge.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import rustic.forge.registry.RusticForgeApiary;

public final class RusticForgeApiaryScreen extends AbstractContainerScreen<RusticForgeApiary.ApiaryMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("rustic", "textures/gui/apiary.png");

    public RusticForgeApiaryScreen(RusticForgeApiary.ApiaryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel size equals the texture region the background method draws, so the two must
        // change together.
        f_97726_ = 176;
        f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280163_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_, 256, 256);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // This runs after the base render so its output is drawn above the slots.
        m_280072_(graphics, mouseX, mouseY);
    }
}
