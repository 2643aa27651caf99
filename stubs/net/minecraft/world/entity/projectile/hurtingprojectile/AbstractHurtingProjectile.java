// Stand-in for the game's AbstractHurtingProjectile: a projectile that starts at its owner and accelerates along a direction.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner,
            Vec3 movement, Level level) {
        super(type, level);
        setPos(owner.getX(), owner.getY(), owner.getZ());
        setOwner(owner);
        setDeltaMovement(movement.normalize().scale(0.1));
    }
}
