/*
 * Defines a pluggable compat backend with an id, an availability flag and an initialize hook that
 * does nothing by default; unavailable builds one that always reports false.
 */
package rustic.common.compat.forestry;

public interface RusticForestryAdapter {
	String implementationId();

	boolean isAvailable();

	default void initialize(RusticForestryCompatPlan plan) {
	}

	static RusticForestryAdapter unavailable(String implementationId) {
		return new RusticForestryAdapter() {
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
