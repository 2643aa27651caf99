// Stand-in for NeoForge's IEventBus: listeners by event type; post hands an event to those of its type.
package net.neoforged.bus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the @SubscribeEvent methods of the object, or the static ones of a class. */
    void register(Object target);

    /**
     * A listener whose event type is read from the lambda or method reference itself, as NeoForge
     * does; here it is read from the serialized form of the lambda, hence {@link Listener}.
     */
    <T extends Event> void addListener(Listener<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Hands the event to every listener of its type, in registration order; returns it. */
    <T extends Event> T post(T event);

    /** A listener written as a lambda or method reference. */
    interface Listener<T> extends Consumer<T>, Serializable {
    }
}
