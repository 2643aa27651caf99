/*
 * Draws the crushing tub's input items as a stack of flat, randomly turned layers, with a tinted
 * fluid surface above them. extractRenderState turns the stack size into a layer count, resolves
 * the item model once, and records the block position as a seed and the fluid name and amount.
 * submit replays the same seeded random angles each frame, so the layers keep a fixed look. It
 * then hands the fluid off to the shared surface routine in RusticTankSurfaceRenderer.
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

import rustic.common.game.RusticCrushingTubBlockEntity;

public final class RusticCrushingTubRenderer implements BlockEntityRenderer<RusticCrushingTubBlockEntity, RusticCrushingTubRenderer.State> {

    private static final int MAX_LAYERS = 8;
    private final ItemModelResolver itemModels;

    public RusticCrushingTubRenderer(BlockEntityRendererProvider.Context context) {
        itemModels = context.itemModelResolver();
    }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(RusticCrushingTubBlockEntity entity, State state, float partialTick,
                                   Vec3 cameraPosition, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, cameraPosition, crumblingOverlay);
        ItemStack stack = entity.input();
        // Ceiling division by 8 gives one layer per started group of eight: 1 or 8 items → 1
        // layer, 9 → 2, 64 → 8. The result is capped at MAX_LAYERS.
        state.layers = stack.isEmpty() ? 0 : Math.min(MAX_LAYERS, (stack.getCount() + 7) / 8);
        state.positionSeed = entity.getBlockPos().asLong();
        state.fluid = entity.fluid();
        state.amount = entity.amount();
        // Clearing first means an emptied tub leaves no stale model behind, since the model is
        // refreshed only when there is something to draw.
        state.item.clear();
        if (state.layers > 0) itemModels.updateForTopItem(state.item, stack, ItemDisplayContext.NONE, entity.getLevel(), null, 0);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector queue, CameraRenderState camera) {
        // Seeded by the block position, so layer i gets the same yaw every frame and differs
        // between tubs. A new Random per call is needed to restart the sequence.
        Random random = new Random(state.positionSeed);
        for (int i = 0; i < state.layers; i++) {
            pose.pushPose();
            // Layers start just above the tub floor and rise 1/16 block each, so layer 7 sits at
            // 0.062 + 0.4375 ≈ 0.5.
            pose.translate(0.0, 0.062 + i * 0.0625, 0.0);
            pose.translate(0.5, 0.0, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(random.nextFloat() * 360.0F));
            pose.translate(-0.5, 0.0, -0.5);
            // The turn about X lays the item flat; the following translations re-centre it after
            // the turn, and the scale halves its size.
            pose.mulPose(Axis.XP.rotationDegrees(90.0F));
            pose.translate(0.5, -0.1875, 0.0);
            pose.translate(0.0, 0.5 + 0.1875, 0.0);
            pose.scale(0.5F, 0.5F, 0.5F);
            state.item.submit(pose, queue, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        // The fluid covers x/z 1/16..15/16 and rises from 1/16 to a full height of 1/16 + 1/2 =
        // 9/16 at CAPACITY.
        RusticTankSurfaceRenderer.surface(pose, queue, state.fluid, state.amount, RusticCrushingTubBlockEntity.CAPACITY, 0.0625F, 0.9375F, 0.0625F, 0.5F, state.lightCoords);
    }

    public static final class State extends BlockEntityRenderState {
        public final ItemStackRenderState item = new ItemStackRenderState();
        public int layers;
        public long positionSeed;
        public String fluid = "";
        public int amount;
    }
}
