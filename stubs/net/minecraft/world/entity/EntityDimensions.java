// Stand-in for Minecraft's EntityDimensions.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Lacks Minecraft's eye height, attachments and fixed flag.
 */
public record EntityDimensions(float width, float height) {
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height); }

    public AABB makeBoundingBox(Vec3 pos) {
        return new AABB(pos.x - this.width / 2.0, pos.y, pos.z - this.width / 2.0, pos.x + this.width / 2.0, pos.y + this.height, pos.z + this.width / 2.0);
    }
}
