// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent WOOL_PLACE = new SoundEvent(Identifier.withDefaultNamespace("block.wool.place"));
    public static final SoundEvent WOOL_HIT = new SoundEvent(Identifier.withDefaultNamespace("block.wool.hit"));
}
