// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ParticleEngine particleEngine;

    public ClientLevel(ParticleEngine particleEngine) {
        super(true);
        this.particleEngine = particleEngine;
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        this.particleEngine.createParticle(options, this, x, y, z, xd, yd, zd);
    }

    @Override
    public void tick() {
        super.tick();
        // Minecraft ticks particles from the client loop, not from the level.
        this.particleEngine.tick();
    }
}
