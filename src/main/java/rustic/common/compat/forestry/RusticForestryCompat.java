/*
 * Holds one static adapter and the fixed plan; the adapter starts as an unavailable one named
 * "none" until installAdapter replaces it.
 */
package rustic.common.compat.forestry;

import java.util.Objects;

import rustic.common.config.RusticConfig;

public final class RusticForestryCompat {
	private static final RusticForestryCompatPlan PLAN = RusticForestryCompatPlan.originalParity();
	private static RusticForestryAdapter adapter = RusticForestryAdapter.unavailable("none");

	private RusticForestryCompat() {
	}

	public static void installAdapter(RusticForestryAdapter replacement) {
		adapter = Objects.requireNonNull(replacement, "replacement");
		adapter.initialize(PLAN);
	}

	public static RusticForestryCompatPlan plan() {
		return PLAN;
	}

	public static RusticForestryAdapter adapter() {
		return adapter;
	}

	public static boolean isActive(RusticConfig config) {
		// Both the config flag and the adapter's availability must be true, so the default adapter
		// keeps compat off whatever the config says.
		return config.enableForestryCompat && adapter.isAvailable();
	}
}
