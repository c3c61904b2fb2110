/*
 * Deferred registry for the single carpet entity type, created under the mod id and attached to
 * the mod bus by register. The holder resolves to the built type once registration runs.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    /*
     * Registro de tipos de entidad del mod.
     * Solo entidades: las particulas se registran aparte.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, Drzharks_magic_carpet_revival.MODID);

    /**
     * Size matches the unfolded hitbox in MagicCarpetEntity; the builder sets a client tracking
     * range of 80 and an update interval of 1.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MagicCarpetEntity>> MAGIC_CARPET = ENTITY_TYPES.register(
            "magic_carpet",
            () -> EntityType.Builder.of(MagicCarpetEntity::new, MobCategory.MISC)
                    .sized(1.9F, 0.65F)
                    .clientTrackingRange(80)
                    .updateInterval(1)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(Drzharks_magic_carpet_revival.MODID, "magic_carpet")))
    );

    /**
     * Must be called with the mod event bus before registration happens; the mod constructor does
     * this.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
