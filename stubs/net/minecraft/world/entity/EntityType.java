// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * With no factory, create throws for these two, where Minecraft's gives null for PLAYER and a
     * new entity for ITEM.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>(null, EntityDimensions.fixed(0.6F, 1.8F));
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(null, EntityDimensions.fixed(0.25F, 0.25F));
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    public T create(Level level) { return this.factory.create(this, level); }

    public EntityDimensions getDimensions() { return this.dimensions; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.fixed(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /** The stand-in spawns no mobs, so the category changes nothing. */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.dimensions = EntityDimensions.fixed(width, height);
            return this;
        }

        /** Tracking range and interval tell the server which clients to update; the stand-in has no network. */
        public Builder<T> clientTrackingRange(int range) { return this; }

        /**
         * Ignored here, whereas Minecraft's sets how often tracked clients get the entity's
         * updates.
         */
        public Builder<T> updateInterval(int interval) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(this.factory, this.dimensions); }
    }
}
