/*
 * Holds a single tag key, rustic:world_fluids, built in the fluid registry's tag namespace for
 * lookups elsewhere.
 */
package rustic.fabric.registry;

import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/** Fluid tag {@code rustic:world_fluids}. */
public final class RusticFluidTags {
  public static final class_6862<class_3611> WORLD_FLUIDS = class_6862.method_40092(class_7924.field_41270,
      new class_2960("rustic", "world_fluids"));

  private RusticFluidTags() {}
}
