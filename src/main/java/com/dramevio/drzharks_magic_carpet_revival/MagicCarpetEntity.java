/*
 * A boat subclass that acts as a plain rug or a flying carpet. Its colour, magic flag, folded flag
 * and fold-animation counter live in synced entity data so clients see them. Each tick advances
 * the fold counter and spawns client sparks. On the side that owns movement, it then either steers
 * from stored rider input or eases a riderless magic carpet to a hover height above the ground
 * below. Interaction and player hits fold, unfold, mount, dismount or pick up; the drop item comes
 * from type and magic flag, and saves keep those plus the folded state.
 */
package com.dramevio.drzharks_magic_carpet_revival;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidType;

public class MagicCarpetEntity extends Boat {
    /**
     * Colour index 1 to 4, clamped by setCarpetType; getDropStack maps 2 to red, 3 to blue, 4 to
     * green and anything else to brown.
     */
    private static final EntityDataAccessor<Integer> DATA_CARPET_TYPE =
            SynchedEntityData.defineId(MagicCarpetEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Boolean> DATA_MAGIC =
            SynchedEntityData.defineId(MagicCarpetEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> DATA_FOLDED =
            SynchedEntityData.defineId(MagicCarpetEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Fold animation state: 0 idle, counting up from 1 while folding, counting up from -36 while
     * unfolding; see tickFoldingAnimation.
     */
    private static final EntityDataAccessor<Integer> DATA_FOLDING_COUNTER =
            SynchedEntityData.defineId(MagicCarpetEntity.class, EntityDataSerializers.INT);

    /**
     * Hover height for a riderless magic carpet; -1.0 means not yet computed, so the next tick
     * scans for ground and stores a new value.
     */
    private double targetLandingY = -1.0;
    /**
     * Last movement keys from setInput; removePassenger clears them so a new rider does not
     * inherit them.
     */
    private boolean inputLeft;
    private boolean inputRight;
    private boolean inputUp;
    private boolean inputDown;
    /**
     * Incremented every tick on both sides; drives the sine in getHoverOffset.
     */
    private int wobbleTicks;

    public MagicCarpetEntity(EntityType<? extends Boat> entityType, Level level) {
        // The boat super constructor needs a drop-item supplier before this object exists, so a
        // mutable reference first points at the brown rug and is rebound below.
        this(entityType, level, new AtomicReference<>(() -> ModItems.BROWN_RUG.get()));
    }

    private MagicCarpetEntity(EntityType<? extends Boat> entityType, Level level, AtomicReference<Supplier<Item>> dropSupplier) {
        super(entityType, level, () -> dropSupplier.get().get());
        // After super returns, the supplier reads getDropStack, so later drop lookups reflect the
        // current colour and magic flag.
        dropSupplier.set(() -> this.getDropStack().getItem());

        // Lets blocks be placed in the space the carpet occupies.
        this.blocksBuilding = false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults: brown, plain rug, unfolded, no animation running.
        builder.define(DATA_CARPET_TYPE, 1);
        builder.define(DATA_MAGIC, false);
        builder.define(DATA_FOLDED, false);
        builder.define(DATA_FOLDING_COUNTER, 0);
    }

    @Override
    public void tick() {
        // Calls baseTick instead of super.tick, so the inherited boat tick logic is bypassed and
        // all movement comes from this method.
        this.baseTick();
        this.wobbleTicks++;

        this.tickFoldingAnimation();

        // Physics and gravity are reset every tick; vertical motion comes only from the velocity
        // set below.
        this.noPhysics = false;
        this.setNoGravity(true);

        this.spawnMagicParticles();

        // Advances the inherited position interpolation that non-owning copies follow.
        this.getInterpolation().interpolate();

        if (this.isVehicle()) {
            this.targetLandingY = -1.0; // Reset parejo al subirse
        }

        // Copies that do not own movement only follow interpolated positions; zeroing velocity
        // keeps them from predicting motion of their own.
        if (!this.isLocalInstanceAuthoritative()) {
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }

        // --- LÓGICA DE DIRECCIÓN Y FÍSICA ---
        if (this.isVehicle() && this.isMagic() && !this.isFolded()) {
            this.tickControlledFlight();
            this.targetLandingY = -1.0; // Reset mientras pilotea
        }
        else {
            Vec3 vel = this.getDeltaMovement();
            double moveY = 0.0;

            // A riderless magic carpet with no fold animation running settles toward a hover
            // height that is computed once.
            if (this.isMagic() && !this.isVehicle() && this.getFoldingCounter() == 0) {
                if (this.targetLandingY == -1.0) {
                    // Scans down from the rounded Y until a non-air block or the world floor.
                    // Example: at Y 70.4 with air at 68 to 70 and a solid block at 67, groundY
                    // ends at 67 and the target is 68.1.
                    int groundY = (int) Math.round(this.getY());

                    while (groundY > this.level().getMinY() && this.level().getBlockState(this.blockPosition().atY(groundY)).isAir()) {
                        groundY--;
                    }
                    this.targetLandingY = groundY + 1.1;
                }

                // A folded magic carpet snaps straight to the target instead of sinking.
                if (this.isFolded()) {
                    this.setPos(this.getX(), this.targetLandingY, this.getZ());
                    moveY = 0;
                } else {
                    // Outside a band of 0.05 around the target it sinks at 0.05 or rises at 0.02
                    // per tick; inside the band it snaps to the target, so it settles without
                    // oscillating.
                    if (this.getY() > this.targetLandingY + 0.05) {
                        moveY = -0.05;
                    } else if (this.getY() < this.targetLandingY - 0.05) {
                        moveY = 0.02;
                    } else {
                        this.setPos(this.getX(), this.targetLandingY, this.getZ());
                        moveY = 0;
                    }
                }
            }
            // Horizontal drift decays by 0.7 per tick and vertical speed is replaced, not added;
            // plain rugs get zero vertical speed and, with gravity off, keep their height.
            this.setDeltaMovement(vel.x * 0.7, moveY, vel.z * 0.7);
        }

        Vec3 motion = this.getDeltaMovement();
        Entity firstPassenger = this.getFirstPassenger();
        if (firstPassenger != null) {
            // With a rider, collision uses a box spanning both carpet and rider, so movement stops
            // before the rider's box enters blocks.
            AABB aabb = this.getBoundingBox().minmax(firstPassenger.getBoundingBox());
            motion = Entity.collideBoundingBox(this, motion, aabb, this.level(), List.of());
        }

        this.move(MoverType.SELF, motion);
        // Extra 0.91 drag after the move; the stored velocity feeds the next tick's drift and
        // idle-flight decay.
        this.setDeltaMovement(this.getDeltaMovement().multiply(0.91, 0.91, 0.91));
    }

    /**
     * Sparks appear only on the client, for an unfolded magic carpet with no fold animation; more
     * than 0.05 blocks per tick horizontally (0.05 squared is 0.0025) counts as moving.
     */
    private void spawnMagicParticles() {
        if (!this.level().isClientSide() || !this.isMagic() || this.isFolded() || this.getFoldingCounter() != 0) {
            return;
        }

        Vec3 delta = this.getDeltaMovement();
        boolean movingQuickly = delta.horizontalDistanceSqr() > 0.0025;

        // Sin movimiento: menos carga visual.
        // Con jugador subido: chispas un poquito más constantes.
        // En flotación libre: partículas muy finitas.
        if (!this.isVehicle() && !movingQuickly && this.tickCount % 2 != 0) {
            return;
        }

        // Forward and sideways axes derived from yaw place the offsets in the carpet's own frame.
        double yawRad = Math.toRadians(this.getYRot());
        double forwardX = Math.cos(yawRad);
        double forwardZ = Math.sin(yawRad);

        int particleCount;
        if (this.isVehicle()) {
            particleCount = movingQuickly ? 4 : 3;
        } else {
            particleCount = movingQuickly ? 4 : 5;
        }

        for (int i = 0; i < particleCount; i++) {
            double px;
            double pz;

            // When moving, sparks spread up to 0.85 to either side and trail 0 to 1.1 beyond a
            // back offset that is larger with a rider; when still, they cover a 1.8 by 1.35 area
            // centred on the carpet.
            if (movingQuickly) {
                // Con movimiento: salen desde el borde trasero de la alfombra.
                double side = (this.random.nextFloat() * 1.7D) - 0.85D;
                double trail = this.random.nextFloat() * 1.1D;
                double carpetBackOffset = this.isVehicle() ? 1.25D : 0.65D;

                px = this.getX() + forwardX * side + forwardZ * (trail + carpetBackOffset);
                pz = this.getZ() + forwardZ * side - forwardX * (trail + carpetBackOffset);
            } else {
                // Sin movimiento: salen desde toda la superficie del tapete.
                double side = (this.random.nextFloat() * 1.8D) - 0.9D;
                double trail = (this.random.nextFloat() * 1.35D) - 0.675D;

                px = this.getX() + forwardX * side - forwardZ * trail;
                pz = this.getZ() + forwardZ * side + forwardX * trail;
            }

            double py = this.getY() + 0.05D;

            double vx;
            double vy;
            double vz;

            if (movingQuickly) {
                // Small random drift minus 3% of the carpet's velocity makes sparks lag behind;
                // moving sparks also fall faster (-0.02 versus -0.006).
                vx = (this.random.nextDouble() - 0.5D) * 0.014D - delta.x * 0.03D;
                vy = -0.02D;
                vz = (this.random.nextDouble() - 0.5D) * 0.014D - delta.z * 0.03D;
            } else {
                vx = (this.random.nextDouble() - 0.5D) * 0.014D - delta.x * 0.03D;
                vy = -0.006D;
                vz = (this.random.nextDouble() - 0.5D) * 0.014D - delta.z * 0.03D;
            }

            this.level().addParticle(ModParticles.MAGIC_SPARK.get(), px, py, pz, vx, vy, vz);
        }
    }

    /**
     * Folding counts 1 up to 36 and sets folded on the next step (36 becomes 37, fold, reset to
     * 0); unfolding counts -36 up to -1 and clears folded when the next step reaches 0. Either way
     * the animation takes 36 ticks.
     */
    private void tickFoldingAnimation() {
        int fc = this.getFoldingCounter();
        if (fc > 0) {
            if (++fc > 36) {
                this.setFoldedDirect(true);
                fc = 0;
            }
            this.setFoldingCounter(fc);
        } else if (fc < 0) {
            if (++fc > -1) {
                this.setFoldedDirect(false);
                fc = 0;
            }
            this.setFoldingCounter(fc);
        }
    }

    /**
     * Replaces velocity each tick from held keys: forward is 1.5, back 0.8 and strafe 0.7 times
     * the config speed, along the rider's full look vector, so looking up or down climbs or dives.
     * With speed 0.48, forward gives 0.72 per tick. With no keys, the previous velocity decays by
     * 0.8 horizontally and 0.7 vertically, before tick applies its own 0.91 drag.
     */
    private void tickControlledFlight() {
        LivingEntity passenger = this.getControllingPassenger();
        if (passenger == null) return;

        this.setYRot(passenger.getYRot());
        // Pitch is damped to 35% of the rider's, so the carpet only partly tilts.
        this.setXRot(passenger.getXRot() * 0.35f);

        Vec3 look = passenger.getLookAngle();
        // Horizontal direction perpendicular to the look vector, used for left and right strafing.
        Vec3 strafeLook = new Vec3(-look.z, 0.0, look.x).normalize();

        Vec3 motion = Vec3.ZERO;

        if (inputUp) motion = motion.add(look.scale(Config.carpetSpeed * 1.5));
        if (inputDown) motion = motion.add(look.scale(-Config.carpetSpeed * 0.8));
        if (inputLeft) motion = motion.add(strafeLook.scale(-Config.carpetSpeed * 0.7));
        if (inputRight) motion = motion.add(strafeLook.scale(Config.carpetSpeed * 0.7));

        if (motion.lengthSqr() == 0) {
            motion = this.getDeltaMovement().multiply(0.8, 0.7, 0.8);
        }

        this.setDeltaMovement(motion);
    }

    @Override
    public void setInput(boolean left, boolean right, boolean forward, boolean backward) {
        // Keys are stored for tickControlledFlight; the boat's own setInput still runs.
        super.setInput(left, right, forward, backward);
        this.inputLeft = left;
        this.inputRight = right;
        this.inputUp = forward;
        this.inputDown = backward;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        if (player.isSecondaryUseActive()) {
            if (!level().isClientSide()) {
                this.spawnAtLocation((ServerLevel) level(), this.getDropStack());
                this.discard();
            }
            return InteractionResult.SUCCESS;
        } else if (this.getFirstPassenger() == player) {
            if (!level().isClientSide()) player.stopRiding();
            return InteractionResult.SUCCESS;
        } else if (this.isFolded()) {
            if (!level().isClientSide()) this.toggleFolded();
            return InteractionResult.SUCCESS;
        } else if (this.isMagic()) {
            if (!level().isClientSide()) {
                // The non-forced ride still passes through canAddPassenger, and a refusal returns
                // FAIL on the server.
                boolean started = player.startRiding(this, false, true);
                return started ? InteractionResult.SUCCESS : InteractionResult.FAIL;
            }
            return InteractionResult.SUCCESS;
        } else if (!level().isClientSide()) {
            this.toggleFolded();
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        Entity attacker = source.getEntity();

        if (attacker instanceof Player player && player.isSecondaryUseActive()) {
            if (!level().isClientSide()) {
                this.spawnAtLocation(level, this.getDropStack());
                this.discard();
            }
            return true;
        }

        if (attacker instanceof Player) {
            this.toggleFolded();
            this.level().playSound(null, this.blockPosition(), SoundEvents.WOOL_HIT, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        return false;
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction callback) {
        // Places the rider 0.55 behind centre along the yaw and 0.18 below the carpet's Y; at yaw
        // 0 the x,z offset is (0, -0.55).
        if (this.hasPassenger(passenger)) {
            double yawRad = Math.toRadians(this.getYRot());

            // Desplaza al jinete hacia la cola y lo baja
            // para que se quede centrado sobre la alfombra
            double backShift = 0.55;
            double xOffset = Math.sin(yawRad) * backShift;
            double zOffset = -Math.cos(yawRad) * backShift;

            callback.accept(passenger,
                    this.getX() + xOffset,
                    this.getY() - 0.18,
                    this.getZ() + zOffset);
        }
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Allows at most one rider, which must be a player, and only on an unfolded magic carpet.
        return this.getPassengers().isEmpty() && passenger instanceof Player && this.isMagic() && !this.isFolded();
    }

    @Override
    protected void removePassenger(Entity passenger) {
        // Clears inputs, velocity and hover target, so a riderless carpet stops and computes a new
        // settle height on the next tick.
        super.removePassenger(passenger);
        this.inputLeft = false;
        this.inputRight = false;
        this.inputUp = false;
        this.inputDown = false;
        this.setDeltaMovement(Vec3.ZERO);
        this.targetLandingY = -1.0;
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity livingEntity) {
        Vec3 unsafeDismount = livingEntity.position();
        double dismountDistance = this.getBbWidth() * 0.5 + livingEntity.getBbWidth() * 0.5 + 0.1;

        for (int index = 0; index < 8; index++) {
            double dismountYaw = Math.toRadians(this.getYRot() + index * 45.0);
            Vec3 dismountLocation = new Vec3(
                    this.getX() + Math.cos(dismountYaw) * dismountDistance,
                    Math.max(unsafeDismount.y, this.getY()),
                    this.getZ() + Math.sin(dismountYaw) * dismountDistance
            );

            if (this.level().noCollision(livingEntity,
                    livingEntity.getBoundingBox().move(dismountLocation.subtract(unsafeDismount)))) {
                return dismountLocation;
            }
        }

        return unsafeDismount;
    }

    @Override
    public boolean canBeRiddenUnderFluidType(FluidType type, Entity rider) {
        // Riding under any fluid is allowed only for magic carpets.
        return this.isMagic();
    }

    @Override
    public LivingEntity getControllingPassenger() {
        Entity firstPassenger = this.getFirstPassenger();
        return firstPassenger instanceof LivingEntity livingEntity ? livingEntity : null;
    }

    @Override public boolean isPickable() { return true; }
    @Override public boolean isPushable() { return false; }
    /**
     * Collisions with other entities are off in both directions, so players and mobs pass through
     * the carpet.
     */
    @Override public boolean canBeCollidedWith(final Entity entity) { return false; }
    @Override public boolean canCollideWith(Entity entity) { return false; }
    /**
     * Hitbox is 1.45 by 0.25 when folded and 1.9 by 0.65 otherwise, matching the registered size;
     * setFoldedDirect calls refreshDimensions to apply the change.
     */
    @Override public EntityDimensions getDimensions(Pose pose) { return this.isFolded() ? EntityDimensions.fixed(1.45F, 0.25F) : EntityDimensions.fixed(1.9F, 0.65F); }
    @Override public float getPickRadius() { return 0.55F; }
    /**
     * Keeps the position unchanged when the size changes.
     */
    @Override public boolean fudgePositionAfterSizeChange(EntityDimensions dimensions) { return false; }

    /**
     * Builds a new stack on each call: type picks the colour, the magic flag picks carpet versus
     * rug.
     */
    private ItemStack getDropStack() {
        return switch (this.getCarpetType()) {
            case 2 -> new ItemStack(this.isMagic() ? ModItems.RED_MAGIC_CARPET.get() : ModItems.RED_RUG.get());
            case 3 -> new ItemStack(this.isMagic() ? ModItems.BLUE_MAGIC_CARPET.get() : ModItems.BLUE_RUG.get());
            case 4 -> new ItemStack(this.isMagic() ? ModItems.GREEN_MAGIC_CARPET.get() : ModItems.GREEN_RUG.get());
            default -> new ItemStack(this.isMagic() ? ModItems.BROWN_MAGIC_CARPET.get() : ModItems.BROWN_RUG.get());
        };
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("CarpetType", this.getCarpetType());
        tag.putBoolean("Magic", this.isMagic());
        tag.putBoolean("Folded", this.isFolded());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Loading goes through the setters, so type is clamped to 1 to 4, and setFolded resets the
        // counter, refreshes size and, when folded, ejects passengers.
        this.setCarpetType(tag.getIntOr("CarpetType", 1));
        this.setMagic(tag.getBooleanOr("Magic", false));
        this.setFolded(tag.getBooleanOr("Folded", false));
    }

    public int getCarpetType() { return this.entityData.get(DATA_CARPET_TYPE); }
    /**
     * Clamps to 1 to 4; for example 7 becomes 4 and 0 becomes 1.
     */
    public void setCarpetType(int type) { this.entityData.set(DATA_CARPET_TYPE, Math.max(1, Math.min(4, type))); }

    public boolean isMagic() { return this.entityData.get(DATA_MAGIC); }
    public void setMagic(boolean magic) { this.entityData.set(DATA_MAGIC, magic); }

    public boolean isFolded() { return this.entityData.get(DATA_FOLDED); }
    /**
     * Immediate change that also cancels any running fold animation.
     */
    public void setFolded(boolean folded) { this.setFoldingCounter(0); this.setFoldedDirect(folded); }

    /**
     * Updates the hitbox and ejects any rider when folding; used at the end of the animation and
     * by setFolded.
     */
    private void setFoldedDirect(boolean folded) {
        this.entityData.set(DATA_FOLDED, folded);
        this.refreshDimensions();
        if (folded) this.ejectPassengers();
    }

    /**
     * Plain rugs switch at once. Magic carpets start an animation (unfolding at -36, folding at 1)
     * and ignore the call while one is running.
     */
    private void toggleFolded() {
        this.targetLandingY = -1.0; // Reset del objetivo de aterrizaje

        if (!this.isMagic()) {
            this.setFolded(!this.isFolded());
            return;
        }
        if (this.getFoldingCounter() != 0) return;

        if (this.isFolded()) {
            this.setFoldingCounter(-36);
        } else {
            this.setFoldingCounter(1);
        }
    }

    public int getFoldingCounter() { return this.entityData.get(DATA_FOLDING_COUNTER); }
    private void setFoldingCounter(int value) { this.entityData.set(DATA_FOLDING_COUNTER, value); }

    /**
     * Sine bob of plus or minus 0.04 with a period of about 78.5 ticks (2π / 0.08); returns zero
     * for plain or folded carpets.
     */
    public float getHoverOffset(float partialTick) {
        if (!this.isMagic() || this.isFolded()) return 0.0f;
        float delta = (this.wobbleTicks + partialTick) * 0.08f;
        return (float) Math.sin(delta) * 0.04f;
    }

    /**
     * Vertical model offset, in three cases: plain rugs, a settled folded magic carpet, and a
     * magic carpet that is hovering or mid-animation.
     */
    public float getAdjustedYOffsetForModel(float partialTick) {
        // Desplazamiento global para mover todo el modelo hacia arriba facilmente.
        final float EXTRA_SUBIDA = 0.07F;

        if (!this.isMagic()) {
            // Pixel height becomes a block offset scaled by the size factor. Unfolded: 1.5 -
            // 22.5/16 = 0.09375, times 2 = 0.1875, giving -0.1775. Folded: 1.5 - 23.8/16 = 0.0125,
            // times 2 = 0.025, giving -0.015.
            float foldedPixelY = this.isFolded() ? 23.8F : 22.5F;
            float naturalYOffset = 1.5F - (foldedPixelY / 16.0F);
            return 0.01F - naturalYOffset * this.getSizeFactorForModel();
        }

        if (this.isFolded() && this.getFoldingCounter() == 0) {
            // Sumamos EXTRA_SUBIDA al plegado
            return -0.18F + EXTRA_SUBIDA;
        }

        // Hover (vuelo libre)
        float base = 0.18F;
        // Uses tickCount at frequency 0.16, separate from the wobbleTicks bob in getHoverOffset;
        // the total is 0.25 plus or minus 0.04.
        float wobble = (float) Math.cos((this.tickCount + partialTick) * 0.16F) * 0.04F;

        // Sumamos EXTRA_SUBIDA al alfombra suelta
        return base + EXTRA_SUBIDA + wobble;
    }

    /**
     * Ignores partialTicks and returns the synced counter as it is.
     */
    public int getFoldingCounterForModel(float partialTicks) {
        return this.getFoldingCounter();
    }

    /**
     * Fixed scale of 2, also used in the plain-rug offset above.
     */
    public float getSizeFactorForModel() {
        return 2.0F;
    }
}
