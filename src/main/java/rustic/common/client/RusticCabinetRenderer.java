/*
 * Draws the animated door and handle of a rustic cabinet block; the cabinet body itself is not
 * drawn here. extractRenderState copies block-state flags, the wood tint and the interpolated door
 * angle into a CabinetState, and submit reads only that state. It picks one of four prebuilt part
 * sets and positions it in block space. It then swings the door about its hinge line. The four
 * part sets are baked once per renderer instance, and cover the single/double and left/right
 * cases.
 */
package rustic.common.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import rustic.common.game.RusticCabinetBlock;
import rustic.common.game.RusticCabinetBlockEntity;

public final class RusticCabinetRenderer
        implements BlockEntityRenderer<RusticCabinetBlockEntity, RusticCabinetRenderer.CabinetState> {

    private static final Identifier SINGLE = Identifier.fromNamespaceAndPath("rustic", "textures/models/cabinet.png");
    private static final Identifier DOUBLE = Identifier.fromNamespaceAndPath("rustic", "textures/models/cabinet_double.png");

    /**
     * The four variants are fixed, so each is built once in the constructor rather than every
     * frame; submit only chooses among them.
     */
    private final Parts singleLeft = makeParts(false, false);
    private final Parts singleRight = makeParts(false, true);
    private final Parts doubleLeft = makeParts(true, false);
    private final Parts doubleRight = makeParts(true, true);

    @Override
    public CabinetState createRenderState() { return new CabinetState(); }

    @Override
    public void extractRenderState(RusticCabinetBlockEntity entity, CabinetState state, float partialTick,
                                   Vec3 cameraPosition, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, cameraPosition, crumblingOverlay);
        BlockState blockState = entity.getBlockState();
        // A block flagged TOP is hidden, which leaves a single door to be drawn from the lower
        // block of a two-block cabinet. A block entity whose block is no longer a cabinet is also
        // hidden, so the property reads below never run on a foreign block.
        state.visible = blockState.getBlock() instanceof RusticCabinetBlock && !blockState.getValue(RusticCabinetBlock.TOP);
        if (!state.visible) return;
        state.mirrored = blockState.getValue(RusticCabinetBlock.MIRROR);
        state.doubleCabinet = blockState.getValue(RusticCabinetBlock.BOTTOM);
        // The tint gets a forced 0xFF alpha byte, because the wood colour lookup is combined as a
        // bare RGB value and would otherwise render fully transparent.
        state.color = 0xFF000000 | RusticCabinetColors.color(entity.wood());
        // doorAngle is scaled so that 1 becomes π/2 radians, a quarter turn; for example 0.5 gives
        // about 0.785 rad. Mirrored doors swing the other way, so their hinge on the opposite side
        // still opens outward.
        state.angle = entity.doorAngle(partialTick) * (float) (Math.PI / 2.0) * (state.mirrored ? -1.0F : 1.0F);
        // Yaw in degrees that turns the model's south-facing layout toward the block's facing;
        // vertical facings fall to 0.
        state.rotation = switch (blockState.getValue(RusticCabinetBlock.FACING)) {
            case NORTH -> 180.0F; case SOUTH -> 0.0F; case EAST -> 270.0F; case WEST -> 90.0F;
            default -> 0.0F;
        };
    }

    @Override
    public void submit(CabinetState state, PoseStack pose, SubmitNodeCollector queue, CameraRenderState camera) {
        if (!state.visible) return;
        // A double door uses the tall mesh and the 128x128 texture; mirrored selects the
        // right-hinged mesh.
        Parts parts = state.doubleCabinet ? (state.mirrored ? doubleRight : doubleLeft) : (state.mirrored ? singleRight : singleLeft);
        pose.pushPose();
        // The translate and negative scale flip Y and Z into the upside-down model-part coordinate
        // system; the next three steps rotate about the block centre (0.5, 0.5, 0.5).
        pose.translate(0.0F, 1.0F, 1.0F);
        pose.scale(1.0F, -1.0F, -1.0F);
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(state.rotation));
        pose.translate(-0.5, -0.5, -0.5);
        pose.translate(0.5, -0.5, 0.5);

        // The hinge point equals the parts' PartPose offset divided by 16: x = ±7/16, y = 8/16 or
        // 16/16, z = -6.5/16. Translate, rotate, translate back, so the door pivots on its hinge
        // edge instead of the block origin.
        float hingeX = (state.mirrored ? 7.0F : -7.0F) / 16.0F;
        float hingeY = (state.doubleCabinet ? 8.0F : 16.0F) / 16.0F;
        float hingeZ = -6.5F / 16.0F;
        pose.translate(hingeX, hingeY, hingeZ);
        pose.mulPose(Axis.YP.rotation(state.angle));
        pose.translate(-hingeX, -hingeY, -hingeZ);

        RenderType layer = RenderTypes.entityCutout(state.doubleCabinet ? DOUBLE : SINGLE);
        queue.submitModelPart(parts.door, pose, layer, state.lightCoords, OverlayTexture.NO_OVERLAY, null, false, false, state.color, null, 0);
        queue.submitModelPart(parts.handle, pose, layer, state.lightCoords, OverlayTexture.NO_OVERLAY, null, false, false, state.color, null, 0);
        pose.popPose();
    }

    /**
     * The door box is 14x14x1 pixels, or 14x30x1 when doubled. Mirroring places the box at x
     * -14..0 instead of 0..14, so it extends the other way from the same hinge offset. The 1x2x1
     * handle sits on the far edge, at 12 or -13. Texture offsets differ per size because the two
     * textures have different layouts.
     */
    private static Parts makeParts(boolean doubled, boolean mirror) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        float x = mirror ? 7.0F : -7.0F;
        root.addOrReplaceChild("door", CubeListBuilder.create()
                        .texOffs(doubled ? 0 : 64, doubled ? 93 : 17).mirror()
                        .addBox(mirror ? -14.0F : 0.0F, doubled ? -15.0F : -7.0F, -0.5F, 14.0F, doubled ? 30.0F : 14.0F, 1.0F),
                PartPose.offset(x, doubled ? 8.0F : 16.0F, -6.5F));
        root.addOrReplaceChild("handle", CubeListBuilder.create()
                        .texOffs(doubled ? 0 : 94, doubled ? 124 : 17).mirror()
                        .addBox(mirror ? -13.0F : 12.0F, -1.0F, -1.5F, 1.0F, 2.0F, 1.0F),
                PartPose.offset(x, doubled ? 8.0F : 16.0F, -6.5F));
        // The texture is 128 wide, and 128 tall for the double layout or 64 tall otherwise; the
        // values must match the PNG sizes for the UVs to line up.
        ModelPart part = LayerDefinition.create(mesh, 128, doubled ? 128 : 64).bakeRoot();
        return new Parts(part.getChild("door"), part.getChild("handle"));
    }

    private record Parts(ModelPart door, ModelPart handle) {}

    public static final class CabinetState extends BlockEntityRenderState {
        public boolean visible;
        public boolean mirrored;
        public boolean doubleCabinet;
        public float angle;
        public float rotation;
        public int color;
    }
}
