// Stand-in for Minecraft's Level: solid blocks above a floor, the entities in it, and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final boolean clientSide;

    protected Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return this.clientSide; }

    /**
     * Fixed at -64 in this stub; in Minecraft the floor depends on the dimension.
     */
    public int getMinY() { return -64; }

    public BlockState getBlockState(BlockPos pos) { return this.solidBlocks.contains(pos) ? BlockState.SOLID : BlockState.AIR; }

    public boolean addFreshEntity(Entity entity) { return this.entities.add(entity); }

    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        this.sounds.add(sound);
    }

    /** Only a client world shows particles. */
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}

    public boolean noCollision(Entity entity, AABB box) {
        return this.solidBlocks.stream().noneMatch(pos -> box.intersects(new AABB(pos)));
    }

    /** One game tick: each entity that rides nothing ticks, then each of its riders, placed by the vehicle. */
    public void tick() {
        for (Entity entity : List.copyOf(this.entities)) {
            if (entity.getVehicle() == null && this.entities.contains(entity)) {
                entity.tick();
                for (Entity passenger : entity.getPassengers()) {
                    passenger.tick();
                    entity.positionRider(passenger);
                }
            }
        }
    }
}
