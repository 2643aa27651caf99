package rustic.common.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;

import rustic.common.game.RusticEffects;

/**
 * Full-screen metal overlay on the HUD while the local player has Fullmetal, in first person only.
 */
public final class RusticFullmetalOverlay {
    private static final Identifier FULLMETAL_OVERLAY = Identifier.fromNamespaceAndPath("rustic", "textures/misc/fullmetal_overlay.png");

    private RusticFullmetalOverlay() {
    }

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null) return;
        if (!minecraft.options.getCameraType().isFirstPerson() || player.isSpectator()) return;
        MobEffectInstance effect = player.getEffect(RusticEffects.fullmetal());
        // The overlay vanishes the moment the effect is removed.
        if (effect == null) return;

        // Before the last 100 ticks the overlay is drawn at this fixed alpha, with durationFade
        // left at 1.
        float baseAlpha = 0.9625F;
        float durationFade = 1.0F;
        // Flicker and fade out during the last 100 ticks of the effect.
        if (effect.getDuration() < 100) {
            // Worked numbers: duration counts double ticks, so 99 ticks left gives about 198 and
            // 10 ticks gives about 20. The flicker amplitude shrinks from 0.25 near expiry to a
            // floor of 0.0625, and the base rises toward 0.9375.
            float partialTick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
            // The partial tick makes the flicker move smoothly between game ticks.
            float duration = (effect.getDuration() + partialTick) * 2.0F;
            // This goes from 10 at duration 0 down to 0 at duration 200. For example, duration 100
            // gives 5, so the amplitude is 5/10*0.25 = 0.125.
            float fadeLimit = 10.0F - duration / 20.0F;
            // As duration runs from 200 down to 0, the cosine argument sweeps 0 to 9π, giving four
            // and a half flicker cycles.
            durationFade = 0.5F + Mth.clamp(duration / 400.0F, 0.0F, 0.4375F)
                    + Mth.cos((200.0F - duration) * (float) Math.PI / 200.0F * 9.0F) * Mth.clamp(fadeLimit / 10.0F * 0.25F, 0.0625F, 0.25F);
            // A negative sum is clamped to zero before the square root so the result is never NaN.
            durationFade = (float) Math.sqrt(Math.max(0.0F, durationFade));
            // In the last 10 ticks the overlay also fades linearly in the doubled scale, reaching
            // zero alpha as the effect ends.
            if (duration < 20.0F) durationFade *= (float) Math.sqrt(Math.max(0.0F, duration / 20.0F));
        }

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        // The screen is split into four quads whose sizes sum exactly to the width and height, so
        // odd sizes stay covered; for example, a width of 427 gives 214 plus 213.
        int leftWidth = (width + 1) / 2;
        int rightWidth = width - leftWidth;
        int topHeight = (height + 1) / 2;
        int bottomHeight = height - topHeight;

        // The fade is carried by the alpha of a white tint, which leaves the texture's colours as
        // they are; no global blend or colour state is touched, so later HUD layers are unaffected.
        int color = ARGB.white(baseAlpha * durationFade);
        graphics.blit(RenderPipelines.GUI_TEXTURED, FULLMETAL_OVERLAY, 0, 0, 0.0F, 0.0F, leftWidth, topHeight, 16, 16, color);
        graphics.blit(RenderPipelines.GUI_TEXTURED, FULLMETAL_OVERLAY, leftWidth, 0, 0.0F, 0.0F, rightWidth, topHeight, 16, 16, color);
        graphics.blit(RenderPipelines.GUI_TEXTURED, FULLMETAL_OVERLAY, 0, topHeight, 0.0F, 0.0F, leftWidth, bottomHeight, 16, 16, color);
        graphics.blit(RenderPipelines.GUI_TEXTURED, FULLMETAL_OVERLAY, leftWidth, topHeight, 0.0F, 0.0F, rightWidth, bottomHeight, 16, 16, color);
    }
}
