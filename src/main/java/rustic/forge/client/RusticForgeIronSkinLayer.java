/*
 * Adds a metallic overlay pass to living-entity models whenever the entity has the iron skin or
 * fullmetal status effect. It reuses the parent renderer's model and pose, drawing it again with a
 * metal texture whose opacity rises with the effect's amplifier. Invisible entities and entity
 * types in the config's blacklist are skipped.
 */
package rustic.forge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import rustic.forge.config.RusticForgeConfig;
import rustic.forge.registry.RusticForgeStatusEffects;

public final class RusticForgeIronSkinLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private static final ResourceLocation METAL_TEXTURE = new ResourceLocation("rustic", "textures/entity/layer/fullmetal_64_64.png");

    public RusticForgeIronSkinLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.m_20145_()) {
            return;
        }
        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        // Compares the full registry id, such as minecraft:zombie, against each blacklist entry
        // while ignoring case; the list is streamed on every render.
        if (entityId != null && RusticForgeConfig.get().ironSkinRendererBlacklist.stream().anyMatch(entry -> entityId.toString().equalsIgnoreCase(entry))) {
            return;
        }
        MobEffectInstance ironSkin = entity.m_21124_(RusticForgeStatusEffects.IRON_SKIN.get());
        boolean fullmetal = entity.m_21023_(RusticForgeStatusEffects.FULLMETAL.get());
        // Either effect is enough; when only fullmetal is present ironSkin can be null, which the
        // ternary below never dereferences.
        if (ironSkin == null && !fullmetal) {
            return;
        }

        // Fullmetal always wins at 0.92; otherwise amplifier 0 gives 0.875, 1 gives 0.89, 2 gives
        // 0.91 and anything higher gives 0.92.
        float scale = fullmetal
                ? 0.92F
                : switch (ironSkin.m_19564_()) {
                    case 0 -> 0.875F;
                    case 1 -> 0.89F;
                    case 2 -> 0.91F;
                    default -> 0.92F;
                };
        // The value only sets the overlay's opacity; no geometric scaling is applied.
        float alpha = scale;
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(METAL_TEXTURE));
        // Redraws the parent model with a full white tint so the metal texture keeps its own
        // colours, blended at that alpha.
        m_117386_().m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
    }
}
