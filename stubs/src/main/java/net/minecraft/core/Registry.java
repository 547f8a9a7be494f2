// Stand-in for the game's registry: values by their resource key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Map<ResourceKey<T>, T> values = new HashMap<>();

    /** Host: the world's data adds a value. */
    public void register(ResourceKey<T> key, T value) {
        values.put(key, value);
    }

    /** The value under {@code key}, or null when this registry lacks it. */
    public T getValue(ResourceKey<T> key) {
        return values.get(key);
    }

    public Holder<T> wrapAsHolder(T value) {
        return new Holder<>(value);
    }
}
