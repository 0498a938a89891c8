// Stand-in for NeoForge's event bus: listeners get the posted events they accept.
package net.neoforged.bus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    /** A listener whose type is not known until dispatch: it is skipped when its own cast of the event fails. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    <T extends Event> T post(T event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Consumer<Event>> listeners = new ArrayList<>();

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> void addListener(Consumer<T> listener) {
                listeners.add(event -> {
                    try {
                        ((Consumer<Event>) listener).accept(event);
                    } catch (ClassCastException notThisType) {
                        // the listener takes another event type
                    }
                });
            }

            @Override
            public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
                listeners.add(event -> {
                    if (type.isInstance(event)) listener.accept(type.cast(event));
                });
            }

            @Override
            public <T extends Event> T post(T event) {
                // Every listener runs in the order added, even on a canceled event; NeoForge
                // orders listeners by priority and, by default, skips canceled events.
                List.copyOf(listeners).forEach(listener -> listener.accept(event));
                return event;
            }
        };
    }
}
