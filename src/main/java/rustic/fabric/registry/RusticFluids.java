/*
 * Registers a still and a flowing fluid, a fluid block and a bucket item for each RusticFluidSpec
 * marked as a world fluid. The results go into maps keyed by spec, which the package-level and
 * string lookups read. register must run before any lookup; until then, or for specs that are not
 * world fluids, the lookups give null. Blocks and buckets are also added to RusticFabricContent's
 * shared maps under the spec's ids, so code such as RusticFluidContainers can find them.
 */
package rustic.fabric.registry;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1755;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2404;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3609;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import rustic.common.RusticFluidSpec;

/** Runtime registrations for the Rustic world fluids, their blocks and buckets. */
public final class RusticFluids {
  /**
   * EnumMaps keyed by spec; only world-fluid specs get entries.
   */
  private static final Map<RusticFluidSpec, class_3609> STILL = new EnumMap<>(RusticFluidSpec.class);
  private static final Map<RusticFluidSpec, class_3609> FLOWING = new EnumMap<>(RusticFluidSpec.class);
  private static final Map<RusticFluidSpec, class_2404> BLOCKS = new EnumMap<>(RusticFluidSpec.class);

  private RusticFluids() {}

  /**
   * Runs in two passes because each block and bucket reads still(fluid) from STILL, so every fluid
   * must be registered and stored before the first block is built.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void register() {
    for (RusticFluidSpec fluid : RusticFluidSpec.values()) {
      if (!fluid.worldFluid()) continue;
      FlowProfile profile = profile(fluid);
      // The still fluid uses the spec id and the flowing one the same id with a flowing_ prefix,
      // so honey gives "honey" and "flowing_honey".
      class_3609 still = class_2378.method_10230(class_7923.field_41173, id(fluid.id()),
          new RusticFlowingFluid.Still(fluid, profile.flowSpeed, profile.levelDecrease, profile.tickRate));
      class_3609 flowing = class_2378.method_10230(class_7923.field_41173, id("flowing_" + fluid.id()),
          new RusticFlowingFluid.Flowing(fluid, profile.flowSpeed, profile.levelDecrease, profile.tickRate));
      STILL.put(fluid, still);
      FLOWING.put(fluid, flowing);
    }
    for (RusticFluidSpec fluid : RusticFluidSpec.values()) {
      if (!fluid.worldFluid()) continue;
      class_4970.class_2251 settings = class_4970.class_2251.method_9637()
          .method_31710(class_3620.field_16019)
          .method_51371()
          .method_9634()
          .method_9632(100F)
          .method_42327()
          .method_51177()
          .method_9626(class_2498.field_44608);
      // The block is registered under the same id as the still fluid.
      class_2404 block = class_2378.method_10230(class_7923.field_41175, id(fluid.id()),
          new RusticWorldFluidBlock(fluid, still(fluid), settings));
      BLOCKS.put(fluid, block);
      ((Map) RusticFabricContent.BLOCKS).put(fluid.id(), block);
      // The bucket wraps the still fluid and is stored in ITEMS under bucketItemId, where
      // RusticFluidContainers.content and filledBucket look it up.
      class_1792 bucket = class_2378.method_10230(class_7923.field_41178, id(fluid.bucketItemId()),
          new class_1755(still(fluid), new class_1792.class_1793().method_7896(class_1802.field_8550).method_7889(1)));
      RusticFabricContent.ITEMS.put(fluid.bucketItemId(), bucket);
    }
  }

  static class_3609 still(RusticFluidSpec fluid) { return STILL.get(fluid); }
  static class_3609 flowing(RusticFluidSpec fluid) { return FLOWING.get(fluid); }
  static class_2404 block(RusticFluidSpec fluid) { return BLOCKS.get(fluid); }

  /** True only for ids such as {@code fluid_bucket_honey} whose fluid is a world fluid. */
  public static boolean isWorldBucketId(String id) {
    // Strips the fluid_bucket_ prefix and looks up the rest, so fluid_bucket_honey looks up honey;
    // an id without the prefix is looked up as an empty id.
    return RusticFluidSpec.byId(id.startsWith("fluid_bucket_") ? id.substring("fluid_bucket_".length()) : "")
        .map(RusticFluidSpec::worldFluid).orElse(false);
  }

  public static class_3609 still(String fluidId) {
    // Returns null for unknown ids and for specs that are not world fluids.
    return RusticFluidSpec.byId(fluidId).filter(RusticFluidSpec::worldFluid).map(STILL::get).orElse(null);
  }

  public static class_3609 flowing(String fluidId) {
    return RusticFluidSpec.byId(fluidId).filter(RusticFluidSpec::worldFluid).map(FLOWING::get).orElse(null);
  }

  private static class_2960 id(String path) { return new class_2960("rustic", path); }

  /**
   * Honey gets (1, 4, 28), olive oil and ale wort (3, 2, 10), and every other world fluid (5, 1,
   * 5); the three values go in that order to both fluid constructors.
   */
  private static FlowProfile profile(RusticFluidSpec fluid) {
    return switch (fluid) {
      case HONEY -> new FlowProfile(1, 4, 28);
      case OLIVE_OIL, ALE_WORT -> new FlowProfile(3, 2, 10);
      default -> new FlowProfile(5, 1, 5);
    };
  }

  private record FlowProfile(int flowSpeed, int levelDecrease, int tickRate) {}
}
