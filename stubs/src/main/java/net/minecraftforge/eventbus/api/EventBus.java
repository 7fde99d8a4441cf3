// Stand-in for Forge's event bus implementation: calls each static @SubscribeEvent method of a registered class,
// and each added listener, whose parameter type accepts the posted event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // A lambda keeps no generic type: an event of another type fails the lambda's own cast, which is not a call.
        listeners.add(new Listener(Event.class, event -> {
            try {
                ((Consumer<Event>) (Consumer<?>) listener).accept(event);
            } catch (ClassCastException e) {
                // A cast that failed often enough is thrown by the JIT without a stack trace
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length > 0 && !trace[0].getClassName().equals(EventBus.class.getName())) {
                    throw e;
                }
            }
        }));
    }

    @Override
    public void register(Object target) {
        Class<?> owner = target instanceof Class<?> c ? c : target.getClass();
        for (Method method : owner.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers()) && target instanceof Class<?>) {
                continue;
            }
            method.setAccessible(true);
            Object receiver = Modifier.isStatic(method.getModifiers()) ? null : target;
            listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, receiver, event)));
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.eventType().isInstance(event)) {
                listener.handler().accept(event);
            }
        }
        return event.isCanceled();
    }
}
