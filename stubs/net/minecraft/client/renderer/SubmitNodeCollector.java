// Stand-in for the game's SubmitNodeCollector: nothing is drawn; model parts, models, items and custom geometry are recorded in submitted with the pose they were given.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.ItemStack;

/**
 * Records each submission with a copy of the pose matrix instead of queueing it for drawing as the
 * game does; overlay, sprite, foil, crumbling and outline colour are dropped.
 */
public class SubmitNodeCollector {
    /** Something submitted, with a copy of the pose it was submitted at. */
    public sealed interface Submitted permits ModelPartSubmit, ModelSubmit, ItemSubmit, GeometrySubmit {
        Matrix4f pose();
    }

    public record ModelPartSubmit(ModelPart part, Matrix4f pose, RenderType renderType, int light, int color) implements Submitted {
    }

    public record ModelSubmit(Model<?> model, Object state, Matrix4f pose, RenderType renderType, int light, int color) implements Submitted {
    }

    public record ItemSubmit(ItemStack stack, Matrix4f pose, int light) implements Submitted {
    }

    public record GeometrySubmit(Matrix4f pose, RenderType renderType, List<Vertex> vertices) implements Submitted {
    }

    /** A vertex as it was given, its position already through the pose. */
    public record Vertex(float x, float y, float z, int red, int green, int blue, int alpha, float u, float v, int light) {
    }

    public final List<Submitted> submitted = new ArrayList<>();

    public void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int light, int overlay,
            @Nullable TextureAtlasSprite sprite, boolean sheeted, boolean hasFoil, int color,
            @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling, int outlineColor) {
        submitted.add(new ModelPartSubmit(part, new Matrix4f(pose.last().pose()), renderType, light, color));
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType, int light, int overlay,
            int color, @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        submitted.add(new ModelSubmit(model, state, new Matrix4f(pose.last().pose()), renderType, light, color));
    }

    /** The item models of a stack, as an item render state submits them. */
    public void submitItem(PoseStack pose, ItemStack stack, int light) {
        submitted.add(new ItemSubmit(stack, new Matrix4f(pose.last().pose()), light));
    }

    /** The renderer writes its vertices at once. */
    public void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer) {
        Recorder recorder = new Recorder();
        renderer.render(pose.last(), recorder);
        recorder.finish();
        submitted.add(new GeometrySubmit(new Matrix4f(pose.last().pose()), renderType, List.copyOf(recorder.vertices)));
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }

    /**
     * Ignores overlay and normal, which the game's vertex consumers write into each vertex.
     */
    private static final class Recorder implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();
        private float x, y, z, u, v;
        private int red = 255, green = 255, blue = 255, alpha = 255, light;
        private boolean started;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            finish();
            this.x = x;
            this.y = y;
            this.z = z;
            started = true;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            this.light = light;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }

        void finish() {
            if (started)
                vertices.add(new Vertex(x, y, z, red, green, blue, alpha, u, v, light));
            started = false;
        }
    }
}
