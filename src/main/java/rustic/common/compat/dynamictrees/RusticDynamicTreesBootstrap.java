/*
 * Decides whether the Dynamic Trees pack for olive and ironwood is complete by probing classpath
 * resources under trees/rustic/, and reports each outcome through the diagnostic callback. It
 * returns false when the flag is off or at the first missing file, and true only when all checks
 * pass.
 */
package rustic.common.compat.dynamictrees;

import java.util.function.Consumer;

/**
 * Side-free registration helper for the optional Dynamic Trees bridge.
 */
public final class RusticDynamicTreesBootstrap {

  private RusticDynamicTreesBootstrap() {
  }

  /**
   * A resource counts as bundled when the class loader can find it; its contents are not read.
   */
  private static boolean bundled(String path) {
    return RusticDynamicTreesBootstrap.class.getClassLoader()
        .getResource("trees/rustic/" + path) != null;
  }

  public static boolean tryRegister(boolean enabled, Consumer<String> diagnostic) {
    if (!enabled) {
      diagnostic.accept("Dynamic Trees compatibility disabled; native Rustic trees remain available.");
      return false;
    }

    // Each species needs four files; the first absent one ends the check.
    for (String species : new String[]{"olive", "ironwood"}) {
      for (String path : new String[]{
          "families/" + species + ".json",
          "species/" + species + ".json",
          "leaves_properties/" + species + ".json",
          "jo_codes/" + species + ".txt"
      }) {
        if (!bundled(path)) {
          diagnostic.accept("Dynamic Trees tree pack incomplete (missing trees/rustic/"
              + path + "); native Rustic worldgen remains the fallback.");
          return false;
        }
      }
    }

    // Worldgen files are checked only after all species files are found.
    if (!bundled("world_gen/default.json") || !bundled("world_gen/feature_cancellers.json")) {
      diagnostic.accept("Dynamic Trees tree pack missing worldgen files; native Rustic worldgen remains the fallback.");
      return false;
    }

    // Reaching here means all ten files exist; the message states what remains unverified.
    diagnostic.accept("Dynamic Trees tree-pack assets for olive and ironwood are present; "
        + "world_gen/default.json contains no DT generation entries, and species "
        + "registration/world generation with DT 26.1.2 are unverified.");
    return true;
  }
}
