// Stand-in for NeoForge's EventBus: the bus behind IEventBus; listeners by event type, in registration order.
package net.neoforged.bus;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Registration(Class<?> type, Consumer<Object> listener) {
    }

    private final List<Registration> listeners = new ArrayList<>();
    private final Set<Object> registered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @Override
    public void register(Object target) {
        // A target registered again keeps its first registration, so no listener runs twice.
        if (!registered.add(target))
            return;
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass)
                continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + method + " must take one event");
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(new Registration(method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException runtime)
                        throw runtime;
                    if (ex.getCause() instanceof Error error)
                        throw error;
                    throw new IllegalStateException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }));
        }
    }

    @Override
    public <T extends Event> void addListener(Listener<T> listener) {
        addListener(eventType(listener), listener);
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        Consumer<? super T> typed = listener;
        listeners.add(new Registration(eventType, event -> typed.accept(eventType.cast(event))));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Registration registration : List.copyOf(listeners)) {
            // Listeners run only in registration order, with no priorities, and a cancel stops
            // delivery to all later listeners. NeoForge sorts listeners by priority and still
            // hands a cancelled event to listeners that ask to receive cancelled events.
            if (event instanceof ICancellableEvent cancellable && cancellable.isCanceled())
                break;
            if (registration.type().isInstance(event))
                registration.listener().accept(event);
        }
        return event;
    }

    /** The event type of a lambda or method reference: the parameter type it was written for. */
    @SuppressWarnings("unchecked")
    private static <T extends Event> Class<T> eventType(Listener<T> listener) {
        try {
            Method writeReplace = listener.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            String signature = ((SerializedLambda) writeReplace.invoke(listener)).getInstantiatedMethodType();
            String name = signature.substring(2, signature.indexOf(';')).replace('/', '.');
            return (Class<T>) Class.forName(name, false, listener.getClass().getClassLoader());
        } catch (ReflectiveOperationException | RuntimeException ex) {
            throw new IllegalArgumentException("Cannot tell the event type of " + listener, ex);
        }
    }
}
