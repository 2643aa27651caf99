// Stand-in for the game's EntityType: a factory for entities, built as the game's Builder does.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * ITEM, FALLING_BLOCK and both fireballs have no factory here, so create on them throws
     * NullPointerException, whereas the game builds these entities.
     */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = new EntityType<>(null, 0.25F, 0.25F);
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>(null, 0.6F, 1.8F);
    public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> FALLING_BLOCK = new EntityType<>(null, 0.98F, 0.98F);
    public static final EntityType<net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball> SMALL_FIREBALL = new EntityType<>(null, 0.3125F, 0.3125F);
    public static final EntityType<net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball> FIREBALL = new EntityType<>(null, 1.0F, 1.0F);
    public static final EntityType<net.minecraft.world.entity.animal.chicken.Chicken> CHICKEN = new EntityType<>(net.minecraft.world.entity.animal.chicken.Chicken::new, 0.4F, 0.7F);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here; the game keeps it on the type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The key is ignored here, while the game takes the type's id from it.
         */
        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, width, height);
        }

        /** Where riders sit; nothing rides visibly here. */
        public Builder<T> passengerAttachments(float... heights) {
            return this;
        }

        /** Keeps the type out of the summon command, which the stand-in does not have. */
        public Builder<T> noSummon() {
            return this;
        }

        /**
         * The range and interval are dropped here; the game stores them for entity tracking.
         */
        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            return this;
        }

        public Builder<T> noSave() {
            return this;
        }
    }

    static {
        // The vanilla types are registered under their minecraft: ids, as the game does.
        net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE,
                net.minecraft.resources.Identifier.withDefaultNamespace("player"), PLAYER);
    }
}
