/*
 * Drives the brewing barrel's menu. It lays out six barrel slots above the player's 27 inventory
 * slots and 9 hotbar slots, and reads ten synced integer properties as fluid amounts, brew
 * progress, fluid codes and qualities. Shift-clicking moves stacks between the barrel and the
 * player's inventory.
 */
package rustic.fabric.registry;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

public final class RusticBrewingBarrelScreenHandler extends class_1703 { private final class_1263 inv;private final class_3913 data;
    /**
     * Client-side constructor: a blank 6-slot inventory and a 10-value property holder stand in
     * until the server syncs the real contents and values.
     */
    public RusticBrewingBarrelScreenHandler(int s,class_1661 p){ this(s,p,new class_1277(6),new class_3919(10)); }
    public RusticBrewingBarrelScreenHandler(int s,class_1661 p,class_1263 i){ this(s,p,i,new class_3919(10)); }
    /**
     * Slot 1 accepts only two specific items, and slots 3–5 refuse all insertion, so players can
     * only take from them. Player slots become menu indices 6–32 for the main inventory and 33–41
     * for the hotbar, which is why the quick-move ranges below use 6 and 42.
     */
    public RusticBrewingBarrelScreenHandler(int s,class_1661 p,class_1263 i,class_3913 d){ super(RusticFabricContent.BREWING_BARREL_SCREEN,s); inv=i;data=d;method_17359(i,6);method_17361(d,10);method_17360(d);i.method_5435(p.field_7546);method_7621(new class_1735(i,0,62,7));method_7621(new class_1735(i,1,116,7){public boolean method_7680(class_1799 st){return st.method_31574(class_1802.field_8469)||st.method_31574(class_1802.field_8550);}});method_7621(new class_1735(i,2,26,15));method_7621(new class_1735(i,3,62,63){public boolean method_7680(class_1799 st){return false;}});method_7621(new class_1735(i,4,116,63){public boolean method_7680(class_1799 st){return false;}});method_7621(new class_1735(i,5,26,63){public boolean method_7680(class_1799 st){return false;}});for(int y=0;y<3;y++)for(int x=0;x<9;x++)method_7621(new class_1735(p,x+y*9+9,8+x*18,84+y*18));for(int x=0;x<9;x++)method_7621(new class_1735(p,x,8+x*18,142));}
    /**
     * Property indices 0–4 are raw integers: amounts for the three tanks, then current and maximum
     * brew time.
     */
    public int inputAmount(){return data.method_17390(0);}public int outputAmount(){return data.method_17390(1);}public int auxiliaryAmount(){return data.method_17390(2);}public int brewTime(){return data.method_17390(3);}public int maxBrewTime(){return data.method_17390(4);}
    /**
     * Indices 5–7 are fluid codes decoded by RusticFluidContainers, and 8–9 are qualities stored
     * in thousandths, so 750 reads as 0.75. On a shift-click, barrel slots (index below 6) go into
     * the player range 6–41, filled from the end. Player slots go only into barrel slots 0–2, so
     * output slots are never filled this way. If nothing moves, an empty stack is returned so the
     * caller stops repeating.
     */
    public String inputFluid(){return RusticFluidContainers.fluidFromCode(data.method_17390(5));}public String outputFluid(){return RusticFluidContainers.fluidFromCode(data.method_17390(6));}public String auxiliaryFluid(){return RusticFluidContainers.fluidFromCode(data.method_17390(7));}public float outputQuality(){return data.method_17390(8)/1000.0F;}public float auxiliaryQuality(){return data.method_17390(9)/1000.0F;}public boolean method_7597(class_1657 p){return inv.method_5443(p);}public class_1799 method_7601(class_1657 p,int i){class_1799 out=class_1799.field_8037;class_1735 s=(class_1735)field_7761.get(i);if(s.method_7681()){class_1799 st=s.method_7677();out=st.method_7972();if(i<6){if(!method_7616(st,6,42,true))return class_1799.field_8037;}else if(!method_7616(st,0,3,false))return class_1799.field_8037;if(st.method_7960())s.method_48931(class_1799.field_8037);else s.method_7668();}return out;}}
