/*
 * Matches a 3x3 crafting grid laid out as a cabinet and yields the rustic cabinet item for the
 * planks used. assemble reruns matches before reading the wood from the top-left slot, so both
 * rely on the same slots holding one plank type. The codecs carry no data, because every instance
 * is alike.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class RusticCabinetRecipe extends CustomRecipe {
    public static final MapCodec<RusticCabinetRecipe> MAP_CODEC = MapCodec.unit(new RusticCabinetRecipe());
    public static final StreamCodec<RegistryFriendlyByteBuf, RusticCabinetRecipe> STREAM_CODEC =
            StreamCodec.of((buf, recipe) -> {}, buf -> new RusticCabinetRecipe());
    public static final RecipeSerializer<RusticCabinetRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Smaller grids never match, because the shape uses all nine slots.
        if (input.width() != 3 || input.height() != 3) return false;
        String wood = null;
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                // Slots run row by row: slot 4 is the centre and must be empty, slots 3 and 5 are
                // the middle-row sides, and the other six must all be the same plank item.
                ItemStack stack = input.getItem(x + y * 3);
                if (y == 1 && x == 1) {
                    if (!stack.isEmpty()) return false;
                } else if (y == 1 && (x == 0 || x == 2)) {
                    // The middle-row sides (plank and trapdoor) are checked after the loop.
                } else {
                    if (!stack.is(ItemTags.PLANKS)) return false;
                    String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                    // The first plank seen sets wood; any other plank id rejects the grid, for
                    // example oak beside spruce.
                    if (wood == null) wood = id;
                    else if (!wood.equals(id)) return false;
                }
            }
        }
        ItemStack left = input.getItem(3);
        ItemStack right = input.getItem(5);
        // One side must be a wooden trapdoor of any kind, and the other a plank matching the rest.
        // For example, oak planks in slot 3 with a spruce trapdoor in slot 5 match, but two
        // trapdoors do not.
        if (left.is(ItemTags.PLANKS) && right.is(ItemTags.WOODEN_TRAPDOORS))
            return BuiltInRegistries.ITEM.getKey(left.getItem()).toString().equals(wood);
        if (right.is(ItemTags.PLANKS) && left.is(ItemTags.WOODEN_TRAPDOORS))
            return BuiltInRegistries.ITEM.getKey(right.getItem()).toString().equals(wood);
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // matches never reads level, so null is accepted here.
        if (!matches(input, null)) return ItemStack.EMPTY;
        String plankId = BuiltInRegistries.ITEM.getKey(input.getItem(0).getItem()).getPath();
        // Translate the plank id back to its wood name by dropping the "planks_" prefix
        // or the "_planks" suffix (e.g. "rusted_oak_planks" -> "rusted_oak").
        String wood = plankId.startsWith("planks_") ? plankId.substring("planks_".length())
                : plankId.endsWith("_planks") ? plankId.substring(0, plankId.length() - "_planks".length())
                : plankId;
        // Example: oak planks have the path "oak_planks", which gives wood "oak" and the item
        // rustic:cabinet_oak; the plank's namespace plays no part.
        return new ItemStack(BuiltInRegistries.ITEM.getValue(
                Identifier.fromNamespaceAndPath("rustic", "cabinet_" + wood)));
    }

    @Override
    public RecipeSerializer<RusticCabinetRecipe> getSerializer() { return SERIALIZER; }
}
