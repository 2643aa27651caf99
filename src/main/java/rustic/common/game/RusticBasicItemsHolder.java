/*
 * Keeps one shared id-to-item lookup; bind must run before item, since otherwise getter is null
 * and the call throws.
 */
package rustic.common.game;

import java.util.function.Function;

import net.minecraft.world.item.Item;

public final class RusticBasicItemsHolder {
    private static Function<String, Item> getter;
    private RusticBasicItemsHolder() {}
    public static void bind(Function<String, Item> items) {
        getter = items;
    }
    public static Item item(String id) {
        return getter.apply(id);
    }
}
