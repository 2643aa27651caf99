/*
 * Shows a non-pausing book screen with three views, selected by two fields: the category index
 * (both null), a category's entry list (category set), or an open entry (entry set, which wins).
 * Rendering and mouse handling branch on the same fields and repeat the same geometry, so icons,
 * rows and buttons must stay in step between the draw methods and mouseClicked. Entry text is
 * re-wrapped on every render and click into 13-line visual pages. The related entries panel beside
 * the book appears only on the last visual page of a source page. Escape steps back one view at a
 * time.
 */
package rustic.common.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import rustic.common.RusticAlmanac;

public final class RusticAlmanacScreen extends Screen {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("rustic", "textures/gui/book/book.png");
    private static final int W = 146;
    private static final int H = 180;
    /**
     * Entries per category page. It also sets the clickable list height, PAGE_SIZE*17 pixels.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Selected category; null while the index is shown.
     */
    private RusticAlmanac.Category category;
    /**
     * Open entry; it takes precedence over category in both rendering and clicks.
     */
    private RusticAlmanac.Entry entry;
    /**
     * Index of the first listed entry in the category view; it moves in steps of PAGE_SIZE.
     */
    private int offset;
    /**
     * Index into the visual pages from visualPages(), not into entry.pages().
     */
    private int page;
    /**
     * Counts rendered frames while a category icon is hovered; it drives the icon animation.
     */
    private int hoverFrames;

    public RusticAlmanacScreen() {
        super(Component.translatable("item.rustic.book"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private int left() {
        return (width - W) / 2;
    }

    private int top() {
        return (height - H) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole window behind the book.
        graphics.fill(0, 0, width, height, 0x99000000);
        int x = left();
        int y = top();
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0, W, H, 256, 256);
        if (entry != null) {
            drawEntry(graphics, x, y, mouseX, mouseY);
        } else if (category != null) {
            drawCategory(graphics, x, y, mouseX, mouseY);
        } else {
            drawIndex(graphics, x, y, mouseX, mouseY);
        }
    }

    /**
     * Centres the text on the book's middle column rather than on the window.
     */
    private void title(GuiGraphicsExtractor g, String key, int cy) {
        Component text = Component.translatable(key).withStyle(ChatFormatting.UNDERLINE);
        g.text(font, text, left() + W / 2 - font.width(text) / 2, cy, 0xFF272019, false);
    }

    private void drawIndex(GuiGraphicsExtractor g, int x, int y, int mx, int my) {
        title(g, "book.rustic.entry.categories", y + 11);
        int row = 0;
        for (RusticAlmanac.Category cat : RusticAlmanac.CATEGORIES) {
            int xx = x + 73 - 16;
            int yy = y + 27 + row * 46;
            boolean hovered = inside(mx, my, xx, yy, 32, 32);
            Identifier img = Identifier.fromNamespaceAndPath("rustic", "textures/gui/book/" + cat.animation());
            // The sheet is 64 wide and 512 tall, with eight 64x64 frames stacked vertically, each
            // drawn at 32x32. The frame advances every 3 rendered frames, for example hoverFrames
            // 10 gives frame 3, and it stops at the last frame, 7.
            int frame = hovered ? Math.min(7, hoverFrames / 3) : 0;
            g.blit(RenderPipelines.GUI_TEXTURED, img, xx, yy, 0, frame * 64, 32, 32, 64, 64, 64, 512);
            if (hovered) {
                Component label = Component.translatable("book.rustic.category." + cat.id());
                g.text(font, label, x + 73 - font.width(label) / 2, yy + 33, 0xFF29221A, false);
                // Incremented per render, so the animation speed follows the frame rate.
                hoverFrames++;
            }
            row++;
        }
        // Second pass over the same icon rectangles, so the counter resets once the mouse leaves
        // every icon and the next hover starts at frame 0.
        boolean anyHover = false;
        for (int i = 0; i < RusticAlmanac.CATEGORIES.size(); i++) {
            anyHover |= inside(mx, my, x + 73 - 16, y + 27 + i * 46, 32, 32);
        }
        if (!anyHover) {
            hoverFrames = 0;
        }
    }

    private void drawCategory(GuiGraphicsExtractor g, int x, int y, int mx, int my) {
        title(g, "book.rustic.category." + category.id(), y + 10);
        List<RusticAlmanac.Entry> entries = category.entries();
        // End is exclusive and clipped to the list size. For example, 11 entries at offset 8 show
        // indices 8 to 10.
        int end = Math.min(entries.size(), offset + PAGE_SIZE);
        for (int i = offset; i < end; i++) {
            int yy = y + 25 + (i - offset) * 17;
            if (inside(mx, my, x + 12, yy - 1, W - 24, 17)) {
                g.fill(x + 12, yy - 1, x + W - 12, yy + 16, 0x502B2419);
            }
            RusticAlmanac.Entry e = entries.get(i);
            drawIcon(g, e, x + 13, yy - 1, 16);
            g.text(font, Component.translatable("book.rustic.entry." + e.id()), x + 33, yy + 3, 0xFF282019, false);
        }
        // Arrows appear only when there are entries before or after the current window.
        navigation(g, x, y, offset > 0, end < entries.size(), true);
    }

    /**
     * source indexes entry.pages(); lastChunk marks the final visual page cut from that source
     * page.
     */
    private record VisualPage(int source, List<FormattedCharSequence> lines, boolean lastChunk) {
    }

    /**
     * Wraps every text key of each source page to 118 pixels and cuts the lines into chunks of 13.
     * For example, 30 lines give chunks of 13, 13 and 4, and only the third has lastChunk set. A
     * page with no lines still gets one empty chunk, so it keeps its place in the paging.
     */
    private List<VisualPage> visualPages() {
        ArrayList<VisualPage> result = new ArrayList<>();
        if (entry == null) {
            return result;
        }
        int linesPerPage = 13;
        for (int source = 0; source < entry.pages().size(); source++) {
            RusticAlmanac.Page original = entry.pages().get(source);
            ArrayList<FormattedCharSequence> lines = new ArrayList<>();
            for (String key : original.texts()) {
                lines.addAll(font.split(Component.translatable("book.rustic.text." + key), 118));
            }
            if (lines.isEmpty()) {
                result.add(new VisualPage(source, List.of(), true));
                continue;
            }
            for (int at = 0; at < lines.size(); at += linesPerPage) {
                int next = Math.min(at + linesPerPage, lines.size());
                result.add(new VisualPage(source, List.copyOf(lines.subList(at, next)), next == lines.size()));
            }
        }
        return result;
    }

    private void drawEntry(GuiGraphicsExtractor g, int x, int y, int mx, int my) {
        title(g, "book.rustic.entry." + entry.id(), y + 10);
        List<VisualPage> pages = visualPages();
        if (pages.isEmpty()) {
            return;
        }
        // Writes the clamp back into page, so a page index that outgrew a shorter wrap becomes the
        // last page.
        page = Math.min(page, pages.size() - 1);
        VisualPage visible = pages.get(page);
        int yy = y + 24;
        for (FormattedCharSequence line : visible.lines()) {
            g.text(font, line, x + 14, yy, 0xFF272019, false);
            yy += 10;
        }
        RusticAlmanac.Page current = entry.pages().get(visible.source());
        // Related entries show only on the final chunk of a source page. Ids that find no entry
        // are skipped without taking a row.
        if (visible.lastChunk() && !current.related().isEmpty()) {
            Component heading = Component.translatable("book.rustic.label.related_entries").withStyle(ChatFormatting.UNDERLINE);
            // The panel is drawn right of the book, starting at x+W, outside the book texture.
            g.fill(x + W, y + 9, x + W + 144, y + 23, 0xC8F2E4C6);
            g.text(font, heading, x + W + 4, y + 13, 0xFF29221A, false);
            int i = 0;
            for (String id : current.related()) {
                RusticAlmanac.Entry related = RusticAlmanac.find(id);
                if (related == null) {
                    continue;
                }
                int ry = y + 29 + i * 19;
                g.fill(x + W, ry, x + W + 144, ry + 18, 0xC8F2E4C6);
                if (inside(mx, my, x + W, ry, 144, 18)) {
                    g.fill(x + W, ry, x + W + 144, ry + 18, 0x80534A3C);
                }
                drawIcon(g, related, x + W + 2, ry + 1, 16);
                g.text(font, Component.translatable("book.rustic.entry." + id), x + W + 21, ry + 5, 0xFF29221A, false);
                // At most 9 related rows. mouseClicked counts rows the same way so clicks hit the
                // drawn rows.
                if (++i >= 9) {
                    break;
                }
            }
        }
        navigation(g, x, y, page > 0, page < pages.size() - 1, true);
    }

    private void drawIcon(GuiGraphicsExtractor g, RusticAlmanac.Entry e, int x, int y, int size) {
        // Only an icon string that parses as an identifier naming a registered item is drawn.
        // Anything else leaves the slot blank.
        Identifier location = Identifier.tryParse(e.icon());
        if (location != null && BuiltInRegistries.ITEM.containsKey(location)) {
            ItemStack stack = BuiltInRegistries.ITEM.get(location).map(item -> item.value().getDefaultInstance())
                .orElse(ItemStack.EMPTY);
            if (stack.isEmpty()) {
                return;
            }
            g.item(stack, x, y);
            return;
        }
    }

    /**
     * Previous and next sit in the book's bottom corners; back sits centred just below the book at
     * y+H.
     */
    private void navigation(GuiGraphicsExtractor g, int x, int y, boolean prev, boolean next, boolean back) {
        if (prev) {
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y + H - 10, 0, 190, 18, 10, 256, 256);
        }
        if (next) {
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + W - 18, y + H - 10, 0, 180, 18, 10, 256, 256);
        }
        if (back) {
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + 73 - 8, y + H, 0, 200, 16, 10, 256, 256);
        }
    }

    /**
     * Half-open rectangle test; it takes doubles so raw click coordinates can be passed without
     * rounding.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button navigates; other buttons go to the default handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }
        double mx = event.x();
        double my = event.y();
        int x = left();
        int y = top();
        if (entry != null) {
            List<VisualPage> visiblePages = visualPages();
            // Uses the same clamp as drawEntry but does not write it back to page.
            VisualPage visible = visiblePages.isEmpty() ? null : visiblePages.get(Math.min(page, visiblePages.size() - 1));
            RusticAlmanac.Page current = visible == null ? null : entry.pages().get(visible.source());
            int i = 0;
            // Related rows are clickable only when drawEntry would show them, on the last chunk. i
            // advances only for resolved ids, to match the drawn row positions.
            for (String id : current != null && visible.lastChunk() ? current.related() : List.<String>of()) {
                RusticAlmanac.Entry related = RusticAlmanac.find(id);
                if (related == null) {
                    continue;
                }
                if (inside(mx, my, x + W, y + 29 + i * 19, 144, 18)) {
                    // Jumping to a related entry leaves category untouched, so back returns to the
                    // category view that was open.
                    entry = related;
                    page = 0;
                    return true;
                }
                if (++i >= 9) {
                    break;
                }
            }
            // Back clears only entry, which returns to the category list, or to the index if no
            // category is set.
            if (inside(mx, my, x + 73 - 8, y + H, 16, 10)) {
                entry = null;
                page = 0;
                return true;
            }
            if (inside(mx, my, x, y + H - 10, 18, 10) && page > 0) {
                page--;
                return true;
            }
            // Next is accepted only while another visual page exists, the same bound drawEntry
            // uses to draw the arrow.
            if (inside(mx, my, x + W - 18, y + H - 10, 18, 10) && page + 1 < visiblePages.size()) {
                page++;
                return true;
            }
        } else if (category != null) {
            List<RusticAlmanac.Entry> entries = category.entries();
            if (inside(mx, my, x + 73 - 8, y + H, 16, 10)) {
                category = null;
                offset = 0;
                return true;
            }
            if (inside(mx, my, x, y + H - 10, 18, 10) && offset > 0) {
                // Clamped at 0 so the offset can never go negative.
                offset = Math.max(0, offset - PAGE_SIZE);
                return true;
            }
            if (inside(mx, my, x + W - 18, y + H - 10, 18, 10) && offset + PAGE_SIZE < entries.size()) {
                offset += PAGE_SIZE;
                return true;
            }
            // Row from the click height at 17 pixels per row. For example, my = y+25+40 gives row
            // 2, which is index offset+2. The inside and range checks below reject clicks above
            // the list and rows past the last entry.
            int index = offset + (int) ((my - (y + 25)) / 17);
            if (inside(mx, my, x + 12, y + 25, W - 24, PAGE_SIZE * 17) && index >= offset
                && index < Math.min(entries.size(), offset + PAGE_SIZE)) {
                entry = entries.get(index);
                page = 0;
                return true;
            }
        } else {
            int i = 0;
            for (RusticAlmanac.Category cat : RusticAlmanac.CATEGORIES) {
                // Same icon rectangles as drawIndex, 46 pixels apart.
                if (inside(mx, my, x + 73 - 16, y + 27 + i * 46, 32, 32)) {
                    category = cat;
                    offset = 0;
                    return true;
                }
                i++;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // 256 is the GLFW escape key code. Escape closes an entry first, then a category. On the
        // index it falls through to the default handling.
        if (event.key() == 256 && entry != null) {
            entry = null;
            page = 0;
            return true;
        }
        if (event.key() == 256 && category != null) {
            category = null;
            offset = 0;
            return true;
        }
        return super.keyPressed(event);
    }
}
