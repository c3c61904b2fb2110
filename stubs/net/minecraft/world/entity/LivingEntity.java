// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    /** Leaves the vehicle and stands where the vehicle says its rider gets off. */
    @Override
    public void stopRiding() {
        Entity vehicle = this.getVehicle();
        super.stopRiding();
        if (vehicle != null) {
            Vec3 spot = vehicle.getDismountLocationForPassenger(this);
            this.setPos(spot.x, spot.y, spot.z);
        }
    }
}
