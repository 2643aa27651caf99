/*
 * Client renderers for three machine block entities: the crushing tub and the evaporating basin
 * draw one item stack as stacked flat layers and then a fluid surface, while the liquid barrel
 * draws only the fluid surface. Each passes its tank's fluid and amount to
 * RusticForgeFluidSurfaceRenderer together with a constant capacity and four bounds given in
 * sixteenths of a block. renderLayers holds the item-layer placement that the first two share.
 */
package rustic.forge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import rustic.forge.registry.RusticForgeMachines;

public final class RusticForgeMachineRenderers {

    private RusticForgeMachineRenderers() {}

    public static final class CrushingTub implements BlockEntityRenderer<RusticForgeMachines.CrushingTubBlockEntity> {
        public CrushingTub(BlockEntityRendererProvider.Context context) {}

        @Override
        public void m_6922_(RusticForgeMachines.CrushingTubBlockEntity tub, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
            ItemStack input = tub.input();
            // One layer per started group of eight: an m_41613_ value of 20 gives ceil(2.5) = 3
            // layers, and exactly 8 gives 1.
            int layers = input.m_41619_() ? 0 : (int) Math.ceil(input.m_41613_() / 8.0);
            renderLayers(input, layers, tub.m_58899_().m_121878_(), tub.m_58904_(), poseStack, buffers, light, overlay);
            // m_109911_ is called on an immediate buffer source only when item layers were
            // actually drawn, and before the fluid call, so it falls between the two kinds of
            // geometry.
            if (buffers instanceof MultiBufferSource.BufferSource immediate && layers > 0) immediate.m_109911_();
            RusticForgeFluidSurfaceRenderer.render(poseStack, buffers, tub.tank().fluid(), tub.tank().amount(), 8000,
                    1.0F / 16.0F, 15.0F / 16.0F, 1.0F / 16.0F, 8.0F / 16.0F, light);
        }
    }

    public static final class EvaporatingBasin implements BlockEntityRenderer<RusticForgeMachines.EvaporatingBasinBlockEntity> {
        public EvaporatingBasin(BlockEntityRendererProvider.Context context) {}

        @Override
        public void m_6922_(RusticForgeMachines.EvaporatingBasinBlockEntity basin, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
            ItemStack output = basin.output();
            // The basin counts in groups of sixteen, so 20 gives ceil(1.25) = 2 layers and 16
            // gives 1.
            int layers = output.m_41619_() ? 0 : (int) Math.ceil(output.m_41613_() / 16.0);
            renderLayers(output, layers, basin.m_58899_().m_121878_(), basin.m_58904_(), poseStack, buffers, light, overlay);
            if (buffers instanceof MultiBufferSource.BufferSource immediate && layers > 0) immediate.m_109911_();
            RusticForgeFluidSurfaceRenderer.render(poseStack, buffers, basin.tank().fluid(), basin.tank().amount(), 6000,
                    3.0F / 16.0F, 13.0F / 16.0F, 1.0F / 16.0F, 3.0F / 16.0F, light);
        }
    }

    public static final class LiquidBarrel implements BlockEntityRenderer<RusticForgeMachines.LiquidBarrelBlockEntity> {
        public LiquidBarrel(BlockEntityRendererProvider.Context context) {}

        @Override
        public void m_6922_(RusticForgeMachines.LiquidBarrelBlockEntity barrel, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
            // The barrel has no item to show; only the tank is drawn, against a capacity of 16000.
            RusticForgeFluidSurfaceRenderer.render(poseStack, buffers, barrel.tank().fluid(), barrel.tank().amount(), 16000,
                    3.0F / 16.0F, 13.0F / 16.0F, 2.0F / 16.0F, 13.0F / 16.0F, light);
        }
    }

    /**
     * Draws layers copies of stack, each lying flat and turned by its own angle. The seed comes
     * from the block position and a fresh Random is built from it on every call, so layer i gets
     * the same angle every frame and the pile does not flicker. A layer count of zero or less, or
     * an m_41619_ stack, draws nothing.
     */
    private static void renderLayers(ItemStack stack, int layers, long seed, Level level, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        if (stack.m_41619_() || layers <= 0) return;
        Random random = new Random(seed);
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        for (int i = 0; i < layers; i++) {
            // Each pass opens with m_85836_ and closes with m_85849_, so one layer's transforms
            // never carry into the next.
            poseStack.m_85836_();
            // Each layer rises a sixteenth above the last from a base of 0.062, so layer 2 sits at
            // 0.062 + 0.125 = 0.187.
            poseStack.m_85837_(0.0, 0.062 + i * (1.0 / 16.0), 0.0);
            // The shift by half a block before the random rotation and back after it makes the
            // layer turn about the point (0.5, y, 0.5) rather than about the block's corner.
            poseStack.m_85837_(0.5, 0.0, 0.5);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(random.nextFloat() * 360.0F));
            poseStack.m_85837_(-0.5, 0.0, -0.5);
            // A constant 90 degree turn about f_252529_ follows the random one; the next two
            // shifts add up to 0.5 along x and 0.5 along y in that rotated frame, and the item is
            // then drawn at half size.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            poseStack.m_85837_(0.5, -0.1875, 0.0);
            poseStack.m_85837_(0.0, 0.6875, 0.0);
            poseStack.m_85841_(0.5F, 0.5F, 0.5F);
            itemRenderer.m_269128_(stack, ItemDisplayContext.NONE, light, overlay, poseStack, buffers, level, 0);
            poseStack.m_85849_();
        }
    }
}
