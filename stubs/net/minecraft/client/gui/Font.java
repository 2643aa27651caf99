// Stand-in for the game's Font: every character is 6 pixels wide and a line is 9 high; split wraps whole words to a width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // A word wider than maxWidth stays whole on its line here; the game breaks it mid-word.
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && width(line + " " + word) > maxWidth) {
                lines.add(FormattedCharSequence.forward(line.toString()));
                line.setLength(0);
            }
            line.append(line.isEmpty() ? word : " " + word);
        }
        if (!line.isEmpty())
            lines.add(FormattedCharSequence.forward(line.toString()));
        return lines;
    }
}
