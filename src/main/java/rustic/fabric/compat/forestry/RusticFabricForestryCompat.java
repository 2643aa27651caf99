/*
 * Installs an unavailable Forestry adapter into the shared compat hook with a reason string;
 * unlike the Dynamic Trees hook, it logs nothing.
 */
package rustic.fabric.compat.forestry;

import rustic.common.compat.forestry.RusticForestryAdapter;
import rustic.common.compat.forestry.RusticForestryCompat;

public final class RusticFabricForestryCompat {
    private RusticFabricForestryCompat() {
    }

    public static void register() {
        RusticForestryCompat.installAdapter(RusticForestryAdapter.unavailable("fabric-1.20.1:no-native-forestry-api"));
    }
}
