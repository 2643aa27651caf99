// Stand-in for the game's HitResult: what a ray or a moving projectile hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    public abstract Vec3 getLocation();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
