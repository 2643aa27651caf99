/*
 * Keeps one process-wide storage integration adapter and the fixed list of storage blocks it
 * should cover. The field starts as an unavailable placeholder, and installAdapter swaps in a
 * replacement, which is then handed the target list. isActive only reflects the adapter installed
 * last.
 */
package rustic.common.compat.quark;

import java.util.List;
import java.util.Objects;

public final class RusticQuarkCompat {

	/**
	 * Four fixed targets with every flag on; only cabinet_double uses a search bar Y offset of 0
	 * instead of 1.
	 */
	private static final List<RusticQuarkStorageTarget> TARGETS = List.of(
			new RusticQuarkStorageTarget("vase", true, 1, true, true),
			new RusticQuarkStorageTarget("barrel", true, 1, true, true),
			new RusticQuarkStorageTarget("cabinet", true, 1, true, true),
			new RusticQuarkStorageTarget("cabinet_double", true, 0, true, true));

	private static RusticQuarkAdapter adapter = RusticQuarkAdapter.unavailable("none");

	private RusticQuarkCompat() {
	}

	/**
	 * Rejects null before assigning, so the previous adapter stays in place on a null argument;
	 * initialize runs on each install, including repeats.
	 */
	public static void installAdapter(RusticQuarkAdapter replacement) {
		adapter = Objects.requireNonNull(replacement, "replacement");
		adapter.initialize(TARGETS);
	}

	public static List<RusticQuarkStorageTarget> targets() {
		return TARGETS;
	}

	public static RusticQuarkAdapter adapter() {
		return adapter;
	}

	public static boolean isActive() {
		return adapter.isAvailable();
	}
}
