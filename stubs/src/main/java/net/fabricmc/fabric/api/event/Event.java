// Stand-in for Fabric API's event: listeners, and one invoker that calls them all in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** {@code combine} builds the invoker over the live list of listeners. */
    public Event(Function<List<T>, T> combine) {
        invoker = combine.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
