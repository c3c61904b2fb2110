// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();

    /**
     * Overwrites an id already in use, while Minecraft's registry rejects duplicates.
     */
    public void register(Identifier id, T value) {
        this.values.put(id, value);
        this.keys.put(value, id);
    }

    public T getValue(Identifier id) { return this.values.get(id); }

    public Identifier getKey(T value) { return this.keys.get(value); }
}
