// Stand-in for the game's EntityRenderState: what an entity renderer read from its entity for one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public boolean isInvisible;
    /** Block light in bits 4-7 and sky light in bits 20-23, as the game packs them. */
    public int lightCoords;
}
