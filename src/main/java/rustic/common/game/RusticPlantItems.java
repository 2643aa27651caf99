/*
 * Builds the block item for a plant content spec, registered under the rustic namespace. The vase
 * gets its own item class, and three ids become edible with fixed nutrition and saturation.
 */
package rustic.common.game;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.level.block.Block;

import rustic.common.ContentSpec;

public final class RusticPlantItems {
    private RusticPlantItems() {
    }

    public static BlockItem createBlockItem(ContentSpec spec, Block block) {
        Item.Properties properties = new Item.Properties()
                .useBlockDescriptionPrefix()
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rustic", spec.id())));

        // The vase returns before the food switch, so it never gets food properties.
        if ("vase".equals(spec.id())) {
            return new RusticVaseItem(block, properties);
        }
        switch (spec.id()) {
            // Always edible, and eating it applies 400 ticks (20 seconds) of levitation with
            // probability 1.
            case "cloudsbluff" -> properties.food(new FoodProperties.Builder()
                    .nutrition(2)
                    .saturationModifier(0.2F)
                    .alwaysEdible()
                    .build(), Consumables.defaultFood()
                    .onConsume(new ApplyStatusEffectsConsumeEffect(new MobEffectInstance(MobEffects.LEVITATION, 400), 1F))
                    .build());
            case "marsh_mallow" -> properties.food(new FoodProperties.Builder()
                    .nutrition(3)
                    .saturationModifier(0.3F)
                    .build());
            case "ginseng", "core_root" -> properties.food(new FoodProperties.Builder()
                    .nutrition(2)
                    .saturationModifier(0.3F)
                    .build());
            // All other ids stay plain, non-food block items.
            default -> {
            }
        }
        return new BlockItem(block, properties);
    }
}
