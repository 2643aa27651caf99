// Stand-in for the game's RegistryFriendlyByteBuf: a queue of written values read back in order.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

public class RegistryFriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    public void write(Object value) {
        values.addLast(value);
    }

    public Object read() {
        // Returns the written object itself; the game's buffer decodes a new value from bytes.
        return values.removeFirst();
    }
}
