// Stand-in for NeoForge's mod loader: finds each mod by its META-INF/neoforge.mods.toml and sets it going.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    public final List<ModContainer> containers = new ArrayList<>();
    public final Map<ResourceKey<CreativeModeTab>, List<Item>> creativeTabs = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Path gameDir;
    private final Dist dist;

    /** Constructs each mod and registers its @EventBusSubscriber classes for this side; nothing is bound until load. */
    public ModLoader(Path gameDir, Dist dist) {
        this.gameDir = gameDir;
        this.dist = dist;
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(classLoader.getResources("META-INF/neoforge.mods.toml"))) {
                // Only the first mods entry is read; NeoForge loads every mod a mods.toml lists.
                String modId = new TomlParser().parse(url).<List<Config>>get("mods").getFirst().get("modId");
                ModContainer container = new ModContainer(modId);
                // The mod runs from its classes folder, the one that holds its META-INF.
                Path root = Path.of(url.toURI()).getParent().getParent();
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('/', '.');
                        classes.add(Class.forName(name.substring(0, name.length() - 6), false, classLoader));
                    }
                }
                for (Class<?> type : classes) {
                    if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
                        Constructor<?> constructor = type.getConstructors()[0];
                        // Any parameter other than IEventBus or Dist gets the container, where
                        // NeoForge rejects a constructor parameter it cannot supply.
                        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                                .map(parameter -> parameter == IEventBus.class ? container.eventBus : parameter == Dist.class ? dist : container)
                                .toArray());
                    }
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(dist)) {
                        // Every subscriber goes on the mod's own bus here; NeoForge puts
                        // game-event listeners on its global game bus.
                        container.eventBus.register(type);
                    }
                }
                this.containers.add(container);
            }
        } catch (Exception e) { throw new IllegalStateException("Could not load the mods", e); }
    }

    /** Binds the registers, loads the configs and fills the creative tabs; as a client, registers renderers and particles. */
    public ModLoader load() {
        // NeoForge posts a RegisterEvent for every registry; here only these three get one.
        for (Registry<?> registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.PARTICLE_TYPE)) {
            this.post(new RegisterEvent(registry));
        }
        this.loadConfigs(ModConfigEvent.Loading::new);
        // Only these two tabs get a contents event, where NeoForge builds every tab.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.COLORED_BLOCKS, CreativeModeTabs.TOOLS_AND_UTILITIES)) {
            this.post(new BuildCreativeModeTabContentsEvent(tab, this.creativeTabs.computeIfAbsent(tab, key -> new ArrayList<>())));
        }
        if (this.dist == Dist.CLIENT) {
            this.post(new EntityRenderersEvent.RegisterRenderers(this.renderers));
            this.post(new RegisterParticleProvidersEvent(this.particleEngine));
        }
        return this;
    }

    /** Reads every config file again, as when one changes on disk. */
    public void reloadConfigs() { this.loadConfigs(ModConfigEvent.Reloading::new); }

    /** Reads config/<file> under the game folder; a missing file leaves every value at its default. */
    private void loadConfigs(Supplier<ModConfigEvent> event) {
        for (ModContainer container : this.containers) {
            for (var config : container.configs) {
                // NeoForge writes a missing config file out with its defaults; nothing is written
                // here.
                config.spec().load(new TomlParser().parse(this.gameDir.resolve("config").resolve(config.fileName()), FileNotFoundAction.READ_NOTHING));
                container.eventBus.post(event.get());
            }
        }
    }

    private void post(Event event) {
        for (ModContainer container : this.containers) container.eventBus.post(event);
    }
}
