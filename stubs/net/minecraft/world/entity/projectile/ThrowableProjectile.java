// Stand-in for the game's ThrowableProjectile: flies along its motion under gravity and drag, and hits the first thing in its way.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        updateLeftOwner();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = findHit(from, to);
        Vec3 end = hit != null ? hit.getLocation() : to;
        setPos(end.x, end.y, end.z);
        // Drag here is always 0.99, unlike the game, which slows a throwable by 0.8 while it is in
        // water.
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0, -getDefaultGravity(), 0));
        if (hit != null && !isRemoved())
            onHit(hit);
    }

    /** The nearest entity or solid block along the move, or null. */
    private HitResult findHit(Vec3 from, Vec3 to) {
        HitResult nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : level().getEntities()) {
            if (!canHitEntity(entity))
                continue;
            var at = entity.getBoundingBox().inflate(0.3).clip(from, to);
            if (at.isPresent() && at.get().distanceToSqr(from.x, from.y, from.z) < best) {
                best = at.get().distanceToSqr(from.x, from.y, from.z);
                nearest = new EntityHitResult(entity, at.get());
            }
        }
        Vec3 step = to.subtract(from);
        int samples = Math.max(1, (int) Math.ceil(step.length() / 0.1));
        for (int i = 1; i <= samples; i++) {
            Vec3 at = from.add(step.scale((double) i / samples));
            if (at.distanceToSqr(from.x, from.y, from.z) >= best)
                break;
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            boolean solid = level().getBlockState(pos).getCollisionShape(level(), pos).toAabbs().stream()
                    .anyMatch(box -> box.move(pos.getX(), pos.getY(), pos.getZ()).inflate(1.0E-7).clip(at, at).isPresent());
            if (solid)
                return new BlockHitResult(at, face(step), pos, false);
        }
        return nearest;
    }

    /**
     * The face is chosen from the largest axis of the motion, while the game reports the face that
     * its ray clip actually crossed.
     */
    private static Direction face(Vec3 motion) {
        double ax = Math.abs(motion.x), ay = Math.abs(motion.y), az = Math.abs(motion.z);
        if (ay >= ax && ay >= az)
            return motion.y > 0 ? Direction.DOWN : Direction.UP;
        if (ax >= az)
            return motion.x > 0 ? Direction.WEST : Direction.EAST;
        return motion.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
