// Stand-in for the game's Consumable: how long an item takes to consume and how it is shown meanwhile.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemUseAnimation;

public record Consumable(float consumeSeconds, ItemUseAnimation animation) {
    public static final class Builder {
        private final float consumeSeconds;
        private final ItemUseAnimation animation;

        Builder(float consumeSeconds, ItemUseAnimation animation) {
            this.consumeSeconds = consumeSeconds;
            this.animation = animation;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, animation);
        }
    }
}
