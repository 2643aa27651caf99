/*
 * Server-side handler that turns an active FIRE_POWER effect into a fireball. It returns early for
 * a null player, when the player's m_6144_ check holds, when the effect is absent, or when the
 * fluid at eye height matches the tag. It builds a velocity from the look vector and chooses a
 * large or small fireball by amplifier. It places the fireball one look vector ahead of the eyes
 * and adds the player's own motion. The sound plays and the entity is added only when the placed
 * box overlaps no collision.
 */
package rustic.forge.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

/**
 * Fire-power ability: launches a vanilla fireball along the player's look direction.
 */
public final class RusticForgeFirePower {
    private RusticForgeFirePower() {
    }

    /** Fires a fireball for a player holding the fire-power effect, unless sneaking or under water */
    public static void fire(ServerPlayer player) {
        if (player == null || player.m_6144_()) return;
        MobEffectInstance effect = player.m_21124_(RusticForgeStatusEffects.FIRE_POWER.get());
        if (effect == null) return;
        if (player.m_9236_().m_6425_(BlockPos.m_274561_(
                player.m_20185_(), player.m_20188_(), player.m_20189_())).m_205070_(FluidTags.f_13131_)) return;

        Vec3 look = player.m_20154_();
        // The look vector is scaled by 40 for the constructor, e.g. look (0, 0, 1) gives a z of 40
        // before the random term.
        double speed = 40.0D;
        double spread = 0.005D;
        // The random term, scaled by 0.005, is added on the x and z axes only.
        double velocityX = look.f_82479_ * speed + player.m_217043_().m_188583_() * spread;
        double velocityY = look.f_82480_ * speed;
        double velocityZ = look.f_82481_ * speed + player.m_217043_().m_188583_() * spread;
        // Amplified effects launch a large fireball whose explosion power is the amplifier
        Entity projectile = effect.m_19564_() > 0
                ? new LargeFireball(player.m_9236_(), player, velocityX, velocityY, velocityZ, effect.m_19564_())
                : new SmallFireball(player.m_9236_(), player, velocityX, velocityY, velocityZ);
        // The spawn point is the eye position plus one look vector, so it is about one block ahead
        // of the eyes.
        Vec3 spawn = player.m_146892_().m_82549_(look);
        projectile.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);

        Vec3 inheritedVelocity = player.m_20184_();
        Vec3 projectileVelocity = projectile.m_20184_();
        double momentumX = inheritedVelocity.f_82479_;
        // Vertical momentum is dropped whenever the player's m_20096_ check holds.
        double momentumY = player.m_20096_() ? 0.0D : inheritedVelocity.f_82480_;
        double momentumZ = inheritedVelocity.f_82481_;
        // The new velocity is whatever the constructor set plus the player's motion.
        projectile.m_20334_(projectileVelocity.f_82479_ + momentumX,
                projectileVelocity.f_82480_ + momentumY, projectileVelocity.f_82481_ + momentumZ);
        // This is checked after positioning, so the slightly grown box is tested at the real spawn
        // point. On overlap the method returns with no sound and no spawn.
        if (player.m_9236_().m_186434_(projectile, projectile.m_20191_().m_82400_(0.001D)).iterator().hasNext()) return;
        player.m_9236_().m_6263_(null, player.m_20185_() + look.f_82479_, player.m_20188_() + look.f_82480_,
                player.m_20189_() + look.f_82481_, SoundEvents.f_11874_, SoundSource.NEUTRAL, 1.0F,
                0.4F / (player.m_217043_().m_188501_() * 0.4F + 1.2F));
        player.m_9236_().m_7967_(projectile);
    }
}
