/*
 * Draws the evaporating basin's output items as thin, randomly turned layers, with a tinted fluid
 * surface. It uses the same two phases as the crushing tub renderer. extractRenderState sizes the
 * stack into layers, resolves the item model and takes a position seed and the fluid data. submit
 * reproduces the layer angles from that seed and calls the shared surface routine. The stacking is
 * shallower and coarser, with one layer per sixteen items.
 */
package rustic.common.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import rustic.common.game.RusticEvaporatingBasinBlockEntity;

public final class RusticEvaporatingBasinRenderer
        implements BlockEntityRenderer<RusticEvaporatingBasinBlockEntity, RusticEvaporatingBasinRenderer.State> {

    private static final int MAX_LAYERS = 8;
    private final ItemModelResolver itemModels;

    public RusticEvaporatingBasinRenderer(BlockEntityRendererProvider.Context context) {
        itemModels = context.itemModelResolver();
    }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(RusticEvaporatingBasinBlockEntity entity, State state, float partialTick,
                                   Vec3 cameraPosition, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, cameraPosition, crumblingOverlay);
        ItemStack stack = entity.output();
        // Ceiling division by 16: 1 or 16 items → 1 layer, 17 → 2, and 113 or more reach the cap
        // of 8.
        state.layers = stack.isEmpty() ? 0 : Math.min(MAX_LAYERS, (stack.getCount() + 15) / 16);
        state.positionSeed = entity.getBlockPos().asLong();
        state.fluid = entity.fluid();
        state.amount = entity.amount();
        // Reset before the conditional update so an empty basin does not keep drawing the previous
        // item.
        state.item.clear();
        if (state.layers > 0) itemModels.updateForTopItem(state.item, stack, ItemDisplayContext.NONE, entity.getLevel(), null, 0);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector queue, CameraRenderState camera) {
        // A position-seeded generator restarted each frame gives every layer a stable yaw; any
        // change to the number of nextFloat calls per layer shifts every following angle.
        Random random = new Random(state.positionSeed);
        for (int i = 0; i < state.layers; i++) {
            pose.pushPose();
            // Layers are 1/32 block apart from 0.1125, so eight layers span up to 0.1125 + 7/32 ≈
            // 0.33.
            pose.translate(0.0, 0.1125 + i * (1.0 / 32.0), 0.0);
            pose.translate(0.5, 0.0, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(random.nextFloat() * 360.0F));
            pose.translate(-0.5, 0.0, -0.5);
            pose.mulPose(Axis.XP.rotationDegrees(90.0F));
            pose.translate(0.5, -0.1875, 0.0);
            pose.translate(0.0, 0.5 + 0.1875, 0.0);
            pose.scale(0.5F, 0.5F, 0.5F);
            state.item.submit(pose, queue, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        // The surface spans x/z 3/16..13/16 and rises from 3/32 by up to 3/8 of a block, topping
        // out at 15/32 when full.
        RusticTankSurfaceRenderer.surface(pose, queue, state.fluid, state.amount, RusticEvaporatingBasinBlockEntity.CAPACITY, 3.0F / 16.0F, 13.0F / 16.0F, 3.0F / 32.0F, 3.0F / 8.0F, state.lightCoords);
    }

    public static final class State extends BlockEntityRenderState {
        public final ItemStackRenderState item = new ItemStackRenderState();
        public int layers;
        public long positionSeed;
        public String fluid = "";
        public int amount;
    }
}
