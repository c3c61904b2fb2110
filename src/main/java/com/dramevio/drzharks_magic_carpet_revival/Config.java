/*
 * Declares one numeric setting for carpet flight speed and copies its value into a static field
 * whenever a config event fires, so movement code can read it cheaply.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = Drzharks_magic_carpet_revival.MODID)
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.DoubleValue CARPET_SPEED = BUILDER
            .comment("Velocidad de movimiento del tapete")
            .defineInRange("carpetSpeed", 0.48, 0.1, 2.0);

    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Holds the default 0.48 until the first config event copies in the stored value; the spec
     * enforces the 0.1 to 2.0 range.
     */
    public static double carpetSpeed = 0.48;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        carpetSpeed = CARPET_SPEED.get();
    }
}
