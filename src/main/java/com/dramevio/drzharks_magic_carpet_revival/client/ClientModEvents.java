/*
 * Client-only handlers that bind the carpet entity type to MagicCarpetRenderer and the spark
 * particle type to MagicSparkParticle's provider. Both call get() on deferred entries, so those
 * entries must already be registered when these events fire.
 */
package com.dramevio.drzharks_magic_carpet_revival.client;

import com.dramevio.drzharks_magic_carpet_revival.ModEntities;
import com.dramevio.drzharks_magic_carpet_revival.ModParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "drzharks_magic_carpet_revival", value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference is the factory the game calls with a renderer context.
        event.registerEntityRenderer(ModEntities.MAGIC_CARPET.get(), MagicCarpetRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.MAGIC_SPARK.get(), MagicSparkParticle.Provider::new);
    }
}
