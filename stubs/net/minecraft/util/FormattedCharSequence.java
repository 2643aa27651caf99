// Stand-in for the game's FormattedCharSequence: one line of text ready to draw; here it keeps its plain text.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
