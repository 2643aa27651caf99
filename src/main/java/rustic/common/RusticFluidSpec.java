/*
 * Defines the fluid set as enum constants, each holding a lowercase string id and a world-fluid
 * flag. Item ids are built from the id on each call, and lookups go by id string.
 */
package rustic.common;

import java.util.Arrays;
import java.util.Optional;

/**
 * Gameplay fluids with their ids and derived bottle and bucket item ids.
 */
public enum RusticFluidSpec {
    OLIVE_OIL("olive_oil", true),
    IRONBERRY_JUICE("ironberry_juice", true),
    WILDBERRY_JUICE("wildberry_juice", true),
    GRAPE_JUICE("grape_juice", true),
    APPLE_JUICE("apple_juice", true),
    ALE_WORT("ale_wort", true),
    HONEY("honey", true),
    GOLDEN_APPLE_JUICE("golden_apple_juice", true),
    VANTA_OIL("vanta_oil", false),
    ALE("ale", false),
    CIDER("cider", false),
    IRON_WINE("iron_wine", false),
    MEAD("mead", false),
    WILDBERRY_WINE("wildberry_wine", false),
    WINE("wine", false),
    AMBROSIA("ambrosia", false);

    private final String id;
    private final boolean worldFluid;

    RusticFluidSpec(String id, boolean worldFluid) {
        this.id = id;
        this.worldFluid = worldFluid;
    }

    public String id() {
        return id;
    }

    public boolean worldFluid() {
        return worldFluid;
    }

    /**
     * For OLIVE_OIL this gives fluid_bottle_olive_oil.
     */
    public String bottleItemId() {
        return "fluid_bottle_" + id;
    }

    public String bucketItemId() {
        return "fluid_bucket_" + id;
    }

    /**
     * Scans the constants in declaration order and matches the id exactly and case-sensitively.
     * The ids are distinct, so at most one matches, and an unknown or null id yields an empty
     * Optional.
     */
    public static Optional<RusticFluidSpec> byId(String id) {
        return Arrays.stream(values()).filter(type -> type.id.equals(id)).findFirst();
    }

    /** True for known fluid ids, including vanilla water. */
    public static boolean isKnown(String id) {
        // Water has no constant, so it is matched by name before falling back to byId.
        return "water".equals(id) || byId(id).isPresent();
    }
}
