/*
 * Defines the carpet's spark particle and the provider that the particle engine calls to build
 * one. The provider passes the spawn position and velocity through unchanged and picks the sprite
 * from its set with the engine's random source. Drawing in the translucent layer lets the per-tick
 * alpha fade show.
 */
package com.dramevio.drzharks_magic_carpet_revival.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * Small spark left by a magic carpet: it keeps exactly the velocity it is spawned with, has no
 * gravity and fades out over its short life.
 */
public class MagicSparkParticle extends SingleQuadParticle {
    MagicSparkParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.gravity = 0.0F;
        // Friction 1 multiplies the velocity by one each tick, so with gravity 0 a spark moves by
        // exactly its spawn velocity every tick. In the test, x grows 0.01 per tick.
        this.friction = 1.0F;
        this.quadSize = 0.05F;
        // nextInt(8) gives 0 to 7, so a spark lives 12 to 19 ticks.
        this.lifetime = 12 + this.random.nextInt(8);
    }

    @Override
    public void tick() {
        super.tick();
        // Alpha falls linearly with age after the base tick has advanced it. For example, lifetime
        // 16 at age 4 gives 0.75, and alpha nears 0 at the end of life.
        this.alpha = 1.0F - (float) this.age / this.lifetime;
    }

    @Override
    public Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd, RandomSource random) {
            return new MagicSparkParticle(level, x, y, z, xd, yd, zd, this.sprites.get(random));
        }
    }
}
