// Stand-in for Minecraft's Vec3.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atBottomCenterOf(BlockPos pos) { return new Vec3(pos.x() + 0.5, pos.y(), pos.z() + 0.5); }

    public Vec3 add(double x, double y, double z) { return new Vec3(this.x + x, this.y + y, this.z + z); }

    public Vec3 add(Vec3 other) { return this.add(other.x, other.y, other.z); }

    public Vec3 subtract(Vec3 other) { return this.add(-other.x, -other.y, -other.z); }

    public Vec3 scale(double factor) { return this.multiply(factor, factor, factor); }

    public Vec3 multiply(double x, double y, double z) { return new Vec3(this.x * x, this.y * y, this.z * z); }

    /**
     * A zero vector gives NaN parts here; Minecraft's returns ZERO when the length is under
     * 1.0E-5.
     */
    public Vec3 normalize() { return this.scale(1.0 / Math.sqrt(this.lengthSqr())); }

    public double lengthSqr() { return this.x * this.x + this.y * this.y + this.z * this.z; }

    public double horizontalDistanceSqr() { return this.x * this.x + this.z * this.z; }
}
