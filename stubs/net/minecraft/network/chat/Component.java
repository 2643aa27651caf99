// Stand-in for the game's Component: literal or translatable text; getString gives the literal or the key with its arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static String describe(String literal, String key, Object[] args) {
        if (literal != null)
            return literal;
        if (args.length == 0)
            return key;
        // Gives key[arg, arg]; the game places the arguments in the translation.
        return key + Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                .collect(Collectors.joining(", ", "[", "]"));
    }

    MutableComponent copy();
}
