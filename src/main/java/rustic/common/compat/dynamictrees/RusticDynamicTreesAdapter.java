/*
 * Contract that a platform supplies so common code can ask about tree compat: an implementation
 * id, whether the integration is available, whether worldgen replacement is on, and which seed
 * item belongs to a species. The initialize hook hands over the species and seed conversions to
 * install.
 */
package rustic.common.compat.dynamictrees;

import java.util.List;
import java.util.Optional;

public interface RusticDynamicTreesAdapter {
    String implementationId();

    boolean isAvailable();

    boolean isWorldgenReplacementEnabled();

    Optional<String> seedItemId(String speciesId);

    default void initialize(
            List<RusticDynamicTreeSpecies> species,
            List<RusticDynamicTreeSeedConversion> seedConversions
    ) {
        // Adapters that need installed species or seeds override this method.
    }

    /**
     * Fallback adapter that only carries the given id. It reports unavailable with no worldgen
     * replacement, returns an empty seed for any species, and keeps the no-op initialize.
     */
    static RusticDynamicTreesAdapter unavailable(String implementationId) {
        return new RusticDynamicTreesAdapter() {
            @Override
            public String implementationId() {
                return implementationId;
            }

            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public boolean isWorldgenReplacementEnabled() {
                return false;
            }

            @Override
            public Optional<String> seedItemId(String speciesId) {
                return Optional.empty();
            }
        };
    }
}
