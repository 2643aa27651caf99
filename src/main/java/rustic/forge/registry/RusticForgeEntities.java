/*
 * Registers two entity types: an invisible seat that a rider occupies on a chair block, and a
 * thrown tomato. The seat saves no data and, on the server, removes itself once it has no
 * passengers or the block at its position is no longer a ChairBlock. The tomato ignores misses and
 * hits on its thrower. On any other hit it gives a living target a 400-tick Shame effect on the
 * server, plays a sound, and broadcasts event 3 so clients spawn item particles, then it is
 * discarded. register must receive the mod event bus.
 */
package rustic.forge.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RusticForgeEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "rustic");

    public static final RegistryObject<EntityType<ChairSeatEntity>> CHAIR_SEAT =
            ENTITIES.register("chair_seat", () -> EntityType.Builder.<ChairSeatEntity>m_20704_(ChairSeatEntity::new, MobCategory.MISC)
                    .m_20699_(0.0F, 0.0F).m_20716_().m_20698_().m_20702_(4).m_20717_(10)
                    .m_20712_("rustic:chair_seat"));

    public static final RegistryObject<EntityType<TomatoEntity>> TOMATO =
            ENTITIES.register("tomato", () -> EntityType.Builder.<TomatoEntity>m_20704_(TomatoEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10).m_20712_("rustic:tomato"));

    private RusticForgeEntities() {
    }

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    /** Invisible anchor used to render a sitting player without affecting the chair block model */
    public static final class ChairSeatEntity extends Entity {
        public ChairSeatEntity(EntityType<? extends ChairSeatEntity> type, Level level) {
            super(type, level);
            // Set in the constructor, so every seat gets the flag no matter where it is created.
            f_19794_ = true;
        }

        public void place(BlockPos pos) {
            // Centres the seat horizontally and raises it 0.4 above the block base; e.g. pos (10,
            // 64, -3) gives (10.5, 64.4, -2.5).
            m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.4D, pos.m_123343_() + 0.5);
        }

        @Override protected void m_8097_() {
        }

        /**
         * Nothing is read or written here, so apart from its passengers a seat carries only its
         * position.
         */
        @Override protected void m_7378_(CompoundTag tag) {
        }

        @Override protected void m_7380_(CompoundTag tag) {
        }

        @Override public void m_8119_() {
            super.m_8119_();
            // Remove the seat once it is unoccupied or the chair block is gone
            if (!m_9236_().f_46443_ && (m_20197_().isEmpty()
                    || !(m_9236_().m_8055_(m_20183_()).m_60734_() instanceof RusticForgeDecor.ChairBlock))) {
                m_146870_();
            }
        }

        @Override public boolean m_20145_() { return true; }
        @Override public boolean m_6087_() { return false; }
        @Override public boolean m_6094_() { return false; }
        /**
         * A passenger is accepted only while the seat is empty, which limits each seat to one
         * rider.
         */
        @Override protected boolean m_7310_(Entity passenger) { return m_20197_().isEmpty(); }
        @Override public double m_6048_() { return 0.0D; }
    }

    /** Throwable vegetable that applies Shame on direct hits */
    public static class TomatoEntity extends ThrowableItemProjectile {
        public TomatoEntity(EntityType<? extends TomatoEntity> type, Level level) {
            super(type, level);
        }

        public TomatoEntity(Level level, LivingEntity shooter) {
            super(TOMATO.get(), shooter, level);
        }

        @Override protected Item m_7881_() { return RusticForgeContent.item("tomato"); }

        @Override protected void m_6532_(HitResult result) {
            super.m_6532_(result);
            // A miss returns before the sound and removal, so nothing else happens.
            if (result.m_6662_() == HitResult.Type.MISS) return;
            // A hit on its own thrower returns early, so the tomato is not removed by that hit.
            if (result instanceof EntityHitResult hit && hit.m_82443_() == m_19749_()) return;
            if (!m_9236_().f_46443_ && result instanceof EntityHitResult hit && hit.m_82443_() instanceof LivingEntity living) {
                // 400 ticks is 20 seconds at 20 ticks per second, at amplifier 0.
                living.m_7292_(new MobEffectInstance(RusticForgeStatusEffects.SHAME.get(), 400, 0, false, false));
            }
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12386_, SoundSource.NEUTRAL, 0.5F,
                    0.4F / (f_19796_.m_188501_() * 0.4F + 0.8F));
            if (!m_9236_().f_46443_) {
                // Event 3 is the one handled in m_7822_ below. It is broadcast before the entity
                // is removed.
                m_9236_().m_7605_(this, (byte) 3);
                m_146870_();
            }
        }

        @Override public void m_7822_(byte id) {
            if (id == 3) {
                ItemParticleOption particle = new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(m_7881_()));
                // Spawns between 4 and 11 particles, each with a velocity in [-0.03, 0.03) on
                // every axis.
                int count = f_19796_.m_188503_(8) + 4;
                for (int i = 0; i < count; i++) {
                    m_9236_().m_7106_(particle, m_20185_(), m_20186_(), m_20189_(), f_19796_.m_188500_() * 0.06D - 0.03D, f_19796_.m_188500_() * 0.06D - 0.03D, f_19796_.m_188500_() * 0.06D - 0.03D);
                }
            } else {
                // Any other event id falls through to the default handling.
                super.m_7822_(id);
            }
        }
    }
}
