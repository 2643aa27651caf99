// Stand-in for the game's Projectile: an entity shot by an owner that acts on what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    /** Sets the motion along the direction, spread by the inaccuracy, at the given speed. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize().add(getRandom().nextGaussian() * 0.0075 * inaccuracy,
                getRandom().nextGaussian() * 0.0075 * inaccuracy, getRandom().nextGaussian() * 0.0075 * inaccuracy);
        setDeltaMovement(direction.scale(velocity));
    }

    /** Shoots along the shooter's view and adds the shooter's own motion (vertical only when airborne). */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        shoot(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(yaw) * Math.cos(pitch),
                velocity, inaccuracy);
        Vec3 motion = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(motion.x, shooter.onGround() ? 0.0 : motion.y, motion.z));
    }

    /** The owner cannot be hit until the projectile has left it. */
    protected boolean canHitEntity(Entity target) {
        return target != this && !target.isRemoved() && !target.isSpectator() && (target != owner || leftOwner);
    }

    protected void updateLeftOwner() {
        if (!leftOwner && (owner == null || !owner.getBoundingBox().intersects(getBoundingBox())))
            leftOwner = true;
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit)
            onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit)
            onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /**
     * Does nothing in this stub, unlike the game, where hitting a block lets the block react to
     * the projectile.
     */
    protected void onHitBlock(BlockHitResult result) {
    }
}
