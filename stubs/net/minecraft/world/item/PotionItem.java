// Stand-in for the game's PotionItem: a drinkable bottle carrying potion contents.
package net.minecraft.world.item;

/**
 * Unlike the game's, water used on dirt makes no mud here.
 */
public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }
}
