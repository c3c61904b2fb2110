// Stand-in for Minecraft's RenderTypes.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderTypes {
    public static RenderType entityCutout(Identifier texture) { return new RenderType("entity_cutout", texture); }

    /** The texture scrolls by the given offsets, which the stand-in does not draw. */
    public static RenderType energySwirl(Identifier texture, float u, float v) { return new RenderType("energy_swirl", texture); }
}
