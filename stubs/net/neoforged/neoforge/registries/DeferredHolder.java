// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/**
 * Unlike NeoForge's, it implements no Holder and keys by Identifier.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id;
    private T value;

    protected DeferredHolder(Identifier id) { this.id = id; }

    public Identifier getId() { return this.id; }

    @Override
    public T get() {
        if (this.value == null) throw new IllegalStateException("Registry entry not bound yet: " + this.id);
        return this.value;
    }

    void bind(T value) { this.value = value; }
}
