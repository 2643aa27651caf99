/*
 * Builds one item from a content spec. The item's registry key is attached first, and a food
 * component is added for FOOD specs using the spec's nutrition, saturation and always-edible flag.
 * The item class then comes from the first id rule that matches, so the order of checks matters: a
 * spec with a base block becomes a stake crop seed even if its id is also tested further down. A
 * spec that fails the porting check throws IllegalArgumentException.
 */
package rustic.common.game;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

import rustic.common.ContentSpec;
import rustic.common.RusticPortingScope;

public final class RusticBasicItems {
    private RusticBasicItems() {}

    public static Item create(ContentSpec spec) {
        if (!RusticPortingScope.readyItem(spec)) throw new IllegalArgumentException("Unported item: " + spec.id());
        Item.Properties properties = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rustic", spec.id())));
        if (spec.kind() == ContentSpec.Kind.FOOD) {
            FoodProperties.Builder food = new FoodProperties.Builder().nutrition(spec.nutrition()).saturationModifier(spec.saturation());
            if (spec.alwaysEdible()) food.alwaysEdible();
            properties.food(food.build());
        }
        if (spec.id().equals("book")) return new RusticAlmanacItem(properties.stacksTo(1));
        if (spec.id().equals("elixir")) return new RusticElixirItem(properties);
        if (spec.id().startsWith("fluid_bucket_")) return new Item(properties.stacksTo(1));
        // The prefix is cut off, so an id of fluid_bottle_x passes just x to the beverage item.
        if (spec.id().startsWith("fluid_bottle_")) return new RusticBeverageItem(spec.id().substring("fluid_bottle_".length()), properties);
        // Items with a base block are seeds planted on crop stakes
        if (spec.baseBlockId() != null) return new RusticStakeCropSeedItem(() -> RusticStakeContent.block(spec.baseBlockId()), properties);
        if (spec.id().equals("chili_pepper")) return new RusticChiliPepperItem(properties);
        if (spec.id().equals("tomato")) return new RusticTomatoItem(properties);
        if (spec.id().equals("ghost_pepper")) return new RusticGhostPepperItem(properties);
        return new Item(properties);
    }
}
