/*
 * Entry point of the mod. Its constructor attaches the item, entity and particle registries and a
 * creative-tab listener to the mod event bus, then registers the speed config as a local config.
 * When creative tabs are built, the four plain rugs go into the coloured-blocks tab and the four
 * magic carpets into the tools tab.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import com.mojang.logging.LogUtils;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.slf4j.Logger;

@Mod(Drzharks_magic_carpet_revival.MODID)
public class Drzharks_magic_carpet_revival {
    public static final String MODID = "drzharks_magic_carpet_revival";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Drzharks_magic_carpet_revival(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModParticles.register(modEventBus);
        modEventBus.addListener(this::addCreative);
        modContainer.registerConfig(ModConfig.Type.LOCAL, Config.SPEC);
        LOGGER.info("Base de Magic Carpet Revival cargada. Listos para empezar de cero.");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by identity, and the event fires once per tab being built, so only
        // the two matching tabs receive items.
        if (event.getTabKey() == CreativeModeTabs.COLORED_BLOCKS) {
            event.accept(ModItems.BROWN_RUG);
            event.accept(ModItems.RED_RUG);
            event.accept(ModItems.BLUE_RUG);
            event.accept(ModItems.GREEN_RUG);
        }
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModItems.BROWN_MAGIC_CARPET);
            event.accept(ModItems.RED_MAGIC_CARPET);
            event.accept(ModItems.BLUE_MAGIC_CARPET);
            event.accept(ModItems.GREEN_MAGIC_CARPET);
        }
    }
}
