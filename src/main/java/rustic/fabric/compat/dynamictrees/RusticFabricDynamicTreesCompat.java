/*
 * Installs an unavailable Dynamic Trees adapter into the shared compat hook, tagged with a reason
 * string, and logs at debug level that Rustic's static trees are used instead.
 */
package rustic.fabric.compat.dynamictrees;

import rustic.common.compat.dynamictrees.RusticDynamicTreesAdapter;
import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.fabric.RusticFabric;

public final class RusticFabricDynamicTreesCompat {
    private RusticFabricDynamicTreesCompat() {
    }

    public static void register() {
        RusticDynamicTreesCompat.installAdapter(RusticDynamicTreesAdapter.unavailable("fabric-1.20.1:no-native-dynamic-trees-api"));
        RusticFabric.LOGGER.debug("Dynamic Trees compat contract loaded; native Fabric 1.20.1 adapter unavailable, using Rustic static trees");
    }
}
