// Stand-in for the game's Entity: level, position, facing, sneaking and removal.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean shiftKeyDown;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public double distanceToSqr(double ox, double oy, double oz) {
        return position().distanceToSqr(ox, oy, oz);
    }

    public void sendSystemMessage(Component message) {
    }

    public void discard() {
        // Only marks the entity; the game also takes it out of its level.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Ages the entity, runs its base tick, then lets the blocks it is inside act on it. */
    public void tick() {
        tickCount++;
        baseTick();
        checkInsideBlocks();
    }

    /** Ticks this entity has lived. */
    public int tickCount;
    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new net.minecraft.world.phys.Vec3(dx, dy, dz));
    }

    /** The box of the entity's size standing at its position. */
    public net.minecraft.world.phys.AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new net.minecraft.world.phys.AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    /** The level's seeded random. */
    public net.minecraft.util.RandomSource getRandom() {
        // Draws from the level's random; in the game each entity has its own.
        return level.getRandom();
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    /** The unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isSpectator() {
        return false;
    }

    /** An entity event sent by the server; the server-side copy ignores it. */
    public void handleEntityEvent(byte id) {
    }

    /** Lets every block the entity's box overlaps act on the entity. */
    protected void checkInsideBlocks() {
        net.minecraft.world.phys.AABB box = getBoundingBox().inflate(-1.0E-7);
        InsideBlockEffectApplier applier = new InsideBlockEffectApplier() {
        };
        for (int bx = (int) Math.floor(box.minX); bx <= (int) Math.floor(box.maxX); bx++)
            for (int by = (int) Math.floor(box.minY); by <= (int) Math.floor(box.maxY); by++)
                for (int bz = (int) Math.floor(box.minZ); bz <= (int) Math.floor(box.maxZ); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    var state = level.getBlockState(pos);
                    if (!state.isAir())
                        state.entityInside(level, pos, this, applier, true);
                }
    }

    protected void baseTick() {
    }

    /** How far the entity has fallen since it last stood on the ground. */
    public double fallDistance;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;

    public float getBbWidth() {
        return type == null ? 0 : type.getWidth();
    }

    public float getBbHeight() {
        return type == null ? 0 : type.getHeight();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 movement) {
        deltaMovement = movement;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** Set by entities that move through blocks without colliding. */
    public boolean noPhysics;
    private Entity vehicle;
    private final java.util.List<Entity> passengers = new java.util.ArrayList<>();

    /** Declares the values synced to clients; the stand-in has none to declare. */
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
    }

    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
    }

    /** Returns whether the entity took the damage. */
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false;
    }

    public boolean isInvisible() {
        // Always false here; the game reads the entity's invisible flag.
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    /** Mounts the vehicle; unless forced, only when the vehicle accepts this passenger. */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this)
            return false;
        if (!force && !vehicle.canAddPassenger(this))
            return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public java.util.List<Entity> getPassengers() {
        return java.util.List.copyOf(passengers);
    }

    private Vec3 stuckSpeedMultiplier;

    /** Slows the entity by the multiplier while it is inside the block, as cobwebs and bushes do. */
    public void makeStuckInBlock(net.minecraft.world.level.block.state.BlockState state, Vec3 motionMultiplier) {
        // Unlike the game, this stub does not reset fallDistance, and nothing reads the multiplier
        // afterwards.
        stuckSpeedMultiplier = motionMultiplier;
    }

    /** True while the block at the entity's feet holds water. */
    public boolean isInWater() {
        // The game instead tests fluid over the entity's whole box.
        return level().getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.WATER);
    }

    /** True while the block at the entity's feet holds lava. */
    public boolean isInLava() {
        return level().getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.LAVA);
    }

    public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
        level().playSound(null, blockPosition(), sound, net.minecraft.sounds.SoundSource.NEUTRAL, volume, pitch);
    }
}
