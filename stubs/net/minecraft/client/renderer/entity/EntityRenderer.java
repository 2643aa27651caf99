// Stand-in for the game's EntityRenderer: reads an entity into a render state, then submits what to draw from it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    /** Reads the type, visibility and the light at the entity; the level has one light level for block and sky. */
    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.isInvisible = entity.isInvisible();
        int light = entity.level().getMaxLocalRawBrightness(entity.blockPosition());
        state.lightCoords = light << 4 | light << 20;
    }

    /**
     * Submits nothing; the game's submits name tags and leashes.
     */
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
