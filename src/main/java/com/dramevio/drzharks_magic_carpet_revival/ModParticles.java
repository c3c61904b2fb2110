/*
 * Registers the mod's particle types through a deferred register that only takes effect once
 * register is given the mod event bus.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticles {
    /**
     * Entries added here are created under the mod's id namespace when the particle type registry
     * event fires.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, Drzharks_magic_carpet_revival.MODID);

    // Partículas mágicas propias para la alfombra mágica.
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MAGIC_SPARK =
            PARTICLE_TYPES.register("magic_spark", () -> new SimpleParticleType(false));

    /**
     * Call this during mod construction, before registry events fire, or the MAGIC_SPARK holder
     * never gets bound.
     */
    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
