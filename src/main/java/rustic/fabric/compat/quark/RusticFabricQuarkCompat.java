/*
 * Installs the adapter returned by RusticQuarkAdapter.unavailable, tagged with a reason string,
 * into the shared Quark compat hook.
 */
package rustic.fabric.compat.quark;

import rustic.common.compat.quark.RusticQuarkAdapter;
import rustic.common.compat.quark.RusticQuarkCompat;

public final class RusticFabricQuarkCompat {
	private RusticFabricQuarkCompat() {}

	public static void register() {
		RusticQuarkCompat.installAdapter(RusticQuarkAdapter.unavailable(
				"fabric-1.20.1:no-native-quark-api"));
	}
}
