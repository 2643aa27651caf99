/*
 * Soil block that deals ordinary fall damage to entities landing on it and reports that any plant
 * is supported at any position.
 */
package rustic.fabric.registry;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

public final class RusticFertileSoilBlock extends class_2248 {
    public RusticFertileSoilBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9554(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, float fallDistance) {
        // Full fall damage, with multiplier 1 and the standard fall damage source.
        entity.method_5747(fallDistance, 1.0F, world.method_48963().method_48827());
    }

    /**
     * Ignores both arguments and always returns true.
     */
    public boolean supportsPlant(class_4538 world, class_2338 pos) {
        return true;
    }
}
