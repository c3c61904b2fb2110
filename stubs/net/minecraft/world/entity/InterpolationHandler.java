// Stand-in for Minecraft's InterpolationHandler.
package net.minecraft.world.entity;

public class InterpolationHandler {
    /** The stand-in has no server sending positions, so there is nothing to ease toward. */
    public void interpolate() {}
}
