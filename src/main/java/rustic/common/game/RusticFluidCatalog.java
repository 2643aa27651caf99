package rustic.common.game;

import java.util.List;
import java.util.Set;

/** Fluid ids usable as Rustic tank contents; the list index is the fluid's code. */
public final class RusticFluidCatalog {
    /**
     * Order is part of the saved block state through the liquid code; inserting or reordering
     * entries changes the fluid shown by existing blocks.
     */
    public static final List<String> IDS = List.of("",
            "water", "olive_oil", "ironberry_juice", "wildberry_juice",
            "grape_juice", "apple_juice", "honey", "golden_apple_juice",
            "vanta_oil", "ale_wort", "ale", "cider", "iron_wine",
            "mead", "wildberry_wine", "wine", "ambrosia");
    private static final Set<String> BREWS = Set.of("ale", "cider",
            "iron_wine", "mead", "wildberry_wine", "wine", "ambrosia");

    private RusticFluidCatalog() {}

    public static boolean known(String id) {
        // The empty id sits at index 0 yet never counts as a known fluid.
        return IDS.contains(id) && !id.isEmpty();
    }

    /** Empty/unknown content maps to the empty fluid id. */
    public static int code(String id) {
        return Math.max(0, IDS.indexOf(id));
    }

    /**
     * Codes outside the list map back to the empty id.
     */
    public static String fromCode(int code) {
        return code < 0 || code >= IDS.size() ? "" : IDS.get(code);
    }

    public static boolean brew(String id) {
        return BREWS.contains(id);
    }
}
