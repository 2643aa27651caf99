/*
 * A leaves block, extending class_2397, that keeps a fruit id string given at construction and
 * returns it unchanged from fruitId.
 */
package rustic.fabric.registry;

import net.minecraft.class_2397;
import net.minecraft.class_4970;

public final class RusticFruitLeavesBlock extends class_2397 {
  private final String fruitId;

  public RusticFruitLeavesBlock(class_4970.class_2251 settings, String fruitId) {
    super(settings);
    this.fruitId = fruitId;
  }

  public String fruitId() {
    return fruitId;
  }
}
