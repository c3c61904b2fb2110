// Stand-in for Minecraft's Entity: position, motion, box, riding, saving and the members the carpet overrides.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Entity {
    private static final double EPSILON = 1.0E-7;
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    private final InterpolationHandler interpolation = new InterpolationHandler();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private EntityDimensions dimensions;
    private AABB boundingBox;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    public int tickCount;
    public boolean noPhysics;
    public boolean blocksBuilding;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.dimensions = type.getDimensions();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public void tick() { this.baseTick(); }

    /**
     * Only counts ticks, while Minecraft's also handles fire, fluids and portals.
     */
    public void baseTick() { this.tickCount++; }

    public EntityType<?> getType() { return this.type; }

    public Level level() { return this.level; }

    public double getX() { return this.position.x; }

    public double getY() { return this.position.y; }

    public double getZ() { return this.position.z; }

    public Vec3 position() { return this.position; }

    public BlockPos blockPosition() { return BlockPos.containing(this.getX(), this.getY(), this.getZ()); }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.boundingBox = this.dimensions.makeBoundingBox(this.position);
    }

    public float getYRot() { return this.yRot; }

    /** The stand-in keeps no rotation of the previous tick to blend with. */
    public float getYRot(float partialTick) { return this.yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return this.xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getDeltaMovement() { return this.deltaMovement; }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public void setDeltaMovement(double x, double y, double z) { this.setDeltaMovement(new Vec3(x, y, z)); }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public InterpolationHandler getInterpolation() { return this.interpolation; }

    /** Only a server world simulates its entities. */
    public boolean isLocalInstanceAuthoritative() { return !this.level.isClientSide(); }

    public AABB getBoundingBox() { return this.boundingBox; }

    public float getBbWidth() { return this.dimensions.width(); }

    /** The unit vector the entity looks along: yaw 0 looks toward +Z, yaw 90 toward -X, pitch 90 straight down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(this.yRot);
        double pitch = Math.toRadians(this.xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public EntityDimensions getDimensions(Pose pose) { return this.type.getDimensions(); }

    public void refreshDimensions() {
        // Always uses the standing pose, while Minecraft's uses the current pose and may nudge the
        // position.
        this.dimensions = this.getDimensions(Pose.STANDING);
        this.setPos(this.getX(), this.getY(), this.getZ());
    }

    public boolean fudgePositionAfterSizeChange(EntityDimensions dimensions) { return false; }

    public void move(MoverType type, Vec3 motion) {
        // Other entities' boxes are not gathered here, unlike in Minecraft's move.
        Vec3 allowed = this.noPhysics ? motion : collideBoundingBox(this, motion, this.boundingBox, this.level, List.of());
        this.setPos(this.getX() + allowed.x, this.getY() + allowed.y, this.getZ() + allowed.z);
    }

    /** Shortens the motion along y, then x, then z, so the box stops at the first solid block or given box in its way. */
    public static Vec3 collideBoundingBox(Entity entity, Vec3 motion, AABB box, Level level, List<AABB> colliders) {
        List<AABB> shapes = new ArrayList<>(colliders);
        AABB swept = box.expandTowards(motion);
        // Each solid block stands in as one box, while Minecraft's collides with each block's own
        // shape.
        for (BlockPos pos : level.solidBlocks) {
            if (swept.intersects(new AABB(pos))) shapes.add(new AABB(pos));
        }
        double[] move = {motion.x, motion.y, motion.z};
        // The order is fixed here, while Minecraft's does y, then whichever of x and z moves
        // farther.
        for (int axis : new int[] {1, 0, 2}) {
            for (AABB shape : shapes) {
                boolean beside = true;
                for (int other = 0; other < 3; other++) {
                    beside &= other == axis || (box.min(other) < shape.max(other) && box.max(other) > shape.min(other));
                }
                if (beside && move[axis] > 0 && shape.min(axis) >= box.max(axis) - EPSILON) {
                    move[axis] = Math.min(move[axis], shape.min(axis) - box.max(axis));
                } else if (beside && move[axis] < 0 && shape.max(axis) <= box.min(axis) + EPSILON) {
                    move[axis] = Math.max(move[axis], shape.max(axis) - box.min(axis));
                }
            }
            box = box.move(axis == 0 ? move[0] : 0.0, axis == 1 ? move[1] : 0.0, axis == 2 ? move[2] : 0.0);
        }
        return new Vec3(move[0], move[1], move[2]);
    }

    public Entity getVehicle() { return this.vehicle; }

    public boolean isVehicle() { return !this.passengers.isEmpty(); }

    public Entity getFirstPassenger() { return this.passengers.isEmpty() ? null : this.passengers.getFirst(); }

    public List<Entity> getPassengers() { return List.copyOf(this.passengers); }

    public boolean hasPassenger(Entity entity) { return this.passengers.contains(entity); }

    public boolean startRiding(Entity vehicle, boolean force, boolean triggerEvents) {
        if (vehicle == this.vehicle || (!force && !vehicle.canAddPassenger(this))) return false;
        this.stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (this.vehicle != null) {
            Entity oldVehicle = this.vehicle;
            this.vehicle = null;
            oldVehicle.removePassenger(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : this.getPassengers()) passenger.stopRiding();
    }

    protected boolean canAddPassenger(Entity passenger) { return this.passengers.isEmpty(); }

    protected void removePassenger(Entity passenger) { this.passengers.remove(passenger); }

    public final void positionRider(Entity passenger) { this.positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        // Seats the rider on the top of the box, while Minecraft's uses passenger attachment
        // points.
        callback.accept(passenger, this.getX(), this.boundingBox.maxY, this.getZ());
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(this.getX(), this.boundingBox.maxY, this.getZ());
    }

    public LivingEntity getControllingPassenger() { return null; }

    public boolean canBeRiddenUnderFluidType(FluidType type, Entity rider) { return false; }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        // Spawns even empty stacks, without Minecraft's null return and default pickup delay.
        ItemEntity item = new ItemEntity(level, this.getX(), this.getY(), this.getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    /**
     * Only drops it from the level list, while Minecraft's also marks it removed.
     */
    public void discard() { this.level.entities.remove(this); }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }

    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) { return false; }

    public boolean isPickable() { return false; }

    public boolean isPushable() { return false; }

    public boolean canBeCollidedWith(Entity entity) { return false; }

    public boolean canCollideWith(Entity entity) { return false; }

    public float getPickRadius() { return 0.0F; }

    /**
     * Writes only the subclass data, while Minecraft's also saves position, motion and rotation.
     */
    public void saveWithoutId(ValueOutput output) { this.addAdditionalSaveData(output); }

    public void load(ValueInput input) { this.readAdditionalSaveData(input); }

    protected void addAdditionalSaveData(ValueOutput output) {}

    protected void readAdditionalSaveData(ValueInput input) {}

    @FunctionalInterface
    public interface MoveFunction { void accept(Entity entity, double x, double y, double z); }
}
