// Stand-in for the game's PotionItem: the drinkable potion item kind.
package net.minecraft.world.item;

public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }
}
