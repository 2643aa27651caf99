/*
 * Holds lazily bound suppliers for the two oiling recipe serializers. bind and bindVanta must run
 * before olive() or vanta(), because the matching accessor dereferences a null field until its
 * bind call runs.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.item.crafting.RecipeSerializer;

public final class RusticOilingContent {
    private static Supplier<RecipeSerializer<RusticOliveOilingRecipe>> olive;
    private static Supplier<RecipeSerializer<RusticVantaOilingRecipe>> vanta;

    private RusticOilingContent() {
    }

    public static void bind(Supplier<RecipeSerializer<RusticOliveOilingRecipe>> value) {
        olive = value;
    }

    public static void bindVanta(Supplier<RecipeSerializer<RusticVantaOilingRecipe>> value) {
        vanta = value;
    }

    public static RecipeSerializer<RusticVantaOilingRecipe> vanta() {
        return vanta.get();
    }

    public static RecipeSerializer<RusticOliveOilingRecipe> olive() {
        return olive.get();
    }
}
