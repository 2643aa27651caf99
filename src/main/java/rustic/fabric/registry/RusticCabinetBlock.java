/*
 * Defines the cabinet block, which records a facing, a mirror flag and whether it is the top or
 * bottom of a vertically stacked pair. On placement it picks its mirror side from where the player
 * clicked and joins a matching cabinet below. Neighbour updates then keep the TOP/BOTTOM flags
 * consistent with the blocks above and below. Its block entity holds the items and the material,
 * ticks only on clients for the lid animation, and opens the menu when the front face is used.
 */
package rustic.fabric.registry;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class RusticCabinetBlock extends class_2237 { public static final class_2753 FACING=class_2741.field_12481; public static final class_2746 MIRROR=class_2746.method_11825("mirror"); public static final class_2746 TOP=class_2746.method_11825("top"); public static final class_2746 BOTTOM=class_2746.method_11825("bottom");
    /**
     * The settings are made non-opaque. The default state faces north, is unmirrored, and is
     * unpaired.
     */
    RusticCabinetBlock(class_4970.class_2251 settings){super(settings.method_22488());method_9590(this.method_9595().method_11664().method_11657(FACING,class_2350.field_11043).method_11657(MIRROR,false).method_11657(TOP,false).method_11657(BOTTOM,false));}
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> b){b.method_11667(FACING,MIRROR,TOP,BOTTOM);}
    /**
     * The cabinet faces the player. x is the fractional hit position along the horizontal axis
     * perpendicular to the facing. For north or east the cabinet is mirrored when x ≥ 0.5,
     * otherwise when x < 0.5. Example: facing north, clicking at x 10.7 on block x 10 gives 0.7,
     * so it is mirrored. It becomes a top only if the cabinet below has the same facing and mirror
     * and is not itself a top, so stacks never exceed two.
     */
    public class_2680 method_9605(class_1750 ctx){class_2350 f=ctx.method_8042().method_10153();double x=f.method_10166()==class_2350.class_2351.field_11051?ctx.method_17698().field_1352-ctx.method_8037().method_10263():ctx.method_17698().field_1350-ctx.method_8037().method_10260();boolean m=f==class_2350.field_11043||f==class_2350.field_11034?x>=.5:x<.5;class_2680 below=ctx.method_8045().method_8320(ctx.method_8037().method_10074());boolean top=below.method_27852(this)&&below.method_11654(FACING)==f&&below.method_11654(MIRROR)==m&&!below.method_11654(TOP);return method_9564().method_11657(FACING,f).method_11657(MIRROR,m).method_11657(TOP,top);}
    /**
     * Copies the item's "material" tag into the block entity, then sets the pairing flags at once
     * instead of waiting for a neighbour update.
     */
    @Override public void method_9567(class_1937 w,class_2338 p,class_2680 s,@Nullable class_1309 placer,class_1799 stack){var be=w.method_8321(p);if(be instanceof RusticCabinetBlockEntity cabinet&&stack.method_7985()&&stack.method_7969().method_10545("material")) cabinet.setMaterial(class_1799.method_7915(stack.method_7969().method_10562("material")));updatePair(w,p);}
    @Override public void method_9612(class_2680 s,class_1937 w,class_2338 p,class_2248 b,class_2338 fp,boolean m){updatePair(w,p);super.method_9612(s,w,p,b,fp,m);}
    /**
     * A top whose lower half no longer matches is demoted to a single cabinet, and it returns
     * early. A non-top cabinet is a bottom exactly when the block above is a top cabinet. Flag 2
     * sends the change to clients, and writes happen only when a flag actually changes, which
     * avoids update loops.
     */
    private void updatePair(class_1937 w,class_2338 p){class_2680 s=w.method_8320(p);if(!s.method_27852(this))return;boolean top=s.method_11654(TOP);if(top){class_2680 below=w.method_8320(p.method_10074());if(!below.method_27852(this)||below.method_11654(FACING)!=s.method_11654(FACING)||below.method_11654(MIRROR)!=s.method_11654(MIRROR)){w.method_8652(p,s.method_11657(TOP,false),2);return;}}boolean bottom=!top&&w.method_8320(p.method_10084()).method_27852(this)&&w.method_8320(p.method_10084()).method_11654(TOP);if(s.method_11654(BOTTOM)!=bottom)w.method_8652(p,s.method_11657(BOTTOM,bottom),2);}
    /**
     * Renders through the block model.
     */
    @Override public class_2464 method_9604(class_2680 s){return class_2464.field_11455;}
    @Override @Nullable public class_2586 method_10123(class_2338 p,class_2680 s){return new RusticCabinetBlockEntity(p,s);}
    /**
     * Only clients tick, to animate the lid. The server gets no ticker.
     */
    @Override public <T extends class_2586> class_5558<T> method_31645(class_1937 w,class_2680 s,class_2591<T> t){return w.field_9236?method_31618(t,RusticFabricContent.CABINET_BLOCK_ENTITY,(world,pos,state,be)->RusticCabinetBlockEntity.clientTick(world,pos,state,be)):null;}
    /**
     * Clicks on any face other than the front pass through. The server opens the menu, and the
     * result is success on the client and consume on the server.
     */
    @Override public class_1269 method_9534(class_2680 s,class_1937 w,class_2338 p,class_1657 player,class_1268 h,class_3965 hit){if(hit.method_17780()!=s.method_11654(FACING))return class_1269.field_5811;if(!w.field_9236){var be=w.method_8321(p);if(be instanceof RusticCabinetBlockEntity c)player.method_17355(c);}return class_1269.method_29236(w.field_9236);}
    /**
     * Contents drop only when the block itself is replaced, not when just its properties change
     * (such as the pairing flags).
     */
    @Override public void method_9536(class_2680 s,class_1937 w,class_2338 p,class_2680 ns,boolean moved){if(!s.method_27852(ns.method_26204())){var be=w.method_8321(p);if(be instanceof RusticCabinetBlockEntity c)class_1264.method_5451(w,p,c);super.method_9536(s,w,p,ns,moved);}}
}
