// Stand-in for NeoForge's event bus: hands each posted event to the listeners that take its type.
package net.neoforged.bus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // A listener added here gets every event, unlike NeoForge, which passes only the event
        // type the listener takes.
        this.listeners.add((Consumer<Object>) (Consumer<?>) listener);
    }

    /** Adds each static @SubscribeEvent method of the class for the event type it takes. */
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                method.setAccessible(true);
                Class<?> type = method.getParameterTypes()[0];
                this.listeners.add(event -> {
                    if (type.isInstance(event)) {
                        try {
                            method.invoke(null, event);
                        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
                    }
                });
            }
        }
    }

    public <T extends Event> T post(T event) {
        for (Consumer<Object> listener : List.copyOf(this.listeners)) {
            try {
                listener.accept(event);
            } catch (ClassCastException e) {
                // A lambda for another event type fails its cast here, before its body runs.
                if (!e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) throw e;
            }
        }
        return event;
    }
}
