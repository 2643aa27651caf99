/*
 * Seed item that plants its crop block only by using it on an empty crop_stake standing on
 * farmland. On the server it swaps the stake for the crop's default state and uses up one seed
 * unless a creative player is acting; the client only reports success.
 */
package rustic.fabric.registry;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

public final class RusticStakeCropSeedItem extends class_1792 {
    /**
     * The block placed in place of the stake; getCrop exposes it to other code.
     */
    private final class_2248 crop;

    public RusticStakeCropSeedItem(class_2248 crop, class_1792.class_1793 settings) {
        super(settings);
        this.crop = crop;
    }

    public class_2248 getCrop() {
        return this.crop;
    }

    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        // Any other target, or a stake on fertile soil rather than farmland, passes, even though
        // the crop itself can also grow on fertile soil.
        if (!world.method_8320(pos).method_27852((class_2248)RusticFabricContent.BLOCKS.get("crop_stake")) || !world.method_8320(pos.method_10074()).method_27852(class_2246.field_10362)) {
            return class_1269.field_5811;
        }
        if (!world.field_9236) {
            world.method_8652(pos, this.crop.method_9564(), 3);
            // With no player in the context the seed is still used up.
            if (context.method_8036() == null || !context.method_8036().method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
        }
        return class_1269.method_29236((boolean)world.field_9236);
    }
}
