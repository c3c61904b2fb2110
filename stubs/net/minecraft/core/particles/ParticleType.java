// Stand-in for Minecraft's ParticleType.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /** The stand-in's particle engine sets no limit on particles, so overrideLimiter changes nothing. */
    protected ParticleType(boolean overrideLimiter) {}
}
