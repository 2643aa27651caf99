/*
 * Overlays a translucent metal texture on living entities that have the fullmetal effect. capture
 * or captureFromEntity must run for a render state before submit. It records an ARGB colour in a
 * static map keyed by that state, and removes the entry when the effect is absent. submit looks
 * the colour up, skips invisible and blacklisted entity types, and redraws the parent model with
 * the metal texture.
 */
package rustic.common.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import rustic.common.config.RusticSettings;
import rustic.common.game.RusticEffects;

public final class RusticMetallicBodyLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends RenderLayer<S, M> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "rustic", "textures/entity/layer/fullmetal_64_64.png");
    /**
     * Keys are held weakly, so entries for discarded render states can be collected without
     * explicit removal. The synchronized wrapper guards the map because it is static and is
     * written by capture and read by submit.
     */
    private static final Map<LivingEntityRenderState, Integer> METAL_COLORS = Collections.synchronizedMap(new WeakHashMap<>());

    public RusticMetallicBodyLayer(RenderLayerParent<S, M> parent) {
        super(parent);
    }

    public static void captureFromEntity(LivingEntity entity, LivingEntityRenderState state) {
        capture(state,
                entity.getEffect(RusticEffects.ironSkin()),
                entity.getEffect(RusticEffects.fullmetal()));
    }

    public static void capture(
            LivingEntityRenderState state,
            MobEffectInstance ironSkin,
            MobEffectInstance fullmetal) {
        // Removing rather than ignoring is required, because render states may be reused and would
        // otherwise keep a stale colour.
        if (fullmetal == null) {
            METAL_COLORS.remove(state);
            return;
        }
        // Fade out over the last second of the effect.
        float opacity = 0.72F;
        if (fullmetal.getDuration() < 20) {
            // Remaining ticks below 20 scale the 0.72 base linearly; with 10 ticks left the
            // opacity is 0.36.
            opacity *= Math.max(0.0F, fullmetal.getDuration() / 20.0F);
        }
        // The alpha goes in the top byte and the RGB stays white, so the texture is not tinted.
        // Example: 0.36 × 255 = 91.8, which rounds to 92, giving 0x5CFFFFFF; at full strength the
        // alpha is 184.
        int color = Math.round(opacity * 255.0F) << 24 | 0x00FFFFFF;
        METAL_COLORS.put(state, color);
    }

    @Override
    public void submit(
            PoseStack pose,
            SubmitNodeCollector collector,
            int light,
            S state,
            float yRot,
            float xRot) {
        if (state.isInvisible || state.entityType == null) {
            return;
        }
        // The registry key is formatted as namespace:path, which is the form blacklist entries are
        // compared against.
        String entityId = BuiltInRegistries.ENTITY_TYPE.getKey(state.entityType).toString();
        // Entity types on the iron skin blacklist (by default slime and shulker) are skipped
        // outright; entries match the full id, ignoring case.
        if (RusticSettings.get().ironSkinRendererBlacklist.stream().anyMatch(entityId::equalsIgnoreCase)) {
            return;
        }
        Integer color = METAL_COLORS.get(state);
        // The unsigned shift extracts the alpha. A zero alpha, reached when the duration hits 0,
        // is skipped so no invisible draw is queued.
        if (color == null || color >>> 24 == 0) {
            return;
        }
        collector.submitModel(
                getParentModel(),
                state,
                pose,
                RenderTypes.entityTranslucent(TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                color,
                null);
    }
}
