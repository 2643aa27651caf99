/*
 * Shows the almanac as a book with three levels: an index of categories, a list of one category's
 * entries, and an entry's text. The level shown is chosen from state, checked in order: entry if
 * set, else category, else the index. Rendering and mouse clicks each work out the same hit boxes
 * from the same layout numbers, so both must change together. Entry text is wrapped and cut into
 * subpages of fixed line counts inside each of the entry's pages. Escape and the back button climb
 * one level at a time.
 */
package rustic.fabric.client.almanac;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

import rustic.common.RusticAlmanac;
import rustic.common.config.RusticConfig;
import rustic.common.config.RusticFeatureGate;
import rustic.fabric.config.RusticFabricConfig;

public final class RusticAlmanacScreen extends class_437 {
    private static final class_2960 BG = new class_2960("rustic", "textures/gui/book/book.png");
    /**
     * Book size in pixels; the book is centred in the window from these.
     */
    private static final int W = 146, H = 180;
    /**
     * Entry rows per category page (11). Drawing and paging both use it, so offsets stay aligned.
     */
    private static final int ENTRIES_PER_PAGE = 10 + 1;
    /**
     * Wrapped text lines per subpage (15).
     */
    private static final int TEXT_LINES_PER_PAGE = 14 + 1;

    /**
     * Both category and entry are null on the index; a non-null entry takes precedence in render
     * and click.
     */
    private RusticAlmanac.Category category;
    private RusticAlmanac.Entry entry;
    /**
     * Index into entry.pages(); subPage picks a 15-line slice of that page's wrapped text.
     */
    private int page;
    private int subPage;
    /**
     * Index of the first entry row shown; it moves in steps of ENTRIES_PER_PAGE and never goes
     * below zero.
     */
    private int categoryOffset;
    /**
     * Counts rendered frames while a category icon is hovered, driving its animation.
     */
    private int hoverTicks;

    public RusticAlmanacScreen() {
        super(class_2561.method_43471("item.rustic.book"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Filters again on every call, so a config change shows up at once; the category's order is
     * kept.
     */
    private List<RusticAlmanac.Entry> visibleEntries(RusticAlmanac.Category cat) {
        RusticConfig cfg = RusticFabricConfig.get();
        List<RusticAlmanac.Entry> out = new ArrayList<>();
        for (RusticAlmanac.Entry e : cat.entries()) {
            if (RusticFeatureGate.isAlmanacEntryVisible(e.id(), cfg)) out.add(e);
        }
        return out;
    }

    @Override
    public void method_25394(class_332 graphics, int mx, int my, float delta) {
        method_25420(graphics);
        // Integer division centres the book; a click computes the same corner.
        int x = (field_22789 - W) / 2, y = (field_22790 - H) / 2;
        graphics.method_25290(BG, x, y, 0, 0, W, H, 256, 256);
        if (entry != null) renderEntry(graphics, x, y, mx, my);
        else if (category != null) renderCategory(graphics, x, y, mx, my);
        else renderIndex(graphics, x, y, mx, my);
        super.method_25394(graphics, mx, my, delta);
    }

    private void renderIndex(class_332 g, int x, int y, int mx, int my) {
        title(g, class_2561.method_43471("book.rustic.entry.categories").method_27692(class_124.field_1073), x + 73, y + 12);
        int yy = y + 28;
        for (RusticAlmanac.Category cat : RusticAlmanac.CATEGORIES) {
            int bx = x + 73 - 16;
            boolean h = mx >= bx && mx < bx + 32 && my >= yy && my < yy + 32;
            // Advances one frame per two hovered renders and holds on the last: hoverTicks 10
            // gives frame 5, and 20 gives 7.
            int frame = h ? Math.min(7, hoverTicks / 2) : 0;
            class_2960 tex = new class_2960("rustic", "textures/gui/book/" + cat.animation());
            drawCategoryIcon(g, tex, bx, yy, frame, h);
            if (h) { centered(g, class_2561.method_43471("book.rustic.category." + cat.id()), x + 73, yy + 33); hoverTicks++; }
            yy += 48;
        }
        // Resets only when no icon is hovered, so moving off restarts the animation next time.
        if (!isCategoryHover(x, y, mx, my)) hoverTicks = 0;
    }

    private void drawCategoryIcon(class_332 g, class_2960 tex, int x, int y, int frame, boolean hover) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0);
        // Half scale draws the 64-pixel frame at 32 pixels, matching the 32-pixel hit box.
        g.method_51448().method_22905(0.5f, 0.5f, 1f);
        if (hover) RenderSystem.setShaderColor(0.171875f, 0.4453125f, 0.171875f, 1f);
        else RenderSystem.setShaderColor(0f, 0f, 0f, 1f);
        // The texture is a 64-wide by 512-high strip, and frame * 64 selects the frame's vertical
        // slice.
        g.method_25290(tex, 0, 0, 0, frame * 64, 64, 64, 64, 512);
        // Restores white so later draws are not tinted.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        g.method_51448().method_22909();
    }

    private boolean isCategoryHover(int x, int y, int mx, int my) {
        int yy = y + 28, bx = x + 73 - 16;
        for (int i = 0; i < RusticAlmanac.CATEGORIES.size(); i++, yy += 48)
            if (mx >= bx && mx < bx + 32 && my >= yy && my < yy + 32) return true;
        return false;
    }

    private void renderCategory(class_332 g, int x, int y, int mx, int my) {
        title(g, class_2561.method_43471("book.rustic.category." + category.id()).method_27692(class_124.field_1073), x + 73, y + 12);
        List<RusticAlmanac.Entry> entries = visibleEntries(category);
        int yy = y + 24, end = Math.min(entries.size(), categoryOffset + ENTRIES_PER_PAGE);
        for (int i = categoryOffset; i < end; i++, yy += 11) {
            RusticAlmanac.Entry e = entries.get(i);
            // Each row is 11 pixels high, the same step the loop and the click handler's row maths
            // use.
            boolean h = mx >= x + 14 && mx < x + W - 2 && my >= yy && my < yy + 11;
            if (h) g.method_25294(x + 14, yy - 1, x + W - 2, yy + 10, 0x40000000);
            drawIcon(g, e, x + 14, yy - 1, 11);
            g.method_51439(field_22793, class_2561.method_43471("book.rustic.entry." + e.id()), x + 27, yy, 0, false);
        }
        // Previous appears only past the first page, and next only while entries remain after this
        // page.
        drawNavigation(g, x, y, mx, my, categoryOffset > 0, end < entries.size(), true);
    }

    private List<class_5481> entryTextLines() {
        List<class_5481> result = new ArrayList<>();
        if (entry == null) return result;
        float scale = 0.85f;
        // Wrap width is in unscaled units: (146 - 30) / 0.85 = 136, which becomes about 116 pixels
        // once drawn at 0.85 scale.
        int wrap = (int)((W - 30) / scale);
        for (String key : entry.pages().get(page).texts()) {
            // When the config's netherSlate flag is set, the slate entry's slate text is swapped
            // for an alternative key.
            if (entry.id().equals("slate") && key.equals("slate") && RusticFabricConfig.get().netherSlate) key = "slate_alt_nether";
            // Puts an empty line between text blocks but not before the first.
            if (!result.isEmpty()) result.add(class_5481.field_26385);
            result.addAll(field_22793.method_1728(class_2561.method_43471("book.rustic.text." + key), wrap));
        }
        return result;
    }

    private void renderEntry(class_332 g, int x, int y, int mx, int my) {
        title(g, class_2561.method_43471("book.rustic.entry." + entry.id()).method_27692(class_124.field_1073), x + 73, y + 12);
        RusticAlmanac.Page pg = entry.pages().get(page);
        List<class_5481> lines = entryTextLines();
        // Rounds up: 20 lines give (20 + 14) / 15 = 2 subpages. An empty page still counts as 1.
        int pages = Math.max(1, (lines.size() + TEXT_LINES_PER_PAGE - 1) / TEXT_LINES_PER_PAGE);
        // Clamps subPage in case the wrapped text got shorter, for example after a config change.
        subPage = Math.min(subPage, pages - 1);
        int begin = subPage * TEXT_LINES_PER_PAGE, end = Math.min(lines.size(), begin + TEXT_LINES_PER_PAGE);
        float scale = 0.85f;
        g.method_51448().method_22903();
        g.method_51448().method_22905(scale, scale, 1f);
        // Positions are divided by the scale because the pose is scaled; lines are 9 pixels apart
        // before scaling.
        for (int i = begin; i < end; i++) g.method_51430(field_22793, lines.get(i), (int)((x + 15) / scale), (int)((y + 24 + (i - begin) * 9) / scale), 0, false);
        g.method_51448().method_22909();
        renderRelated(g, x, y, mx, my, pg.related());
        // Previous is shown anywhere but the first subpage of the first page; next is shown while
        // any subpage or page remains.
        drawNavigation(g, x, y, mx, my, page > 0 || subPage > 0, subPage + 1 < pages || page < entry.pages().size() - 1, true);
    }

    private void renderRelated(class_332 g, int x, int y, int mx, int my, List<String> ids) {
        if (ids.isEmpty()) return;
        class_2561 label = class_2561.method_43471("book.rustic.label.related_entries").method_27692(class_124.field_1073);
        int lw = field_22793.method_27525(label);
        // The label tab is sized from the text width, so its source x shifts with the label's
        // length.
        g.method_25290(BG, x + W, y + 10, 136 - (lw + 2), 210, lw + 12, 16, 256, 256);
        g.method_51439(field_22793, label, x + W + 2, y + 14, 0, false);
        int yy = y + 28;
        // Shows at most 9 related entries in 16-pixel rows. An unknown id is skipped but still
        // takes its row, because yy advances in the loop header.
        for (int i = 0; i < Math.min(9, ids.size()); i++, yy += 16) {
            RusticAlmanac.Entry e = RusticAlmanac.find(ids.get(i));
            if (e == null) continue;
            class_2561 name = class_2561.method_43471("book.rustic.entry." + e.id());
            int tw = field_22793.method_27525(name), base = 24;
            boolean h = mx >= x + W && mx < x + W + 144 && my >= yy && my < yy + 16;
            // A hovered tab widens to show the name, capped at 144: a 50-pixel name gives 24 + 50
            // + 2 = 76.
            int rw = h ? Math.min(144, base + tw + 2) : base;
            g.method_25290(BG, x + W, yy, W - rw, 226, rw, 16, 256, 256);
            // The name is placed left of the icon, which sits at the tab's right end.
            if (h) g.method_51439(field_22793, name, x + W + rw - base - tw, yy + 4, 0, false);
            drawIcon(g, e, x + W + rw - 22, yy, 16);
        }
    }

    private void drawIcon(class_332 g, RusticAlmanac.Entry e, int x, int y, int size) {
        try {
            // A malformed or unknown icon id is caught below, so that entry simply shows no icon.
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(e.icon()));
            if (item != null && !item.method_7854().method_7960()) {
                class_1799 st = item.method_7854();
                g.method_51448().method_22903();
                // Item icons are 16 pixels, so size 11 scales by 0.6875.
                float s = size / 16f;
                g.method_51448().method_46416(x, y, 0);
                g.method_51448().method_22905(s, s, 1f);
                g.method_51427(st, 0, 0);
                g.method_51448().method_22909();
            }
        } catch (Exception ignored) { }
    }

    private void drawNavigation(class_332 g, int x, int y, int mx, int my, boolean prev, boolean next, boolean back) {
        // Previous and next sit in the book's bottom 10-pixel strip; back is drawn just below the
        // book.
        int py = y + H - 10;
        if (prev) {
            boolean h = mx >= x && mx < x + 18 && my >= py && my < py + 10;
            g.method_25290(BG, x, py, h ? 18 : 0, 190, 18, 10, 256, 256);
        }
        if (next) {
            int px = x + W - 18; boolean h = mx >= px && mx < px + 18 && my >= py && my < py + 10;
            g.method_25290(BG, px, py, h ? 18 : 0, 180, 18, 10, 256, 256);
        }
        if (back) {
            int bx = x + 73 - 8, by = y + H; boolean h = mx >= bx && mx < bx + 16 && my >= by && my < by + 10;
            g.method_25290(BG, bx, by, h ? 16 : 0, 200, 16, 10, 256, 256);
        }
    }

    private void centered(class_332 g, class_2561 t, int x, int y) { g.method_51439(field_22793, t, x - field_22793.method_27525(t) / 2, y, 0, false); }
    private void title(class_332 g, class_2561 t, int x, int y) { centered(g,t,x,y); }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int x = (field_22789 - W) / 2, y = (field_22790 - H) / 2;
        if (entry != null) {
            RusticAlmanac.Page pg = entry.pages().get(page);
            int yy = y + 28;
            // Uses the same 9-row, 16-pixel layout as renderRelated. Clicking a row with an
            // unknown id changes nothing.
            for (int i = 0; i < Math.min(9, pg.related().size()); i++, yy += 16) {
                if (mx >= x + W && mx < x + W + 144 && my >= yy && my < yy + 16) {
                    RusticAlmanac.Entry e = RusticAlmanac.find(pg.related().get(i));
                    if (e != null) { entry = e; page = 0; subPage = 0; return true; }
                }
            }
            if (my >= y + H && my < y + H + 10 && mx >= x + 73 - 8 && mx < x + 73 + 8) { entry=null; page=0; subPage=0; return true; }
            if (my >= y + H - 10 && my < y + H) {
                if (mx >= x && mx < x + 18 && (page > 0 || subPage > 0)) {
                    if (subPage > 0) subPage--;
                    else { page--; subPage = Math.max(0,(entryTextLines().size()-1)/TEXT_LINES_PER_PAGE); }
                    return true;
                }
                if (mx >= x + W - 18 && mx < x + W) {
                    // Next first moves through the current page's subpages and only then goes to
                    // the following page.
                    int pages = Math.max(1,(entryTextLines().size()+TEXT_LINES_PER_PAGE-1)/TEXT_LINES_PER_PAGE);
                    if (subPage + 1 < pages) { subPage++; return true; }
                    if (page < entry.pages().size()-1) { page++; subPage=0; return true; }
                }
            }
        } else if (category != null) {
            List<RusticAlmanac.Entry> entries = visibleEntries(category);
            if (my >= y + H && my < y + H + 10 && mx >= x + 73 - 8 && mx < x + 73 + 8) { category=null; categoryOffset=0; return true; }
            if (my >= y + H - 10 && my < y + H) {
                // Steps back one page, clamped at zero.
                if (mx >= x && mx < x + 18 && categoryOffset > 0) { categoryOffset = Math.max(0, categoryOffset - ENTRIES_PER_PAGE); return true; }
                if (mx >= x + W - 18 && mx < x + W && categoryOffset + ENTRIES_PER_PAGE < entries.size()) { categoryOffset += ENTRIES_PER_PAGE; return true; }
            }
            // Maps the click height to a row 11 pixels high; the range check then keeps only rows
            // actually drawn.
            int idx = categoryOffset + (int)((my - (y + 24)) / 11.0);
            if (mx >= x + 14 && mx < x + W - 2 && idx >= categoryOffset && idx < Math.min(entries.size(), categoryOffset + ENTRIES_PER_PAGE)) { entry = entries.get(idx); page=0; subPage=0; return true; }
        } else {
            int yy = y + 28, bx = x + 73 - 16;
            for (RusticAlmanac.Category cat : RusticAlmanac.CATEGORIES) {
                if (mx >= bx && mx < bx + 32 && my >= yy && my < yy + 32) { category = cat; categoryOffset = 0; return true; }
                yy += 48;
            }
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // 256 is the escape key: step back one level before closing the screen
        if (key == 256) {
            // Clearing only the entry keeps the category, so escape goes back to its list rather
            // than the index.
            if (entry != null) { entry = null; page = 0; subPage = 0; return true; }
            if (category != null) { category = null; categoryOffset = 0; return true; }
        }
        return super.method_25404(key, scan, mods);
    }
}
