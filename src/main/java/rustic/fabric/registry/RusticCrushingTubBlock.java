/*
 * Declares the crushing tub, a low block whose behaviour lives in RusticCrushingTubBlockEntity. A
 * living entity landing on it triggers a crush attempt, using it hands off to the entity's use
 * method, and replacing it with a different block drops the tub's input. It registers no ticker.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Outline and collision are the same full-width box nine sixteenths high. The crush call runs only
 * on the server, and super still runs so the inherited landing behaviour applies. Input drops only
 * when the new state belongs to another block, so state changes within the tub keep its contents.
 */
public final class RusticCrushingTubBlock extends class_2237 { private static final class_265 COLLISION = class_2248.method_9541(0.0,0.0,0.0,16.0,9.0,16.0), OUTLINE = COLLISION; public RusticCrushingTubBlock(class_4970.class_2251 s){super(s);} @Override public class_265 method_9530(class_2680 s, class_1922 w, class_2338 p, class_3726 c){return OUTLINE;} @Override public class_265 method_9549(class_2680 s, class_1922 w, class_2338 p, class_3726 c){return COLLISION;} @Override public class_2464 method_9604(class_2680 s){return class_2464.field_11458;} @Override public class_2586 method_10123(class_2338 p, class_2680 s){return new RusticCrushingTubBlockEntity(p,s);} @Nullable @Override public <T extends class_2586> class_5558<T> method_31645(class_1937 w, class_2680 s, class_2591<T> t){return null;} @Override public void method_9554(class_1937 w, class_2680 s, class_2338 p, class_1297 e, float fall){ if(!w.field_9236 && w.method_8321(p) instanceof RusticCrushingTubBlockEntity tub && e instanceof class_1309 living) tub.tryCrush(living); super.method_9554(w,s,p,e,fall); } @Override public class_1269 method_9534(class_2680 s, class_1937 w, class_2338 p, class_1657 player, class_1268 h, class_3965 hit){class_2586 be=w.method_8321(p); return be instanceof RusticCrushingTubBlockEntity tub ? tub.use(player,h) : class_1269.field_5811;} @Override public void method_9536(class_2680 s, class_1937 w, class_2338 p, class_2680 n, boolean m){if(!s.method_27852(n.method_26204()) && w.method_8321(p) instanceof RusticCrushingTubBlockEntity tub)tub.dropInput(); super.method_9536(s,w,p,n,m);} }
