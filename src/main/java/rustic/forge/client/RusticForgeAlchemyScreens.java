/*
 * Client screens for three alchemy machines; each draws a 176 by 166 background from its own
 * texture and then overlays gauges from values its menu reports. Tanks are filled rectangles
 * scaled against a fixed capacity. Progress and fuel bars are copied from texture areas right of
 * the background, sized by integer ratios of a current value to its maximum. The two condenser
 * screens use the same arithmetic and differ in texture, in the brew bar's position and height,
 * and in the advanced one's empty override.
 */
package rustic.forge.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import rustic.forge.registry.RusticForgeAlchemy;

public final class RusticForgeAlchemyScreens {
    private RusticForgeAlchemyScreens() {
    }

    public static final class BrewingBarrel extends AbstractContainerScreen<RusticForgeAlchemy.BrewingBarrelMenu> {
        private static final ResourceLocation TEX = new ResourceLocation("rustic", "textures/gui/brewing_barrel.png");

        /**
         * Both size fields are set to 176 by 166, the same region the background draw copies from
         * the texture.
         */
        public BrewingBarrel(RusticForgeAlchemy.BrewingBarrelMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.f_97726_ = 176;
            this.f_97727_ = 166;
        }

        protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
            int x = this.f_97735_;
            int y = this.f_97736_;
            g.m_280163_(TEX, x, y, 0.0F, 0.0F, 176, 166, 256, 256);
            // Input and output tanks are 16 by 32 against 8000; the auxiliary tank is 16 by 16
            // against 1000.
            this.drawTank(g, x + 62, y + 27, 16, 32, ((RusticForgeAlchemy.BrewingBarrelMenu)this.f_97732_).inputAmount(), 8000, ((RusticForgeAlchemy.BrewingBarrelMenu)this.f_97732_).inputFluid());
            this.drawTank(g, x + 116, y + 27, 16, 32, ((RusticForgeAlchemy.BrewingBarrelMenu)this.f_97732_).outputAmount(), 8000, ((RusticForgeAlchemy.BrewingBarrelMenu)this.f_97732_).outputFluid());
            this.drawTank(g, x + 26, y + 35, 16, 16, ((RusticForgeAlchemy.BrewingBarrelMenu)this.f_97732_).auxiliaryAmount(), 1000, ((RusticForgeAlchemy.BrewingBarrelMenu)this.f_97732_).auxiliaryFluid());
            int max = ((RusticForgeAlchemy.BrewingBarrelMenu)this.f_97732_).maxBrewTime();
            int time = ((RusticForgeAlchemy.BrewingBarrelMenu)this.f_97732_).brewTime();
            // Nothing is overlaid until brewing has started, and a zero maximum is never used as a
            // divisor.
            if (max > 0 && time > 0) {
                // The +1 shows a sliver as soon as brewing starts, and the cap keeps the arrow
                // within 24 pixels; with time 100 of 400 this gives 100*24/400+1 = 7.
                int progress = Math.min(24, time * 24 / max + 1);
                g.m_280163_(TEX, x + 85, y + 35, 176.0F, 28.0F, progress, 16, 256, 256);
                // Same scheme on a 10 pixel scale: time 100 of 400 gives 3.
                int small = Math.min(10, time * 10 / max + 1);
                g.m_280163_(TEX, x + 45, y + 38, 176.0F, 44.0F, small, 10, 256, 256);
                // Bubble column cycles through 28 pixel heights as brewing advances
                int bubbles = (int)((float)time / max * 5600.0F) % 28;
                // A whole number of cycles leaves height 0 and nothing is drawn; time 101 of 400
                // gives 1414 % 28 = 14, so a 14 pixel strip is drawn upward from y+57, taken from
                // texture row 14.
                if (bubbles > 0) {
                    g.m_280163_(TEX, x + 139, y + 57 - bubbles, 176.0F, (float)(28 - bubbles), 11, bubbles, 256, 256);
                }

            }
        }

        /**
         * Fills from the bottom of the tank box upward; an empty tank or a null or empty fluid
         * name draws nothing.
         */
        private void drawTank(GuiGraphics g, int x, int y, int w, int h, int amount, int capacity, String fluid) {
            if (amount > 0 && fluid != null && !fluid.isEmpty()) {
                // Any positive amount shows at least one pixel and the fill never exceeds the box:
                // 2000 of 8000 in a 32 pixel tank gives 8, while 100 gives 0 and is raised to 1.
                int fill = Math.max(1, Math.min(h, amount * h / capacity));
                int rgb = RusticForgeFluidVisuals.color(fluid);
                // Fluid color drawn with a fixed partial alpha
                g.m_280509_(x, y + h - fill, x + w, y + h, -1342177280 | rgb);
            }
        }

        /**
         * Order matters here: the first call draws before the superclass render and the last after
         * it, so each later layer lies over the earlier ones.
         */
        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
            this.m_280273_(g);
            super.m_88315_(g, mx, my, partial);
            this.m_280072_(g, mx, my);
        }
    }

    /**
     * Screen for the basic condenser: one 8000 capacity tank, a fuel flame and a 50 pixel wide
     * brew bar.
     */
    public static class Condenser extends AbstractContainerScreen<RusticForgeAlchemy.CondenserMenu> {
        private static final ResourceLocation TEX = new ResourceLocation("rustic", "textures/gui/condenser.png");

        public Condenser(RusticForgeAlchemy.CondenserMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.f_97726_ = 176;
            this.f_97727_ = 166;
        }

        protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
            int x = this.f_97735_;
            int y = this.f_97736_;
            g.m_280163_(TEX, x, y, 0.0F, 0.0F, 176, 166, 256, 256);
            if (((RusticForgeAlchemy.CondenserMenu)this.f_97732_).amount() > 0) {
                // A nonzero amount always shows at least one pixel: 4000 of 8000 gives 16 of 32.
                int fill = Math.max(1, ((RusticForgeAlchemy.CondenserMenu)this.f_97732_).amount() * 32 / 8000);
                g.m_280509_(x + 133, y + 59 - fill, x + 149, y + 59, -1338018076);
            }

            if (((RusticForgeAlchemy.CondenserMenu)this.f_97732_).burn() > 0) {
                // A fuel value of 0 falls back to 200 so the division below never divides by zero.
                int f = ((RusticForgeAlchemy.CondenserMenu)this.f_97732_).fuel() == 0 ? 200 : ((RusticForgeAlchemy.CondenserMenu)this.f_97732_).fuel();
                // The flame height comes from burn against fuel on a 13 step scale: burn 100 of
                // fuel 200 gives 6, drawn 7 pixels tall from y+52 with texture row 6, so it
                // shrinks from the top.
                int k = ((RusticForgeAlchemy.CondenserMenu)this.f_97732_).burn() * 13 / f;
                g.m_280163_(TEX, x + 67, y + 58 - k, 176.0F, (float)(12 - k), 14, k + 1, 256, 256);
            }

            if (((RusticForgeAlchemy.CondenserMenu)this.f_97732_).brew() > 0 && ((RusticForgeAlchemy.CondenserMenu)this.f_97732_).total() > 0) {
                // The +1 shows a sliver once brewing starts: brew 50 of total 200 gives
                // 50*50/200+1 = 13 pixels wide.
                int q = ((RusticForgeAlchemy.CondenserMenu)this.f_97732_).brew() * 50 / ((RusticForgeAlchemy.CondenserMenu)this.f_97732_).total() + 1;
                g.m_280163_(TEX, x + 44, y + 29, 176.0F, 14.0F, q, 28, 256, 256);
            }

        }

        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
            this.m_280273_(g);
            super.m_88315_(g, mx, my, partial);
            this.m_280072_(g, mx, my);
        }
    }

    public static final class AdvancedCondenser extends AbstractContainerScreen<RusticForgeAlchemy.AdvancedCondenserMenu> {
        private static final ResourceLocation TEX = new ResourceLocation("rustic", "textures/gui/condenser_advanced.png");

        public AdvancedCondenser(RusticForgeAlchemy.AdvancedCondenserMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.f_97726_ = 176;
            this.f_97727_ = 166;
        }

        protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
            int x = this.f_97735_;
            int y = this.f_97736_;
            g.m_280163_(TEX, x, y, 0.0F, 0.0F, 176, 166, 256, 256);
            if (((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).amount() > 0) {
                int fill = Math.max(1, ((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).amount() * 32 / 8000);
                g.m_280509_(x + 133, y + 59 - fill, x + 149, y + 59, -1338018076);
            }

            if (((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).burn() > 0) {
                int f = ((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).fuel() == 0 ? 200 : ((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).fuel();
                int k = ((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).burn() * 13 / f;
                g.m_280163_(TEX, x + 67, y + 58 - k, 176.0F, (float)(12 - k), 14, k + 1, 256, 256);
            }

            if (((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).brew() > 0 && ((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).total() > 0) {
                int q = ((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).brew() * 50 / ((RusticForgeAlchemy.AdvancedCondenserMenu)this.f_97732_).total() + 1;
                // Same width rule as the basic condenser, but the bar starts at y+17 and is 53
                // pixels tall rather than 28.
                g.m_280163_(TEX, x + 44, y + 17, 176.0F, 14.0F, q, 53, 256, 256);
            }

        }

        /**
         * Empty body, so the superclass version of this method does not run for this screen.
         */
        protected void m_280003_(GuiGraphics g, int mx, int my) {
        }

        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
            this.m_280273_(g);
            super.m_88315_(g, mx, my, partial);
            this.m_280072_(g, mx, my);
        }
    }
}
