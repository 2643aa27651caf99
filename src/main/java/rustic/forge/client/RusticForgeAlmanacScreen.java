/*
 * Draws a paged guide book with three levels: the category index, one category's entry list, and
 * one entry's text. The fields category and entry pick the level, and the deepest non-null one
 * wins. The click handler tests the same rectangles the render methods draw, so any layout change
 * must be made in both. Entries are filtered through the feature gate against the current config
 * on every render and click. Long entry pages are split into sub-pages of fifteen wrapped lines,
 * tracked by page and subPage.
 */
package rustic.forge.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import rustic.common.RusticAlmanac;
import rustic.common.config.RusticFeatureGate;
import rustic.forge.config.RusticForgeConfig;

public final class RusticForgeAlmanacScreen extends Screen {
    private static final ResourceLocation BG = new ResourceLocation("rustic", "textures/gui/book/book.png");
    private static final int BOOK_WIDTH = 146;
    private static final int BOOK_HEIGHT = 180;
    private static final int ENTRIES_PER_PAGE = 11;
    private static final int TEXT_LINES_PER_PAGE = 15;

    /**
     * Selected category; null means the index is shown. It is only read while entry is null.
     */
    private RusticAlmanac.Category category;
    /**
     * Open entry, which takes precedence over category. Category stays set while an entry is open,
     * so going back returns to the same list.
     */
    private RusticAlmanac.Entry entry;
    /**
     * Index into entry.pages(); it is reset to 0 whenever an entry is opened or closed.
     */
    private int page;
    /**
     * Sub-page within the current page, each holding TEXT_LINES_PER_PAGE wrapped lines. It is
     * clamped during rendering if the text has become shorter.
     */
    private int subPage;
    /**
     * Index of the first entry shown in the category list. It moves in steps of ENTRIES_PER_PAGE.
     */
    private int categoryOffset;
    /**
     * Counts render calls while the mouse stays over a category icon and drives that icon's
     * animation frame. It returns to 0 when no icon is hovered.
     */
    private int hoverTicks;

    public RusticForgeAlmanacScreen() { super(Component.m_237115_("item.rustic.book")); }

    @Override public boolean m_7043_() { return false; }

    /**
     * Builds a new list on every call, keeping the category's order but only the entries the gate
     * allows under the current config.
     */
    private List<RusticAlmanac.Entry> visibleEntries(RusticAlmanac.Category cat) {
        List<RusticAlmanac.Entry> visible = new ArrayList<>();
        for (RusticAlmanac.Entry candidate : cat.entries()) if (RusticFeatureGate.isAlmanacEntryVisible(candidate.id(), RusticForgeConfig.get())) visible.add(candidate);
        return visible;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // Centres the book on screen with integer division; for example, a 427-wide screen gives
        // (427 - 146) / 2 = 140.
        int x = (f_96543_ - BOOK_WIDTH) / 2;
        int y = (f_96544_ - BOOK_HEIGHT) / 2;
        g.m_280163_(BG, x, y, 0, 0, BOOK_WIDTH, BOOK_HEIGHT, 256, 256);
        if (entry != null) renderEntry(g, x, y, mx, my); else if (category != null) renderCategory(g, x, y, mx, my); else renderIndex(g, x, y, mx, my);
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Stacks one 32x32 icon per category, 48 pixels apart, starting 28 below the book top and
     * centred on x + 73, the middle of the book.
     */
    private void renderIndex(GuiGraphics g, int x, int y, int mx, int my) {
        title(g, Component.m_237115_("book.rustic.entry.categories").m_130940_(ChatFormatting.UNDERLINE), x + 73, y + 12);
        int yy = y + 28;
        for (RusticAlmanac.Category cat : RusticAlmanac.CATEGORIES) {
            int bx = x + 73 - 16;
            boolean hovered = mx >= bx && mx < bx + 32 && my >= yy && my < yy + 32;
            // The frame advances once every two counts and stops at the eighth frame; for example,
            // hoverTicks 5 gives frame 2 and hoverTicks 20 gives frame 7.
            int frame = hovered ? Math.min(7, hoverTicks / 2) : 0;
            ResourceLocation texture = new ResourceLocation("rustic", "textures/gui/book/" + cat.animation());
            drawCategoryIcon(g, texture, bx, yy, frame, hovered);
            if (hovered) { centered(g, Component.m_237115_("book.rustic.category." + cat.id()), x + 73, yy + 33); hoverTicks++; }
            yy += 48;
        }
        // The counter is reset only when no icon is under the mouse, so the animation restarts
        // from frame 0 on the next hover.
        if (!isCategoryHover(x, y, mx, my)) hoverTicks = 0;
    }

    /**
     * Draws a 64x64 source frame at half scale so it fills the 32x32 hit box. The texture is a
     * vertical strip 512 tall, so frame * 64 is the source row, allowing up to eight frames.
     */
    private void drawCategoryIcon(GuiGraphics g, ResourceLocation texture, int x, int y, int frame, boolean hovered) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(0.5F, 0.5F, 1F);
        if (hovered) RenderSystem.setShaderColor(0.171875F, 0.4453125F, 0.171875F, 1F); else RenderSystem.setShaderColor(0F, 0F, 0F, 1F);
        g.m_280163_(texture, 0, 0, 0, frame * 64, 64, 64, 64, 512);
        // The shader colour persists across draws, so it must be reset to white or every later
        // draw would be tinted.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        g.m_280168_().m_85849_();
    }

    private boolean isCategoryHover(int x, int y, int mx, int my) {
        int yy = y + 28;
        int bx = x + 73 - 16;
        for (int i = 0; i < RusticAlmanac.CATEGORIES.size(); i++) {
            if (mx >= bx && mx < bx + 32 && my >= yy && my < yy + 32) return true;
            yy += 48;
        }
        return false;
    }

    /**
     * Shows up to ENTRIES_PER_PAGE entries from categoryOffset in 11-pixel rows. For example, 25
     * visible entries at offset 22 show indices 22 to 24 with a previous arrow and no next arrow.
     */
    private void renderCategory(GuiGraphics g, int x, int y, int mx, int my) {
        title(g, Component.m_237115_("book.rustic.category." + category.id()).m_130940_(ChatFormatting.UNDERLINE), x + 73, y + 12);
        List<RusticAlmanac.Entry> entries = visibleEntries(category);
        int yy = y + 24;
        int end = Math.min(entries.size(), categoryOffset + ENTRIES_PER_PAGE);
        for (int i = categoryOffset; i < end; i++) {
            RusticAlmanac.Entry listed = entries.get(i);
            boolean hovered = mx >= x + 14 && mx < x + BOOK_WIDTH - 2 && my >= yy && my < yy + 11;
            if (hovered) g.m_280509_(x + 14, yy - 1, x + BOOK_WIDTH - 2, yy + 10, 0x40000000);
            drawIcon(g, listed, x + 14, yy - 1, 11);
            g.m_280614_(f_96547_, Component.m_237115_("book.rustic.entry." + listed.id()), x + 27, yy, 0x000000, false);
            yy += 11;
        }
        drawNavigation(g, x, y, mx, my, categoryOffset > 0, end < entries.size(), true);
    }

    /**
     * Wraps every text key of the current page to the book width minus 10 and puts one empty line
     * between blocks. It returns an empty list when no entry is open.
     */
    private List<FormattedCharSequence> entryTextLines() {
        List<FormattedCharSequence> result = new ArrayList<>();
        if (entry == null) return result;
        int wrap = BOOK_WIDTH - 10;
        for (String key : entry.pages().get(page).texts()) {
            // The slate entry swaps its text key while the netherSlate config option is on.
            if (entry.id().equals("slate") && key.equals("slate") && RusticForgeConfig.get().netherSlate) key = "slate_alt_nether";
            if (!result.isEmpty()) result.add(FormattedCharSequence.f_13691_);
            result.addAll(f_96547_.m_92923_(Component.m_237115_("book.rustic.text." + key), wrap));
        }
        return result;
    }

    private void renderEntry(GuiGraphics g, int x, int y, int mx, int my) {
        title(g, Component.m_237115_("book.rustic.entry." + entry.id()).m_130940_(ChatFormatting.UNDERLINE), x + 73, y + 12);
        RusticAlmanac.Page currentPage = entry.pages().get(page);
        List<FormattedCharSequence> lines = entryTextLines();
        // Ceiling division with a minimum of one sub-page; for example, 31 lines give (31 + 14) /
        // 15 = 3, and 0 lines still give 1.
        int count = Math.max(1, (lines.size() + TEXT_LINES_PER_PAGE - 1) / TEXT_LINES_PER_PAGE);
        // Clamps subPage in case the text got shorter after it was set, such as when the slate
        // text swaps.
        subPage = Math.min(subPage, count - 1);
        int begin = subPage * TEXT_LINES_PER_PAGE;
        int end = Math.min(lines.size(), begin + TEXT_LINES_PER_PAGE);
        float scale = 0.85F;
        g.m_280168_().m_85836_(); g.m_280168_().m_85841_(scale, scale, 1F);
        // Positions are divided by the scale because the pose is scaled by 0.85, so each line
        // lands at its unscaled spot 9 screen pixels below the previous one.
        for (int i = begin; i < end; i++) g.m_280649_(f_96547_, lines.get(i), (int) ((x + 15) / scale), (int) ((y + 24 + (i - begin) * 9) / scale), 0x000000, false);
        g.m_280168_().m_85849_();
        renderRelated(g, x, y, mx, my, currentPage.related());
        // Previous shows while any earlier sub-page or page exists; next shows while another
        // sub-page or page follows.
        drawNavigation(g, x, y, mx, my, page > 0 || subPage > 0, (subPage + 1 < count) || page < entry.pages().size() - 1, true);
    }

    /**
     * Draws a tab past the book's right edge with up to nine related-entry rows of 16 pixels each.
     * A hovered row widens to show its entry name.
     */
    private void renderRelated(GuiGraphics g, int x, int y, int mx, int my, List<String> ids) {
        if (ids.isEmpty()) return;
        Component label = Component.m_237115_("book.rustic.label.related_entries").m_130940_(ChatFormatting.UNDERLINE);
        int labelWidth = f_96547_.m_92852_(label);
        // The source region always ends at texture column 146 and reaches further left as the
        // label gets wider.
        g.m_280163_(BG, x + BOOK_WIDTH, y + 10, BOOK_WIDTH - 10 - (labelWidth + 2), 210, labelWidth + 12, 16, 256, 256);
        g.m_280614_(f_96547_, label, x + BOOK_WIDTH + 2, y + 14, 0x000000, false);
        int yy = y + 28;
        // hidden or unknown entries still take up their row
        for (int i = 0; i < Math.min(9, ids.size()); i++, yy += 16) {
            RusticAlmanac.Entry related = RusticAlmanac.find(ids.get(i));
            if (related == null || !RusticFeatureGate.isAlmanacEntryVisible(related.id(), RusticForgeConfig.get())) continue;
            Component name = Component.m_237115_("book.rustic.entry." + related.id());
            int textWidth = f_96547_.m_92852_(name);
            int baseWidth = 24;
            boolean hovered = mx >= x + BOOK_WIDTH && mx < x + BOOK_WIDTH + 144 && my >= yy && my < yy + 16;
            // Collapsed rows are 24 wide; for example, a 60-pixel name gives min(144, 24 + 60 + 2)
            // = 86 when hovered.
            int rowWidth = hovered ? Math.min(144, baseWidth + textWidth + 2) : baseWidth;
            g.m_280163_(BG, x + BOOK_WIDTH, yy, BOOK_WIDTH - rowWidth, 226, rowWidth, 16, 256, 256);
            // With the 86-wide example, the name starts 86 - 24 - 60 = 2 pixels into the row,
            // leaving the right end free for the icon.
            if (hovered) g.m_280614_(f_96547_, name, x + BOOK_WIDTH + rowWidth - baseWidth - textWidth, yy + 4, 0x000000, false);
            drawIcon(g, related, x + BOOK_WIDTH + rowWidth - 22, yy, 16);
        }
    }

    /**
     * Resolves the icon string through the item registry and draws that item's default stack.
     * Nothing is drawn when the string gives no id, the id is unregistered, or the stack is empty,
     * and runtime exceptions are swallowed so the rest of the screen still renders.
     */
    private void drawIcon(GuiGraphics g, RusticAlmanac.Entry listed, int x, int y, int size) {
        try {
            ResourceLocation id = ResourceLocation.m_135820_(listed.icon());
            if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) return;
            ItemStack stack = ((Item) BuiltInRegistries.f_257033_.m_7745_(id)).m_7968_();
            if (stack.m_41619_()) return;
            // Items render at 16 pixels, so the scale is size / 16; for example, size 11 gives
            // 0.6875.
            g.m_280168_().m_85836_(); float scale = size / 16.0F; g.m_280168_().m_252880_(x, y, 0); g.m_280168_().m_85841_(scale, scale, 1F); g.m_280480_(stack, 0, 0); g.m_280168_().m_85849_();
        } catch (RuntimeException ignored) {}
    }

    /**
     * Previous and next arrows sit in the bottom 10 pixels of the book, and the back button sits
     * just below it, centred. Each hovered sprite lies 18 or 16 pixels to the right in the
     * texture.
     */
    private void drawNavigation(GuiGraphics g, int x, int y, int mx, int my, boolean previous, boolean next, boolean back) {
        int py = y + BOOK_HEIGHT - 10;
        if (previous) { boolean hovered = mx >= x && mx < x + 18 && my >= py && my < py + 10; g.m_280163_(BG, x, py, hovered ? 18 : 0, 190, 18, 10, 256, 256); }
        if (next) { int px = x + BOOK_WIDTH - 18; boolean hovered = mx >= px && mx < px + 18 && my >= py && my < py + 10; g.m_280163_(BG, px, py, hovered ? 18 : 0, 180, 18, 10, 256, 256); }
        if (back) { int bx = x + 73 - 8; int by = y + BOOK_HEIGHT; boolean hovered = mx >= bx && mx < bx + 16 && my >= by && my < by + 10; g.m_280163_(BG, bx, by, hovered ? 16 : 0, 200, 16, 10, 256, 256); }
    }

    private void centered(GuiGraphics g, Component text, int x, int y) { g.m_280614_(f_96547_, text, x - f_96547_.m_92852_(text) / 2, y, 0x000000, false); }

    private void title(GuiGraphics g, Component text, int x, int y) { centered(g, text, x, y); }

    /**
     * Hit-tests the open level, returning true after any state change and passing clicks that
     * match nothing to the superclass. The mouse button is not checked.
     */
    @Override
    public boolean m_6375_(double x, double y, int button) {
        int bx0 = (f_96543_ - BOOK_WIDTH) / 2;
        int by0 = (f_96544_ - BOOK_HEIGHT) / 2;
        if (entry != null) {
            RusticAlmanac.Page currentPage = entry.pages().get(page);
            int yy = by0 + 28;
            // Row positions match renderRelated, which also reserves a row for unknown or hidden
            // ids. Clicking such a row changes nothing and the loop goes on.
            for (int i = 0; i < Math.min(9, currentPage.related().size()); i++) {
                if (x >= bx0 + BOOK_WIDTH && x < bx0 + BOOK_WIDTH + 144 && y >= yy && y < yy + 16) {
                    RusticAlmanac.Entry related = RusticAlmanac.find(currentPage.related().get(i));
                    if (related != null && RusticFeatureGate.isAlmanacEntryVisible(related.id(), RusticForgeConfig.get())) { entry = related; page = 0; subPage = 0; return true; }
                }
                yy += 16;
            }
            // Back from an entry leaves category set, so that category's list reappears.
            if (y >= by0 + BOOK_HEIGHT && y < by0 + BOOK_HEIGHT + 10 && x >= bx0 + 73 - 8 && x < bx0 + 73 + 8) { entry = null; page = 0; subPage = 0; return true; }
            if (y >= by0 + BOOK_HEIGHT - 10 && y < by0 + BOOK_HEIGHT) {
                // Going back from a page's first sub-page opens the previous page at its last
                // sub-page. This is computed after page-- so the new page's lines are counted; for
                // example, 31 lines give (31 - 1) / 15 = 2.
                if (x >= bx0 && x < bx0 + 18 && (page > 0 || subPage > 0)) { if (subPage > 0) subPage--; else { page--; subPage = Math.max(0, (entryTextLines().size() - 1) / TEXT_LINES_PER_PAGE); } return true; }
                // Next walks the sub-pages first, then moves to the next page's first sub-page. On
                // the last sub-page of the last page the click falls through.
                if (x >= bx0 + BOOK_WIDTH - 18 && x < bx0 + BOOK_WIDTH) { int count = Math.max(1, (entryTextLines().size() + TEXT_LINES_PER_PAGE - 1) / TEXT_LINES_PER_PAGE); if (subPage + 1 < count) { subPage++; return true; } if (page < entry.pages().size() - 1) { page++; subPage = 0; return true; } }
            }
        } else if (category != null) {
            List<RusticAlmanac.Entry> entries = visibleEntries(category);
            if (y >= by0 + BOOK_HEIGHT && y < by0 + BOOK_HEIGHT + 10 && x >= bx0 + 73 - 8 && x < bx0 + 73 + 8) { category = null; categoryOffset = 0; return true; }
            if (y >= by0 + BOOK_HEIGHT - 10 && y < by0 + BOOK_HEIGHT) { if (x >= bx0 && x < bx0 + 18 && categoryOffset > 0) { categoryOffset = Math.max(0, categoryOffset - ENTRIES_PER_PAGE); return true; } if (x >= bx0 + BOOK_WIDTH - 18 && x < bx0 + BOOK_WIDTH && categoryOffset + ENTRIES_PER_PAGE < entries.size()) { categoryOffset += ENTRIES_PER_PAGE; return true; } }
            // The cast truncates toward zero; for example, a click 30 pixels below the list top
            // gives row 2 past categoryOffset. The range check below rejects rows beyond those
            // shown.
            int index = categoryOffset + (int) ((y - (by0 + 24)) / 11);
            if (x >= bx0 + 14 && x < bx0 + BOOK_WIDTH - 2 && index >= categoryOffset && index < Math.min(entries.size(), categoryOffset + ENTRIES_PER_PAGE)) { entry = entries.get(index); page = 0; subPage = 0; return true; }
        } else {
            int yy = by0 + 28;
            int bx = bx0 + 73 - 16;
            for (RusticAlmanac.Category cat : RusticAlmanac.CATEGORIES) {
                if (x >= bx && x < bx + 32 && y >= yy && y < yy + 32) { category = cat; categoryOffset = 0; return true; }
                yy += 48;
            }
        }
        return super.m_6375_(x, y, button);
    }

    /**
     * Key 256 is GLFW's Escape key. It steps back one level, from entry to list and from list to
     * index, and only reaches the superclass at the index or for other keys.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { if (keyCode == 256) { if (entry != null) { entry = null; page = 0; subPage = 0; return true; } if (category != null) { category = null; categoryOffset = 0; return true; } } return super.m_7933_(keyCode, scanCode, modifiers); }
}
