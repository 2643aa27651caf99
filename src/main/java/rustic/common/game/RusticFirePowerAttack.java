/*
 * Turns an active Fire Power effect into a fireball shot by the player. fire checks the effect,
 * water at eye level and a per-player 8-tick cooldown. It then builds a small or large fireball
 * aimed along the look direction and spawns it only if its starting box is clear of blocks. The
 * cooldown map is the only shared state, and it records only shots that actually spawned.
 */
package rustic.common.game;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

/** Applies Fire Power as a cooldown-limited ranged attack. */
public final class RusticFirePowerAttack {
    /**
     * Game time of each player's last spawned shot; weak keys let an entry go once its player
     * object is no longer referenced.
     */
    private static final Map<ServerPlayer, Long> LAST_ATTACK =
            new WeakHashMap<>();

    private RusticFirePowerAttack() { }

    public static void fire(ServerPlayer player) {
        if (player == null || player.isSpectator() || player.isShiftKeyDown())
            return;
        MobEffectInstance effect = player.getEffect(
                RusticEffects.firePower());
        if (effect == null) return;
        // Only the block at eye height counts, so a player wading with their head above water can
        // still fire.
        if (player.level().getFluidState(
                BlockPos.containing(player.getX(), player.getEyeY(),
                player.getZ())).is(FluidTags.WATER))
            return;
        long tick = player.level().getGameTime();
        Long previous = LAST_ATTACK.get(player);
        // Example: a shot at tick 100 blocks ticks 100 to 107, and tick 108 fires. If game time is
        // below the stored tick, the entry is ignored.
        if (previous != null && tick >= previous && tick - previous < 8L)
            return;

        Vec3 look = player.getLookAngle();
        double spread = 0.005;
        // The horizontal parts get a small Gaussian jitter; the vertical aim is exact.
        Vec3 velocity = new Vec3(
                look.x * 40.0 + player.getRandom().nextGaussian() * spread,
                look.y * 40.0,
                look.z * 40.0 + player.getRandom().nextGaussian() * spread);
        Entity projectile;
        // Amplifier 0 (level I) gives a small fireball; higher levels give a large one whose
        // explosion power equals the amplifier.
        if (effect.getAmplifier() > 0) {
            projectile = new LargeFireball(player.level(), player, velocity,
                    effect.getAmplifier());
        } else {
            projectile = new SmallFireball(player.level(), player, velocity);
        }
        // The spawn point is one block ahead of the eyes along the look direction.
        Vec3 spawn = player.getEyePosition().add(look);
        projectile.setPos(spawn.x, spawn.y, spawn.z);
        // Add the shooter's motion, ignoring vertical motion while on the ground.
        Vec3 inherited = player.getDeltaMovement();
        Vec3 current = projectile.getDeltaMovement();
        projectile.setDeltaMovement(
                current.x + inherited.x,
                current.y + (player.onGround() ? 0.0 : inherited.y),
                current.z + inherited.z);
        // A shot that would start inside a block is dropped without recording the cooldown, so the
        // player may retry at once.
        if (player.level().getBlockCollisions(projectile,
                projectile.getBoundingBox().inflate(0.001)).iterator()
                .hasNext())
            return;

        LAST_ATTACK.put(player, tick);
        player.level().playSound(null, spawn.x, spawn.y, spawn.z,
                SoundEvents.FIRECHARGE_USE, SoundSource.NEUTRAL, 1.0F,
                0.4F / (player.getRandom().nextFloat() * 0.4F + 1.2F));
        player.level().addFreshEntity(projectile);
    }
}
