/*
 * Draws a translucent metal texture over a living entity's model when it has the Iron Skin or
 * Fullmetal effect. Entities are skipped when the method_5767 check is true or when their type id
 * is in the config blacklist. Opacity rises with the Iron Skin level, and Fullmetal always uses
 * the highest value.
 */
package rustic.fabric.client;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_583;
import net.minecraft.class_7923;

import rustic.fabric.config.RusticFabricConfig;
import rustic.fabric.registry.RusticStatusEffects;

/**
 * Renders the fullmetal armor overlay texture onto any mob that has the Iron Skin or
 * Fullmetal status effect.
 */
public final class RusticIronSkinFeatureRenderer<T extends class_1309, M extends class_583<T>>
        extends class_3887<T, M> {

    private static final class_2960 METAL_TEXTURE = new class_2960("rustic", "textures/entity/layer/fullmetal_64_64.png");

    public RusticIronSkinFeatureRenderer(class_3883<T, M> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertices, int light, T entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        if (entity.method_5767()) return;
        String entityId = class_7923.field_41177.method_10221(entity.method_5864()).toString();
        // The blacklist match ignores case, so entries need not match the registry id's casing.
        if (RusticFabricConfig.get().ironSkinRendererBlacklist.stream().anyMatch(entityId::equalsIgnoreCase)) return;

        class_1293 ironSkin = entity.method_6112(RusticStatusEffects.IRON_SKIN);
        boolean fullmetal = entity.method_6059(RusticStatusEffects.FULLMETAL);
        if (ironSkin == null && !fullmetal) return;

        // Fullmetal wins when both effects are present. The switch runs only when fullmetal is
        // false, and the earlier return means ironSkin is then non-null. For example, level 1
        // gives 0.89, and level 3 or above gives 0.92.
        float alpha = fullmetal ? 0.92f : switch (ironSkin.method_5578()) {
            case 0 -> 0.875f;
            case 1 -> 0.89f;
            case 2 -> 0.91f;
            default -> 0.92f;
        };

        class_4588 consumer = vertices.getBuffer(class_1921.method_23580(METAL_TEXTURE));
        // The parent's model is redrawn with the metal layer, a white tint, the computed alpha and
        // the default overlay constant.
        method_17165().method_2828(matrices, consumer, light, class_4608.field_21444, 1f, 1f, 1f, alpha);
    }
}
