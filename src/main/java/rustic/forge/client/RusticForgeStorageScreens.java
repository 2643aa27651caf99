/*
 * Container screens for the storage blocks, all built on one base that picks a 3-row or 6-row
 * texture and sizes the window to match. Each subclass only sets its menu type and row count. The
 * base draws the texture as the background and wraps the inherited render between two extra draw
 * calls.
 */
package rustic.forge.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import rustic.forge.registry.RusticForgeStorage;

public final class RusticForgeStorageScreens {

    private RusticForgeStorageScreens() {}

    public abstract static class Base<T extends RusticForgeStorage.StorageMenu> extends AbstractContainerScreen<T> {
        private final ResourceLocation texture;

        protected Base(T menu, Inventory inventory, Component title, int rows) {
            super(menu, inventory, title);
            // Only a row count of exactly 6 selects the 54-slot texture and the 222-pixel height;
            // any other value, not just 3, gets the 27-slot texture and 166.
            this.texture = new ResourceLocation("rustic:" + (rows == 6 ? "textures/gui/generic_54.png" : "textures/gui/generic_27.png"));
            this.f_97726_ = 176;
            this.f_97727_ = rows == 6 ? 222 : 166;
            this.f_97728_ = 8;
            this.f_97729_ = 6;
            this.f_97730_ = 8;
            // The second label sits 94 pixels above the bottom edge: 222 - 94 = 128 for six rows
            // and 166 - 94 = 72 for three.
            this.f_97731_ = this.f_97727_ - 94;
        }

        @Override
        protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            // Copies the f_97726_ by f_97727_ region from the texture's top-left corner, treating
            // the file as 256 by 256, to the screen position f_97735_, f_97736_.
            graphics.m_280163_(texture, f_97735_, f_97736_, 0.0F, 0.0F, f_97726_, f_97727_, 256, 256);
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // m_280273_ runs before the inherited render and m_280072_ after it, so whatever they
            // draw lies beneath and above the slots respectively.
            m_280273_(graphics);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            m_280072_(graphics, mouseX, mouseY);
        }
    }

    public static class Barrel extends Base<RusticForgeStorage.BarrelMenu> {
        public Barrel(RusticForgeStorage.BarrelMenu menu, Inventory inventory, Component title) { super(menu, inventory, title, 3); }
    }

    public static class Vase extends Base<RusticForgeStorage.VaseMenu> {
        public Vase(RusticForgeStorage.VaseMenu menu, Inventory inventory, Component title) { super(menu, inventory, title, 3); }
    }

    public static class Cabinet extends Base<RusticForgeStorage.CabinetMenu> {
        public Cabinet(RusticForgeStorage.CabinetMenu menu, Inventory inventory, Component title) { super(menu, inventory, title, 3); }
    }

    public static class CabinetDouble extends Base<RusticForgeStorage.CabinetDoubleMenu> {
        public CabinetDouble(RusticForgeStorage.CabinetDoubleMenu menu, Inventory inventory, Component title) { super(menu, inventory, title, 6); }
    }
}
