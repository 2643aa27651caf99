/*
 * A fixed-capacity tank holding at most one fluid id with an amount and an optional quality.
 * Filling accepts only fluid ids that RusticFluidSpec knows, and only when the tank is empty or
 * holds the same fluid. Partial fills and drains are allowed. Draining to zero resets the fluid
 * and quality. write and read carry the state through NBT, and read clamps or discards any values
 * it cannot use.
 */
package rustic.fabric.registry;

import net.minecraft.class_2487;

import rustic.common.RusticFluidSpec;

/** A finite single-fluid container. */
public final class RusticFluidTank {
  private final int capacity;
  /**
   * Stays "" while the tank is empty; fill sets it when the first units go in.
   */
  private String fluid = "";
  private int amount;
  /**
   * -1 means no quality is known; fill and read keep any stored value within 0..1.
   */
  private float quality = -1F;

  public RusticFluidTank(int capacity) {
    if (capacity <= 0) throw new IllegalArgumentException("capacity must be positive");
    this.capacity = capacity;
  }

  public int capacity() { return capacity; }
  public int amount() { return amount; }
  public String fluid() { return fluid; }
  public float quality() { return quality; }
  public int space() { return capacity - amount; }
  public boolean isEmpty() { return amount == 0; }

  public boolean contains(String id) { return !isEmpty() && fluid.equals(id); }

  public boolean canFill(String id) {
    // Any known id can enter an empty tank; a tank with fluid in it only takes the same id.
    return RusticFluidSpec.isKnown(id) && (isEmpty() || fluid.equals(id));
  }

  public boolean canFill(String id, int requested) {
    // Unlike fill, which takes part of a request, this needs all of it to fit: a 1000 request with
    // 600 space left is refused.
    return requested >= 0 && canFill(id) && space() >= requested;
  }

  public int fill(String id, int requested) { return fill(id, requested, -1F); }

  /**
   * Returns the amount taken, capped by the free space. Quality is averaged by volume: 500 units
   * at 0.8 plus 500 at 0.4 gives (0.8*500 + 0.4*500)/1000 = 0.6. Fluid without a quality leaves
   * the tank's quality as it was, and fluid with one replaces a tank quality of -1.
   */
  public int fill(String id, int requested, float incomingQuality) {
    if (requested <= 0 || !canFill(id)) return 0;
    int accepted = Math.min(requested, space());
    if (accepted <= 0) return 0;
    // An empty tank takes the incoming fluid's quality as it comes, -1 included.
    if (amount == 0) {
      fluid = id;
      quality = incomingQuality;
    } else if (incomingQuality >= 0F && quality >= 0F) {
      quality = (quality * amount + incomingQuality * accepted) / (amount + accepted);
    } else if (incomingQuality >= 0F) {
      quality = incomingQuality;
    }
    amount += accepted;
    return accepted;
  }

  public int drain(int requested) {
    if (requested <= 0) return 0;
    int drained = Math.min(requested, amount);
    amount -= drained;
    // Emptying the tank clears the fluid and quality, so the next fill may use a different fluid.
    if (amount == 0) {
      fluid = "";
      quality = -1F;
    }
    return drained;
  }

  /**
   * Drains nothing unless the tank holds that exact id.
   */
  public int drain(String id, int requested) { return contains(id) ? drain(requested) : 0; }

  public void clear() {
    amount = 0;
    fluid = "";
    quality = -1F;
  }

  public void write(class_2487 nbt) {
    nbt.method_10582("Fluid", fluid);
    nbt.method_10569("Amount", amount);
    // A -1 quality is left out, and read turns a missing key back into -1.
    if (quality >= 0F) nbt.method_10548("Quality", quality);
  }

  public void read(class_2487 nbt) {
    String loaded = nbt.method_10558("Fluid");
    // A stored amount is clamped to 0..capacity, so a bigger saved tank loses the excess when
    // loaded into a smaller one.
    int loadedAmount = Math.max(0, Math.min(capacity, nbt.method_10550("Amount")));
    // A zero amount or an id RusticFluidSpec does not know clears the tank instead of loading it.
    if (loadedAmount == 0 || !RusticFluidSpec.isKnown(loaded)) {
      clear();
    } else {
      fluid = loaded;
      amount = loadedAmount;
      quality = nbt.method_10545("Quality") ? Math.max(0F, Math.min(1F, nbt.method_10583("Quality"))) : -1F;
    }
  }
}
