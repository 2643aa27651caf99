// Stand-in for the game's GuiGraphicsExtractor: nothing is drawn; text, rectangles, textures, sprites and items go into drawn, and the frame keeps the last tooltip set.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One thing drawn: kind is "fill", "texture", "sprite", "text" or "item"; what is the texture, the sprite, the text or the stack. */
    public record Drawn(String kind, Object what, int x, int y, int width, int height, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final int guiWidth;
    private final int guiHeight;
    private Component tooltip;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight, -1);
    }

    /** The colour tints the texture; white leaves it as it is. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int color) {
        drawn.add(new Drawn("texture", texture, x, y, width, height, color));
    }

    /** Draws a width x height area sampled from a uWidth x vHeight region of the texture. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        drawn.add(new Drawn("texture", texture, x, y, width, height, -1));
    }

    /** A sprite of the GUI atlas. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        drawn.add(new Drawn("sprite", sprite, x, y, width, height, -1));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // Recorded whatever the colour; the game draws nothing for text whose alpha is zero. The
        // shadow flag is dropped here.
        drawn.add(new Drawn("text", text, x, y, font.width(text), font.lineHeight, color));
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", stack, x, y, 16, 16, -1));
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        // Font and position are ignored; only the text is kept.
        tooltip = text;
    }

    /** The tooltip this frame shows, or null. */
    public Component tooltip() {
        return tooltip;
    }
}
