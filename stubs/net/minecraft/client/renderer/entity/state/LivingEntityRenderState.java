// Stand-in for the game's LivingEntityRenderState: a living entity's frame state with its body and head turn.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float yRot;
    public float xRot;
}
