/*
 * Renders a flat, translucent, tinted quad as the liquid level of any block entity that is also a
 * Tank. As a renderer it is configured per block with a capacity, horizontal bounds and a vertical
 * range. extractRenderState copies the fluid name and amount, and submit forwards them with its
 * configuration. The static surface method carries the actual drawing, so the crushing tub and
 * evaporating basin renderers reuse it with their own dimensions.
 */
package rustic.common.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import rustic.common.game.RusticFluidTransfers;

public final class RusticTankSurfaceRenderer<T extends BlockEntity & RusticFluidTransfers.Tank>
        implements BlockEntityRenderer<T, RusticTankSurfaceRenderer.TankState> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("rustic", "textures/misc/fluid_surface.png");
    /**
     * min and max bound the square in both x and z; baseY is the empty level and height the rise
     * at full capacity, all in block units.
     */
    private final int capacity;
    private final float min;
    private final float max;
    private final float baseY;
    private final float height;

    public RusticTankSurfaceRenderer(int capacity, float min, float max, float baseY, float height) {
        this.capacity = capacity;
        this.min = min;
        this.max = max;
        this.baseY = baseY;
        this.height = height;
    }

    @Override
    public TankState createRenderState() { return new TankState(); }

    @Override
    public void extractRenderState(T entity, TankState state, float partialTick,
                                   Vec3 cameraPosition, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, cameraPosition, crumblingOverlay);
        state.fluid = entity.fluid();
        state.amount = entity.amount();
    }

    @Override
    public void submit(TankState state, PoseStack pose, SubmitNodeCollector queue, CameraRenderState camera) {
        surface(pose, queue, state.fluid, state.amount, capacity, min, max, baseY, height, state.lightCoords);
    }

    public static void surface(PoseStack pose, SubmitNodeCollector queue, String fluid, int amount, int capacity,
                               float min, float max, float baseY, float height, int light) {
        // Nothing is drawn for no fluid or a non-positive amount. Rejecting capacity 0 also
        // prevents a division by zero below.
        if (fluid == null || fluid.isEmpty() || amount <= 0 || capacity <= 0) return;
        // The fill ratio is clamped to 1 so overfilled tanks stop at the top. Example: 500 of 1000
        // with baseY 0.0625 and height 0.5 gives y = 0.3125.
        float y = baseY + height * Math.min(1.0F, (float) amount / capacity);
        int rgb = RusticFluidVisuals.color(fluid);
        // The packed 0xRRGGBB tint is split into 0–255 channels, because the vertex colour takes
        // separate components.
        int red = (rgb >>> 16) & 0xFF;
        int green = (rgb >>> 8) & 0xFF;
        int blue = rgb & 0xFF;
        queue.submitCustomGeometry(pose, RenderTypes.entityTranslucent(TEXTURE), (last, buffer) -> {
            // The four corners are emitted in one winding order so they form a single horizontal
            // quad. The UVs 0..1 stretch the surface texture once across it, whatever its size.
            vertex(buffer, last, min, y, min, 0.0F, 0.0F, red, green, blue, light);
            vertex(buffer, last, min, y, max, 0.0F, 1.0F, red, green, blue, light);
            vertex(buffer, last, max, y, max, 1.0F, 1.0F, red, green, blue, light);
            vertex(buffer, last, max, y, min, 1.0F, 0.0F, red, green, blue, light);
        });
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v,
                               int red, int green, int blue, int light) {
        // Alpha is fixed at 158 of 255, about 62% opaque, regardless of fluid. The normal points
        // straight up so lighting treats the quad as a top face.
        buffer.addVertex(pose.pose(), x, y, z)
                .setColor(red, green, blue, 158)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }

    public static final class TankState extends BlockEntityRenderState {
        public String fluid = "";
        public int amount;
    }
}
