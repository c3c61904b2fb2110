// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
    /**
     * Exact here; Minecraft's Mth.sin reads a lookup table.
     */
    public static float sin(float radians) { return (float) Math.sin(radians); }
}
