/*
 * Defines a thin stake block that becomes a tied stake when used with rope. Used with a stake seed
 * item, it becomes that seed's crop if the block below is a specific vanilla block or fertile
 * soil. Its outline is a four-sixteenths-wide post, its collision a two-sixteenths one, and the
 * third shape is empty.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public final class RusticCropStakeBlock extends class_2248 {
    /**
     * Coordinates are in sixteenths: 6 to 10 gives a post four units wide, 7 to 9 a two-unit
     * collision core.
     */
    private static final class_265 OUTLINE = method_9541(6.0,0.0,6.0,10.0,16.0,10.0), COLLISION = method_9541(7.0,0.0,7.0,9.0,16.0,9.0);
    public RusticCropStakeBlock(class_4970.class_2251 s){super(s.method_22488());}
    /**
     * World changes happen only on the server, and items are kept when the player's field_7477
     * ability flag is set. The tied state gets its connections from
     * RusticTiedStakeBlock.connectedState before neighbours are notified. The side-aware success
     * result applies to both branches; any other item passes.
     */
    @Override public class_1269 method_9534(class_2680 s, class_1937 w, class_2338 p, class_1657 player, class_1268 h, class_3965 hit){class_1799 stack=player.method_5998(h); if(stack.method_31574(RusticFabricContent.ITEMS.get("rope"))){if(!w.field_9236){class_2680 tied=RusticTiedStakeBlock.connectedState(RusticFabricContent.STAKE_TIED.method_9564(),w,p); w.method_8652(p,tied,3); w.method_8452(p,tied.method_26204()); if(!player.method_31549().field_7477)stack.method_7934(1);} return class_1269.method_29236(w.field_9236);} if(stack.method_7909() instanceof RusticStakeCropSeedItem seed && (w.method_8320(p.method_10074()).method_27852(class_2246.field_10362)||w.method_8320(p.method_10074()).method_27852(RusticFabricContent.BLOCKS.get("fertile_soil")))){if(!w.field_9236){w.method_8652(p,seed.getCrop().method_9564(),3); if(!player.method_31549().field_7477)stack.method_7934(1);} return class_1269.method_29236(w.field_9236);} return class_1269.field_5811;}
    @Override public class_265 method_9530(class_2680 s, net.minecraft.class_1922 w, class_2338 p, class_3726 c){return OUTLINE;} @Override public class_265 method_9549(class_2680 s, net.minecraft.class_1922 w, class_2338 p, class_3726 c){return COLLISION;} @Override public class_265 method_9571(class_2680 s, net.minecraft.class_1922 w, class_2338 p){return class_259.method_1073();}
}
