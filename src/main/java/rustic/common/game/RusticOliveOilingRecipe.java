/*
 * Crafting recipe that combines exactly one olive oil bottle with one food item. It yields a
 * single copy of the food tagged RusticOiled in custom data and leaves a glass bottle in the oil's
 * slot. scan performs all validation and is shared by matches, assemble and getRemainingItems, so
 * all three agree on the same grid. The recipe carries no data, so both codecs just produce a new
 * instance.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import rustic.common.config.RusticSettings;

public final class RusticOliveOilingRecipe extends CustomRecipe {
    public static final MapCodec<RusticOliveOilingRecipe> MAP_CODEC = MapCodec.unit(new RusticOliveOilingRecipe());
    /**
     * The encoder writes nothing, and the decoder reads nothing.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RusticOliveOilingRecipe> STREAM_CODEC = StreamCodec.of((buf, recipe) -> {
    }, buf -> new RusticOliveOilingRecipe());
    public static final RecipeSerializer<RusticOliveOilingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private static Input scan(CraftingInput inv) {
        // Turning the setting off makes every grid fail to match.
        if (!RusticSettings.get().enableOliveOiling) {
            return null;
        }
        ItemStack food = ItemStack.EMPTY;
        int oil = -1;
        int total = 0;
        for (int i = 0; i < inv.size(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            total++;
            // Only the first oil bottle is taken as oil; a second one falls through to the food
            // check and is rejected there unless it counts as food.
            if (stack.is(RusticCrushingTubContent.item("fluid_bottle_olive_oil")) && oil < 0) {
                oil = i;
                continue;
            }
            // A non-food stack, or a second food, rejects the whole grid.
            if (!stack.has(DataComponents.FOOD) || !food.isEmpty()) {
                return null;
            }
            food = stack;
        }
        // Exactly two non-empty stacks are required, for example one oil bottle plus one bread
        // with every other slot empty.
        if (total != 2 || oil < 0 || food.isEmpty()) {
            return null;
        }
        CompoundTag tag = food.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Food already carrying the RusticOiled flag is refused, so an item cannot be oiled twice.
        if (tag.getBoolean("RusticOiled").orElse(false)) {
            return null;
        }
        String id = BuiltInRegistries.ITEM.getKey(food.getItem()).toString();
        boolean listed = RusticSettings.get().oliveOilFoodBlacklist.contains(id);
        // In blacklist mode (false), listed foods are rejected; in whitelist mode (true), unlisted
        // foods are rejected.
        if (RusticSettings.get().treatOliveOilBlacklistAsWhitelist != listed) {
            return null;
        }
        return new Input(food, oil);
    }

    @Override
    public boolean matches(CraftingInput inv, Level world) {
        return scan(inv) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput inv) {
        Input input = scan(inv);
        if (input == null) {
            return ItemStack.EMPTY;
        }
        // Always outputs one item, whatever the food stack's size, and keeps its existing
        // components.
        ItemStack out = input.food().copyWithCount(1);
        CustomData.update(DataComponents.CUSTOM_DATA, out, tag -> tag.putBoolean("RusticOiled", true));
        return out;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput inv) {
        // Every slot except the oil slot leaves nothing behind.
        NonNullList<ItemStack> result = NonNullList.withSize(inv.size(), ItemStack.EMPTY);
        Input input = scan(inv);
        if (input != null) {
            result.set(input.oilSlot(), new ItemStack(Items.GLASS_BOTTLE));
        }
        return result;
    }

    @Override
    public RecipeSerializer<RusticOliveOilingRecipe> getSerializer() {
        return SERIALIZER;
    }

    private record Input(ItemStack food, int oilSlot) {
    }
}
