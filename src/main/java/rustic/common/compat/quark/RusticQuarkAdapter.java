/*
 * Abstracts an optional storage integration backend: callers ask for its id and whether it is
 * available, and an installer may hand it the storage targets once.
 */
package rustic.common.compat.quark;

import java.util.List;

public interface RusticQuarkAdapter {

	String implementationId();

	boolean isAvailable();

	default void initialize(List<RusticQuarkStorageTarget> targets) {
	}

	/**
	 * Builds a placeholder that reports the given id but is never available; its initialize keeps
	 * the empty default.
	 */
	static RusticQuarkAdapter unavailable(String implementationId) {
		return new RusticQuarkAdapter() {
			@Override
			public String implementationId() {
				return implementationId;
			}

			@Override
			public boolean isAvailable() {
				return false;
			}
		};
	}
}
