// Stand-in for the game's Item: properties, default components and the use hooks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    public static final Map<net.minecraft.world.level.block.Block, Item> BY_BLOCK = new IdentityHashMap<>();
    private final Map<DataComponentType<?>, Object> components;
    private final Item craftingRemainder;

    public Item(Properties properties) {
        // No id is needed here; the game's Item constructor fails when setId was never called, and
        // the Items stub here never calls it.
        this.components = properties.components;
        this.craftingRemainder = properties.craftRemainder;
    }

    Map<DataComponentType<?>, Object> defaultComponents() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        Object max = components.get(DataComponents.MAX_STACK_SIZE);
        return max instanceof Integer value ? value : 64;
    }

    public Item getCraftingRemainder() {
        return craftingRemainder;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** A consumable item starts being eaten or drunk; other items do nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        net.minecraft.world.item.component.Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.startConsuming(player, stack, hand) : InteractionResult.PASS;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        net.minecraft.world.item.component.Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.onConsume(level, entity, stack) : stack;
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private Item craftRemainder;
        private ResourceKey<Item> id;

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties craftRemainder(Item item) {
            craftRemainder = item;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        /**
         * Does nothing here; in the game it makes the item's name key the block's description id
         * instead of an item key.
         */
        public Properties useBlockDescriptionPrefix() {
            return this;
        }

        public Properties food(net.minecraft.world.food.FoodProperties food) {
            return food(food, net.minecraft.world.item.component.Consumables.DEFAULT_FOOD);
        }

        public Properties food(net.minecraft.world.food.FoodProperties food, net.minecraft.world.item.component.Consumable consumable) {
            component(DataComponents.FOOD, food);
            return component(DataComponents.CONSUMABLE, consumable);
        }
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        net.minecraft.world.item.component.Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.consumeTicks() : 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        net.minecraft.world.item.component.Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.animation() : ItemUseAnimation.NONE;
    }

    /** The item's translated name, keyed by its registry id. */
    public net.minecraft.network.chat.Component getName(ItemStack stack) {
        var id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this);
        return net.minecraft.network.chat.Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, net.minecraft.world.item.component.TooltipDisplay display,
            java.util.function.Consumer<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
    }

    /** What a tooltip may look up while it is built. */
    public interface TooltipContext {
    }

    /** A stack of one of this item. */
    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }
}
