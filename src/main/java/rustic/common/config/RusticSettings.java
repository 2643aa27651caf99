/*
 * Holds the active config for global reads. apply sanitizes a non-null replacement and swaps it
 * in, and the volatile field lets get see the new value without locking.
 */
package rustic.common.config;

public final class RusticSettings {
	private static volatile RusticConfig current = new RusticConfig();

	private RusticSettings() {
	}

	public static RusticConfig get() {
		return current;
	}

	public static synchronized void apply(RusticConfig value) {
		if (value == null)
			throw new IllegalArgumentException("config");
		value.sanitize();
		current = value;
	}
}
