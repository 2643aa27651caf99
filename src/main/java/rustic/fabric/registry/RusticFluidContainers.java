/*
 * Maps fluid-container item stacks to the fluid id, amount and empty container they stand for, and
 * builds filled stacks from a fluid id. Fluid ids also convert to and from small integer codes:
 * water is 1, each RusticFluidSpec is its ordinal plus 2, and 0 covers null, empty or unknown ids.
 * Quality lives in one float under QUALITY_NBT, where -1 means none, and every container type uses
 * that same key.
 */
package rustic.fabric.registry;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import rustic.common.RusticFluidSpec;

/** Fluid-container item translation.  Quality is retained in one NBT float shared by every
 * container type. */
public final class RusticFluidContainers {
  /**
   * A bottle and a bucket both count as 1000 units, so content() reports the same amount for
   * either.
   */
  public static final int BOTTLE = 1_000;
  public static final int BUCKET = 1_000;
  public static final String QUALITY_NBT = "RusticBrewQuality";

  private RusticFluidContainers() {}

  /**
   * The empty field is the item left once the container is emptied, such as the plain bucket item
   * for any bucket.
   */
  public record Content(String fluid, int amount, class_1792 empty) {}

  /**
   * Gives -1 when the stack has no NBT or lacks the key, so callers can tell a missing quality
   * from a stored 0.
   */
  public static float quality(class_1799 stack) {
    return !stack.method_7985() || !stack.method_7969().method_10545(QUALITY_NBT)
        ? -1F : stack.method_7969().method_10583(QUALITY_NBT);
  }

  public static void setQuality(class_1799 stack, float quality) {
    // A negative quality writes nothing, which keeps a stack with unknown quality unchanged; other
    // values are clamped, so 1.4 is stored as 1.0.
    if (quality >= 0F) stack.method_7948().method_10548(QUALITY_NBT, Math.max(0F, Math.min(1F, quality)));
  }

  /**
   * For example, a spec with ordinal 0 gets code 2, so codes 0 and 1 never clash with a spec.
   */
  public static int fluidCode(String fluid) {
    if (fluid == null || fluid.isEmpty()) return 0;
    if ("water".equals(fluid)) return 1;
    return RusticFluidSpec.byId(fluid).map(value -> value.ordinal() + 2).orElse(0);
  }

  /**
   * Reverses fluidCode: code 2 gives index 0 and the first spec's id, while code 0, negative codes
   * or codes past the last spec give "".
   */
  public static String fluidFromCode(int code) {
    if (code == 1) return "water";
    int index = code - 2;
    return index >= 0 && index < RusticFluidSpec.values().length ? RusticFluidSpec.values()[index].id() : "";
  }

  /**
   * The water item is tested first; then each spec's bottle and bucket, skipping any not present
   * in ITEMS. Returns null for a stack that is no known container.
   */
  public static Content content(class_1799 stack) {
    if (stack.method_31574(class_1802.field_8705)) return new Content("water", BUCKET, class_1802.field_8550);
    for (RusticFluidSpec fluid : RusticFluidSpec.values()) {
      class_1792 bottle = RusticFabricContent.ITEMS.get(fluid.bottleItemId());
      if (bottle != null && stack.method_31574(bottle)) return new Content(fluid.id(), BOTTLE, class_1802.field_8469);
      class_1792 bucket = RusticFabricContent.ITEMS.get(fluid.bucketItemId());
      if (bucket != null && stack.method_31574(bucket)) return new Content(fluid.id(), BUCKET, class_1802.field_8550);
    }
    return null;
  }

  /**
   * Gives the empty stack when fewer than 1000 units are available, or when the id is unknown or
   * its bucket item is not in ITEMS, because mapping a null item leaves the Optional empty.
   */
  public static class_1799 filledBucket(String fluid, int available) {
    if (available < BUCKET) return class_1799.field_8037;
    if ("water".equals(fluid)) return new class_1799(class_1802.field_8705);
    return RusticFluidSpec.byId(fluid).map(value -> RusticFabricContent.ITEMS.get(value.bucketItemId()))
        .map(class_1799::new).orElse(class_1799.field_8037);
  }

  /**
   * Water never fills a bottle here, so the empty stack comes back even when 1000 or more units
   * are available.
   */
  public static class_1799 filled(String fluid, int available) {
    if ("water".equals(fluid) || available < BOTTLE) return class_1799.field_8037;
    return RusticFluidSpec.byId(fluid).map(value -> RusticFabricContent.ITEMS.get(value.bottleItemId()))
        .map(class_1799::new).orElse(class_1799.field_8037);
  }
}
