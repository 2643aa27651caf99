/*
 * Client-only Forge event handlers for the mod. Right-clicking the book item opens the almanac
 * screen. Tooltips gain oil and cabinet-material lines. Crouch-scrolling cycles a held vase's
 * variant and sends it to the server. Attack presses under FIRE_POWER are forwarded to the server.
 * FULLMETAL cancels movement input and speed-based FOV changes, and draws a fading screen overlay.
 * Fog inside the mod's world fluids is tinted, and extra HUD rows are drawn for armor above 20 and
 * for toughness. The handlers share no mutable state, only the three texture locations.
 */
package rustic.forge.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import rustic.common.RusticFluidFog;
import rustic.common.RusticFluidSpec;
import rustic.forge.config.RusticForgeConfig;
import rustic.forge.registry.RusticForgeContent;
import rustic.forge.registry.RusticForgeFluids;
import rustic.forge.registry.RusticForgeNetwork;
import rustic.forge.registry.RusticForgeSpecialRecipes;
import rustic.forge.registry.RusticForgeStatusEffects;
import rustic.forge.registry.RusticForgeStorage;

@Mod.EventBusSubscriber(modid = "rustic", value = Dist.CLIENT)
public final class RusticForgeClientEvents {
    /**
     * Drawn as four quadrant quads, each of which maps the whole 16x16 texture.
     */
    private static final ResourceLocation FULLMETAL_OVERLAY = new ResourceLocation("rustic", "textures/misc/fullmetal_overlay.png");
    /**
     * The toughness rows sample v=0 of this sheet, while the armor rows sample v=9 of the vanilla
     * sheet.
     */
    private static final ResourceLocation RUSTIC_ICONS = new ResourceLocation("rustic", "textures/gui/icons.png");
    private static final ResourceLocation VANILLA_ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");

    private RusticForgeClientEvents() {
    }

    @SubscribeEvent
    public static void openAlmanac(PlayerInteractEvent.RightClickItem event) {
        // Server-side events and any other item fall through to normal item use.
        if (!event.getSide().isClient() || !event.getItemStack().m_150930_(RusticForgeContent.item("book"))) return;

        Minecraft minecraft = Minecraft.m_91087_();
        // Only the local player opens a screen; events for other entities on the client are
        // ignored.
        if (minecraft.f_91074_ == null || event.getEntity() != minecraft.f_91074_) return;

        minecraft.m_91152_(new RusticForgeAlmanacScreen());
        // Cancelling with SUCCESS marks the click as handled, so default item use does not run.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void itemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();
        // Null means the stack carries no oil, and then no oil lines are added.
        MobEffectInstance oil = RusticForgeSpecialRecipes.getVantaEffect(stack);
        if (oil != null) {
            tooltip.add(Component.m_237110_("tooltip.rustic.vanta_oil", oil.m_19557_()).m_130940_(ChatFormatting.DARK_PURPLE));
            MutableComponent effectLine = Component.m_237115_(oil.m_19576_());
            // For effects that fail this check, the line also shows the per-hit instance, whose
            // duration comes from nextVantaDuration applied to the oil's stored value.
            if (!oil.m_19544_().m_8093_()) {
                MobEffectInstance perHit = new MobEffectInstance(oil.m_19544_(), RusticForgeSpecialRecipes.nextVantaDuration(oil.m_19557_()), oil.m_19564_());
                effectLine = effectLine.m_130946_(" (").m_7220_(MobEffectUtil.m_267641_(perHit, 1.0F)).m_130946_(")");
            }
            // The line is blue when the effect's category check is true and red otherwise.
            tooltip.add(Component.m_237113_(" ").m_7220_(effectLine).m_130940_(oil.m_19544_().m_19486_() ? ChatFormatting.BLUE : ChatFormatting.RED));
            int uses = RusticForgeSpecialRecipes.remainingVantaUses(oil);
            // The singular key is used only for exactly 1 use; 0 and larger counts take the plural
            // key.
            tooltip.add(Component.m_237113_(" ").m_7220_(Component.m_237110_(uses == 1 ? "tooltip.rustic.vanta_oil_use" : "tooltip.rustic.vanta_oil_uses", uses)));
        }
        if (stack.m_150930_(RusticForgeContent.item("cabinet"))) {
            ItemStack material = RusticForgeStorage.materialFromCabinetStack(stack);
            // An empty material adds no line.
            if (!material.m_41619_()) tooltip.add(material.m_41786_().m_6881_().m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    @SubscribeEvent
    public static void mouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Acts only in-world with no screen open and while the player is crouching; a zero delta
        // is ignored.
        if (event.getScrollDelta() == 0.0 || minecraft.f_91074_ == null || minecraft.f_91080_ != null || !minecraft.f_91074_.m_6047_()) return;

        ItemStack held = minecraft.f_91074_.m_21205_();
        if (!held.m_150930_(RusticForgeContent.item("vase"))) return;

        // A positive delta steps +1 and a negative one steps -1; the zero case has already
        // returned.
        int next = RusticForgeStorage.VaseBlockItem.cycle(RusticForgeStorage.VaseBlockItem.variant(held), event.getScrollDelta() > 0.0 ? 1 : -1);
        // The variant is set locally for immediate feedback, and the message keeps the server's
        // copy of the stack in step.
        RusticForgeStorage.VaseBlockItem.setVariant(held, next);
        RusticForgeNetwork.CHANNEL.sendToServer(new RusticForgeNetwork.VaseVariantMessage(next));
        // Cancelling keeps the same scroll from also changing the hotbar slot.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void interactionKey(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Only attack presses while not holding shift and with FIRE_POWER active are forwarded.
        // The event is not cancelled, so the normal attack still happens.
        if (!event.isAttack() || player == null || player.m_6144_() || !player.m_21023_(RusticForgeStatusEffects.FIRE_POWER.get())) return;
        RusticForgeNetwork.CHANNEL.sendToServer(new RusticForgeNetwork.FirePowerAttackMessage());
    }

    @SubscribeEvent
    public static void movementInput(MovementInputUpdateEvent event) {
        if (!event.getEntity().m_21023_(RusticForgeStatusEffects.FULLMETAL.get())) return;
        // Clearing the flag and zeroing both impulses makes movement input have no effect while
        // FULLMETAL lasts.
        event.getInput().f_108572_ = false;
        event.getInput().f_108567_ = 0.0F;
        event.getInput().f_108566_ = 0.0F;
    }

    @SubscribeEvent
    public static void computeFov(ComputeFovModifierEvent event) {
        if (!event.getPlayer().m_21023_(RusticForgeStatusEffects.FULLMETAL.get())) return;

        // Ignore speed-based FOV changes, keeping only the bow zoom
        float fov = 1.0F;
        // Worked example: 10 ticks of bow use gives 0.5, squared to 0.25, so fov = 1 - 0.0375 =
        // 0.9625. At exactly 20 ticks use is 1, giving 0.85. Beyond 20 the value is capped at 1.
        if (event.getPlayer().m_6117_() && event.getPlayer().m_21211_().m_150930_(Items.f_42411_)) {
            float use = event.getPlayer().m_21252_() / 20.0F;
            if (use > 1.0F) use = 1.0F; else use *= use;
            fov *= 1.0F - use * 0.15F;
        }

        event.setNewFovModifier(fov);
    }

    @SubscribeEvent
    public static void renderGuiPre(RenderGuiEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        if (player == null || minecraft.f_91073_ == null) return;
        // The overlay is drawn only in first-person view.
        if (!minecraft.f_91066_.m_92176_().m_90612_()) return;

        renderFullmetalOverlay(event.getGuiGraphics(), event.getPartialTick(), minecraft, player);
    }

    private static void renderFullmetalOverlay(GuiGraphics graphics, float partialTick, Minecraft minecraft, LocalPlayer player) {
        // Spectators never see the overlay.
        if (player.m_5833_()) return;
        MobEffectInstance effect = player.m_21124_(RusticForgeStatusEffects.FULLMETAL.get());
        if (effect == null) return;

        float baseAlpha = 0.9625F;
        float durationFade = 1.0F;
        // Flicker and fade out during the last 100 ticks of the effect
        if (effect.m_19557_() < 100) {
            // Worked example: 50 ticks left with partialTick 0 gives duration 100 and fadeLimit 5.
            // The clamp term is 0.25 and the cosine of 4.5π is 0, so durationFade = sqrt(0.75) ≈
            // 0.866 and alpha ≈ 0.834.
            float duration = (effect.m_19557_() + partialTick) * 2.0F;
            float fadeLimit = 10.0F - duration / 20.0F;
            durationFade = 0.5F + Mth.m_14036_(duration / 400.0F, 0.0F, 0.4375F)
                    + Mth.m_14089_((200.0F - duration) * (float) Math.PI / 200.0F * 9.0F) * Mth.m_14036_(fadeLimit / 10.0F * 0.25F, 0.0625F, 0.25F);
            durationFade = (float) Math.sqrt(Math.max(0.0F, durationFade));
            // In the last 10 ticks (duration below 20), alpha ramps further down to zero.
            if (duration < 20.0F) durationFade *= (float) Math.sqrt(Math.max(0.0F, duration / 20.0F));
        }

        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        // An odd size gives the first half the extra pixel, so width 427 splits 214/213 and the
        // quadrants exactly cover the screen.
        int leftWidth = (width + 1) / 2;
        int rightWidth = width - leftWidth;
        int topHeight = (height + 1) / 2;
        int bottomHeight = height - topHeight;

        RenderSystem.enableBlend();
        // The colour channels blend by source colour over inverse source alpha, and destination
        // alpha is replaced by source alpha.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_COLOR, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        RenderSystem.disableDepthTest();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, baseAlpha * durationFade);

        graphics.m_280163_(FULLMETAL_OVERLAY, 0, 0, 0.0F, 0.0F, leftWidth, topHeight, 16, 16);
        graphics.m_280163_(FULLMETAL_OVERLAY, leftWidth, 0, 0.0F, 0.0F, rightWidth, topHeight, 16, 16);
        graphics.m_280163_(FULLMETAL_OVERLAY, 0, topHeight, 0.0F, 0.0F, leftWidth, bottomHeight, 16, 16);
        graphics.m_280163_(FULLMETAL_OVERLAY, leftWidth, topHeight, 0.0F, 0.0F, rightWidth, bottomHeight, 16, 16);

        // Resetting colour, depth and blend keeps later GUI drawing from inheriting the tint.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    @SubscribeEvent
    public static void rusticFluidFog(ViewportEvent.ComputeFogColor event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;

        Camera camera = event.getCamera();
        BlockPos eyePos = BlockPos.m_274446_(camera.m_90583_());
        FluidState fluid = minecraft.f_91073_.m_6425_(eyePos);
        // Returns when there is no fluid at the eye block or the camera is at or above the fluid
        // surface (block y plus fluid height).
        if (fluid.m_76178_() || camera.m_90583_().f_82480_ >= eyePos.m_123342_() + fluid.m_76155_(minecraft.f_91073_, eyePos)) return;

        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            // Only world fluids are matched, in their still or flowing form. Any other fluid
            // leaves the fog colour untouched.
            if (!spec.worldFluid()) continue;
            if (fluid.m_76152_() != RusticForgeFluids.still(spec) && fluid.m_76152_() != RusticForgeFluids.flowing(spec)) continue;

            int color = RusticFluidFog.color(spec);
            // The packed 0xRRGGBB value is unpacked into 0-1 floats; for example, 0x336699 becomes
            // 0.2, 0.4 and 0.6.
            event.setRed(((color >> 16) & 0xFF) / 255.0F);
            event.setGreen(((color >> 8) & 0xFF) / 255.0F);
            event.setBlue((color & 0xFF) / 255.0F);
            return;
        }
    }

    @SubscribeEvent
    public static void renderGuiPost(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91074_.m_5833_()) return;

        renderExtraArmor(minecraft, event.getGuiGraphics());
        renderToughness(minecraft, event.getGuiGraphics());
    }

    private static void renderExtraArmor(Minecraft minecraft, GuiGraphics graphics) {
        if (!RusticForgeConfig.get().extraArmorHud) return;

        int armor = minecraft.f_91074_.m_21230_();
        // Up to 20 points fit the vanilla bar, so only the excess is drawn here.
        if (armor <= 20) return;

        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        int remaining = armor - 20;
        // Worked example: armor 55 leaves 35, giving 2 rows of 20 and 15 points.
        int rows = Mth.m_14167_(remaining / 20.0F);
        // Rows overlap more tightly as their number grows
        int rowHeight = Math.min(Math.max(10 - (rows - 1), 3), 10);

        for (int row = 0; row < rows; row++) {
            int points = Math.min(20, remaining - row * 20);
            // Rows start just above the vanilla armor row (height - 49) and stack upward by
            // rowHeight each.
            int y = height - 39 - 10 - row * rowHeight;
            for (int icon = 0; icon < 10; icon++) {
                int threshold = icon * 2 + 1;
                // Each icon covers two points: full at u=34, half at u=25 and empty at u=16. With
                // 15 points, icon 7 (threshold 15) is half and icon 8 is empty.
                int u = points >= threshold + 1 ? 34 : points == threshold ? 25 : 16;
                graphics.m_280163_(VANILLA_ICONS, width / 2 - 91 + icon * 8, y, u, 9.0F, 9, 9, 256, 256);
            }
        }
    }

    private static void renderToughness(Minecraft minecraft, GuiGraphics graphics) {
        if (!RusticForgeConfig.get().armorToughnessHud) return;

        // Toughness is floored, so a value below 1 draws nothing.
        int toughness = Mth.m_14107_(minecraft.f_91074_.m_21133_(Attributes.f_22285_));
        if (toughness <= 0) return;

        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        int rows = Mth.m_14167_(toughness / 20.0F);
        // Subtracting 2 keeps one and two rows at full height 10. Compression starts at three rows
        // and bottoms out at 3 pixels.
        int rowHeight = Math.min(Math.max(10 - (rows - 2), 3), 10);

        for (int row = 0; row < rows; row++) {
            int points = Math.min(20, toughness - row * 20);
            int y = height - 39 - 10 - row * rowHeight;
            for (int icon = 0; icon < 10; icon++) {
                int threshold = icon * 2 + 1;
                int u = points >= threshold + 1 ? 34 : points == threshold ? 25 : 16;
                // Icons run right to left from the centre's right side, mirroring the armor bar.
                graphics.m_280163_(RUSTIC_ICONS, width / 2 + 82 - icon * 8, y, u, 0.0F, 9, 9, 256, 256);
            }
        }
    }
}
