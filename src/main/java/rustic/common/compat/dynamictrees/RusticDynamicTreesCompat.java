/*
 * Gates Rustic's olive and ironwood worldgen on Dynamic Trees and, when the gates pass, asks
 * Dynamic Trees to grow a tree. Everything goes through reflection, so no Dynamic Trees or loader
 * class is needed at compile time. A species qualifies only if its name is olive or ironwood, the
 * config switch is on, a loader reports the mod loaded, the Dynamic Trees species registry has it,
 * and its blocks and tree-pack files exist. Failures are logged to stderr at most once per key
 * through a shared concurrent set. Installing an adapter is separate from these checks and feeds
 * the adapter the species list and seed conversions.
 */
package rustic.common.compat.dynamictrees;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;

import rustic.common.config.RusticSettings;

/**
 * Conservative facade for the optional Dynamic Trees integration. The mod must remain loadable
 * when DT is absent; every effective-species check requires both the config switch and a present
 * mod.
 */
public final class RusticDynamicTreesCompat {

  /**
   * This order is the order passed to an installed adapter.
   */
  private static final List<RusticDynamicTreeSpecies> SPECIES = List.of(
      RusticDynamicTreeSpecies.OLIVE, RusticDynamicTreeSpecies.IRONWOOD);
  /**
   * Default adapter until installAdapter replaces it.
   */
  private static RusticDynamicTreesAdapter adapter = RusticDynamicTreesAdapter.unavailable("none");

  private RusticDynamicTreesCompat() {
  }

  /**
   * Null is rejected. The species and their sapling-to-seed conversions are handed over each time
   * an adapter is installed.
   */
  public static void installAdapter(RusticDynamicTreesAdapter replacement) {
    adapter = Objects.requireNonNull(replacement, "replacement");
    // One conversion per species, built from its fruit item, sapling and id, with the flag always
    // true.
    adapter.initialize(SPECIES, SPECIES.stream().map(species -> new RusticDynamicTreeSeedConversion(
        species.fruitItemId(), species.saplingId(), species.id(), true)).toList());
  }

  /**
   * Concurrent set keyed like "olive:registry", so each distinct failure prints once even if
   * worldgen runs on several threads.
   */
  private static final Set<String> REPORTED_FAILURES = ConcurrentHashMap.newKeySet();

  private static void reportOnce(String key, String message) {
    if (REPORTED_FAILURES.add(key)) {
      System.err.println("[Rustic/DynamicTrees] " + message);
    }
  }

  public static boolean replaceStaticTreeWorldgen() {
    // Both species must pass; if olive fails, ironwood is never checked or reported.
    return replaceStaticTreeWorldgen("olive") && replaceStaticTreeWorldgen("ironwood");
  }

  public static boolean replaceStaticTreeWorldgen(String species) {
    if (!"olive".equals(species) && !"ironwood".equals(species)) {
      return false;
    }
    // Cheap checks come before the reflective registry lookup.
    if (!RusticSettings.get().enableDynamicTreesCompat || !dynamicTreesLoaded()) {
      return false;
    }
    if (!registeredDynamicSpecies(species)) {
      reportOnce(species + ":registry",
          "Species rustic:" + species + " missing from DT registry; native worldgen remains enabled.");
      return false;
    }
    // Three rustic blocks plus five tree-pack files; the chain stops at the first missing one.
    boolean assetsReady = blockExists("log_" + species)
        && blockExists("leaves_" + species)
        && blockExists("sapling_" + species)
        && resource("families/" + species + ".json")
        && resource("leaves_properties/" + species + ".json")
        && resource("species/" + species + ".json")
        && resource("jo_codes/" + species + ".txt")
        && resource("world_gen/default.json");
    // Missing assets are reported once, and worldgen stays native because false is returned.
    if (!assetsReady) {
      reportOnce(species + ":assets",
          "Species rustic:" + species + " registered but a primitive block or tree-pack resource is missing.");
    }
    return assetsReady;
  }

  private static boolean registeredDynamicSpecies(String species) {
    try {
      Class<?> type = Class.forName("com.dtteam.dynamictrees.tree.species.Species");
      Object registry = type.getField("REGISTRY").get(null);
      Object id = Identifier.fromNamespaceAndPath("rustic", species);
      // Anything other than Boolean.TRUE, including null, counts as not registered.
      return Boolean.TRUE.equals(registry.getClass().getMethod("has", Identifier.class)
          .invoke(registry, id));
    } catch (ReflectiveOperationException | LinkageError | RuntimeException ex) {
      // Any reflective, linkage or runtime failure is treated as absent rather than propagated.
      reportOnce(species + ":lookup", "Species registry lookup failed for rustic:" + species + ": " + ex);
      return false;
    }
  }

  public static boolean generateConfiguredTree(String species, WorldGenLevel level,
      BlockPos pos, RandomSource random) {
    if (!replaceStaticTreeWorldgen(species)) {
      return false;
    }
    // Only reached after every gate in replaceStaticTreeWorldgen passes.
    return generateValidatedTree(species, level, pos, random);
  }

  /**
   * Generates one registered Rustic Dynamic Tree through Dynamic Trees, accessed reflectively.
   */
  public static boolean generateValidatedTree(String species, WorldGenLevel level,
      BlockPos pos, RandomSource random) {
    // Unlike generateConfiguredTree, this checks only the species name, not the config switch, the
    // loader or the assets.
    if (!"olive".equals(species) && !"ironwood".equals(species)) {
      return false;
    }
    try {
      Class<?> speciesType = Class.forName("com.dtteam.dynamictrees.tree.species.Species");
      Object registry = speciesType.getField("REGISTRY").get(null);
      Identifier id = Identifier.fromNamespaceAndPath("rustic", species);
      Object tree = registry.getClass().getMethod("get", Identifier.class).invoke(registry, id);
      // A missing or unexpected registry entry fails quietly, without logging.
      if (tree == null || !speciesType.isInstance(tree)) {
        return false;
      }

      Class<?> levelContext = Class.forName("com.dtteam.dynamictrees.api.worldgen.LevelContext");
      Object context = levelContext.getMethod("create", LevelAccessor.class)
          .invoke(null, level);
      Class<?> generationContext = Class.forName("com.dtteam.dynamictrees.worldgen.DynamicTreeGenerationContext");
      // The constructor is looked up by exact parameter types; the integer is 2 to 4 for olive and
      // 5 to 7 for ironwood, and the direction is always north.
      Object generation = generationContext.getConstructor(levelContext, speciesType,
              BlockPos.class, BlockPos.MutableBlockPos.class,
              Holder.class, Direction.class, int.class, boolean.class)
          .newInstance(context, tree, pos, pos.mutable(), level.getBiome(pos), Direction.NORTH,
              "olive".equals(species) ? 2 + random.nextInt(3) : 5 + random.nextInt(3),
              true);
      // Success requires generate to return Boolean.TRUE.
      return Boolean.TRUE.equals(speciesType.getMethod("generate", generationContext).invoke(tree, generation));
    } catch (ReflectiveOperationException | LinkageError | RuntimeException ex) {
      // Logs the message and stack trace the first time a species fails; later failures return
      // false silently.
      if (REPORTED_FAILURES.add(species + ":generation")) {
        System.err.println("[Rustic/DynamicTrees] Could not generate " + species
            + " with Dynamic Trees: " + ex);
        ex.printStackTrace(System.err);
      }
      return false;
    }
  }

  private static boolean blockExists(String id) {
    return BuiltInRegistries.BLOCK.containsKey(
        Identifier.fromNamespaceAndPath("rustic", id));
  }

  private static boolean resource(String file) {
    // Same trees/rustic/ root that the bootstrap checks.
    return RusticDynamicTreesCompat.class.getClassLoader().getResource("trees/rustic/" + file) != null;
  }

  /**
   * Tries the Fabric loader first; if its classes are absent, falls back to NeoForge's ModList,
   * and returns false if neither is present.
   */
  private static boolean dynamicTreesLoaded() {
    try {
      Class<?> type = Class.forName("net.fabricmc.loader.api.FabricLoader");
      Object loader = type.getMethod("getInstance").invoke(null);
      return Boolean.TRUE.equals(type.getMethod("isModLoaded", String.class)
          .invoke(loader, "dynamictrees"));
    } catch (ReflectiveOperationException | LinkageError ignored) {
      // Not on Fabric; fall back to NeoForge's ModList.
    }
    try {
      Class<?> type = Class.forName("net.neoforged.fml.ModList");
      Object mods = type.getMethod("get").invoke(null);
      return Boolean.TRUE.equals(type.getMethod("isLoaded", String.class).invoke(mods, "dynamictrees"));
    } catch (ReflectiveOperationException | LinkageError ignored) {
      // Neither loader API is available.
    }
    return false;
  }
}
