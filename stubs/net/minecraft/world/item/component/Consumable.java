// Stand-in for the game's Consumable component: how long an item takes to eat or drink, and what finishing it does.
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation,
        java.util.List<net.minecraft.world.item.consume_effects.ConsumeEffect> onConsumeEffects) {
    public static Builder builder() {
        return new Builder();
    }

    public int consumeTicks() {
        return (int) (consumeSeconds * 20.0F);
    }

    /** Food is eaten only when the player may eat it. */
    public boolean canConsume(LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food == null || !(entity instanceof Player player) || player.canEat(food.canAlwaysEat());
    }

    public InteractionResult startConsuming(LivingEntity entity, ItemStack stack, InteractionHand hand) {
        if (!canConsume(entity, stack))
            return InteractionResult.FAIL;
        // Starts using even when consumeTicks is 0; the game finishes such an item at once
        // instead.
        entity.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /** Feeds the eater when the item is food, then uses up one item. */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null)
            food.onConsume(level, entity, stack, this);
        // Effects apply on every call here, client or server; the game applies them only on the
        // server and also plays sounds and particles.
        onConsumeEffects.forEach(effect -> effect.apply(level, stack, entity));
        stack.consume(1, entity);
        return stack;
    }

    public static class Builder {
        private float consumeSeconds = 1.6F;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        private final java.util.List<net.minecraft.world.item.consume_effects.ConsumeEffect> effects = new java.util.ArrayList<>();

        public Builder consumeSeconds(float seconds) {
            consumeSeconds = seconds;
            return this;
        }

        public Builder animation(ItemUseAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder onConsume(net.minecraft.world.item.consume_effects.ConsumeEffect effect) {
            effects.add(effect);
            return this;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, animation, java.util.List.copyOf(effects));
        }
    }
}
