/*
 * Registers the mod's special crafting recipes under the "rustic" namespace and then hands off to
 * RusticVantaOil for its own registration. Each serializer is built from the recipe's constructor
 * as a factory and stored in a static field. The fields stay null until register() has run, so it
 * must be called before any of them is read.
 */
package rustic.fabric.registry;

import net.minecraft.class_1865;
import net.minecraft.class_1866;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

final class RusticSpecialRecipes {
    static class_1865<RusticOliveOilingRecipe> OLIVE_OILING;
    static class_1865<RusticVantaOilingRecipe> VANTA_OILING;
    static class_1865<RusticCabinetRecipe> CABINET;

    private RusticSpecialRecipes() {
    }

    /**
     * Registering the same id twice would fail in the registry, so this is expected to run once.
     */
    static void register() {
        OLIVE_OILING = class_2378.method_10230(class_7923.field_41189, id("olive_oiling"), new class_1866<RusticOliveOilingRecipe>(RusticOliveOilingRecipe::new));
        VANTA_OILING = class_2378.method_10230(class_7923.field_41189, id("vanta_oiling"), new class_1866<RusticVantaOilingRecipe>(RusticVantaOilingRecipe::new));
        CABINET = class_2378.method_10230(class_7923.field_41189, id("cabinet"), new class_1866<RusticCabinetRecipe>(RusticCabinetRecipe::new));
        RusticVantaOil.register();
    }

    private static class_2960 id(String path) {
        return new class_2960("rustic", (String)path);
    }
}
