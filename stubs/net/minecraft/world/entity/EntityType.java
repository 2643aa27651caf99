// Stand-in for the game's EntityType: only what this mod calls.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = new EntityType<>();
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>();

    private EntityType() {
    }
}
