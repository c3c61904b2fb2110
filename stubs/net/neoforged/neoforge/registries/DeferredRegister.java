// Stand-in for NeoForge's DeferredRegister.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<?>> entries = new LinkedHashMap<>();

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public static Items createItems(String namespace) { return new Items(namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return this.add(new DeferredHolder<>(Identifier.fromNamespaceAndPath(this.namespace, name)), supplier);
    }

    /**
     * NeoForge rejects a duplicate name; this keys on holder identity and accepts it.
     */
    protected <H extends DeferredHolder<T, ?>> H add(H holder, Supplier<?> supplier) {
        this.entries.put(holder, supplier);
        return holder;
    }

    /**
     * NeoForge throws if called for a second bus; this adds another listener.
     */
    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> {
            if (event.getRegistry() == this.registry) this.entries.forEach(this::bind);
        });
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void bind(DeferredHolder<T, I> holder, Supplier<?> supplier) {
        I value = (I) supplier.get();
        this.registry.register(holder.getId(), value);
        holder.bind(value);
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(BuiltInRegistries.ITEM, namespace); }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            // Unlike NeoForge, the Properties get no item id set.
            return this.add(new DeferredItem<>(Identifier.fromNamespaceAndPath(this.namespace, name)), () -> factory.apply(new Item.Properties()));
        }
    }
}
