/*
 * Runs an alchemy condenser that turns a bottle, water from an internal tank and two to four
 * ingredient slots into one result stack. The server tick first refills the tank from a water
 * container in the bottle slot, then looks up a recipe and checks the surrounding retorts. It
 * burns fuel only while the brew is valid, and raises brew progress on each burning tick. Progress
 * falls back when the brew stops being valid. The client tick only spawns smoke at the retort
 * sides. Tank and progress values reach the menu through a six-entry data view and are kept in the
 * saved tag.
 */
package rustic.fabric.registry;

import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3908;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

import rustic.fabric.particle.RusticParticles;

public final class RusticCondenserBlockEntity extends class_2586 implements class_1263, class_3908 {
    /**
     * Slot indices shared with the screen handlers; the list below holds exactly seven stacks, one
     * per index.
     */
    public static final int RESULT = 0, FUEL = 1, BOTTLE = 2, INGREDIENT_A = 3, INGREDIENT_B = 4, INGREDIENT_C = 5, MODIFIER = 6;
    private final class_2371<class_1799> items = class_2371.method_10213(7, class_1799.field_8037);
    /**
     * Capacity 8000 with 125 drained per finished brew, so a full tank covers 64 brews; each water
     * container adds 1000.
     */
    private final RusticFluidTank tank = new RusticFluidTank(8000);
    /**
     * totalBrewTime starts at 400 and is overwritten by recipeResult, to 300 for an advanced
     * recipe or 400 for a basic one, so it follows the last recipe found.
     */
    private int burnTime, itemBurnTime, brewTime, totalBrewTime = 400;
    /**
     * Indices: 0 tank amount, 1 burnTime, 2 itemBurnTime, 3 brewTime, 4 totalBrewTime, 5 fluid
     * code. Only indices 1 and 3 accept writes; other writes are ignored.
     */
    private final class_3913 data = new class_3913() { public int method_17389(){return 6;} public int method_17390(int i){return switch(i){case 0->tank.amount(); case 1->burnTime; case 2->itemBurnTime; case 3->brewTime; case 4->totalBrewTime; case 5->RusticFluidContainers.fluidCode(tank.fluid()); default->0;};} public void method_17391(int i,int v){if(i==1)burnTime=v; else if(i==3)brewTime=v;}};
    public RusticCondenserBlockEntity(class_2338 pos, class_2680 state){super(RusticFabricContent.CONDENSER_BLOCK_ENTITY,pos,state);}
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, RusticCondenserBlockEntity be){
        // Only the bottom half runs the machine; the upper half does nothing.
        if(!state.method_11654(RusticCondenserBlock.BOTTOM))return;
        // Refilling first lets water added this tick count toward the 125 needed below.
        be.handleWaterContainer();
        class_1799 result = be.recipeResult();
        // The 125 minimum is one brew's worth of water, so a brew never starts without enough to
        // drain at finish.
        boolean valid = !result.method_7960() && be.hasRetorts() && be.tank.contains("water") && be.tank.amount() >= 125 && be.canOutput(result);
        // New fuel is taken only once the current burn has run out and the brew is valid, so an
        // idle machine keeps its fuel; a running burn still counts down when invalid.
        if(be.burnTime > 0) be.burnTime--;
        else if(valid){ class_1799 fuelStack=be.items.get(FUEL); Integer fuel=FuelRegistry.INSTANCE.get(fuelStack.method_7909()); if(fuel!=null&&fuel>0&&!fuelStack.method_7960()){be.burnTime=be.itemBurnTime=fuel; fuelStack.method_7934(1);} }
        // With totalBrewTime 400, a brew needs 400 valid burning ticks; progress then resets to 0,
        // and since 0 % 10 is 0 another sync follows. When the brew is not running, progress drops
        // by 2 per tick down to 0, so a brew at 150 is lost after 75 ticks.
        if(valid && be.burnTime > 0) { be.brewTime++; if(be.brewTime >= be.totalBrewTime){ be.finish(result); be.brewTime=0; } if(be.brewTime % 10 == 0) be.sync(); }
        else if(be.brewTime>0) be.brewTime=Math.max(0,be.brewTime-2);
    }
    /**
     * Smoke appears only while brewing and burning with the retorts in place, mirroring the
     * server's conditions on the client copy.
     */
    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, RusticCondenserBlockEntity be) {
        if(!state.method_11654(RusticCondenserBlock.BOTTOM)||be.brewTime<=0||be.burnTime<=0||!be.hasRetorts()) return;
        // Adding world time mod 10 shifts the phase passed to the smoke particles from tick to
        // tick.
        int phase = be.brewTime + (int)(world.method_8510() % 10L);
        class_2350 front = state.method_11654(RusticCondenserBlock.FACING);
        // Smoke sides match hasRetorts: every horizontal side but the front for the advanced
        // block, otherwise the pair of opposite sides picked by the front's axis.
        if(be.advanced()) { for(class_2350 side : class_2350.class_2353.field_11062) if(side != front) be.spawnSmokeAt(side, phase); }
        else if(front.method_10166()==class_2350.class_2351.field_11051){be.spawnSmokeAt(class_2350.field_11039,phase);be.spawnSmokeAt(class_2350.field_11034,phase);}else{be.spawnSmokeAt(class_2350.field_11043,phase);be.spawnSmokeAt(class_2350.field_11035,phase);}
    }
    /**
     * The point is the centre of the neighbouring block on that side, 1/16 above this block's top.
     */
    private void spawnSmokeAt(class_2350 side, int phase) { if(field_11863 == null) return; double x=field_11867.method_10263()+0.5+side.method_10148(); double y=field_11867.method_10264()+1.0625; double z=field_11867.method_10260()+0.5+side.method_10165(); RusticParticles.spawnAlchemySmoke(field_11863, phase, x, y, z); }
    private boolean advanced(){ return method_11010().method_27852(RusticFabricContent.BLOCKS.get("condenser_advanced")); }
    /**
     * Needs the bottle item in BOTTLE. The advanced block tries an advanced recipe first and falls
     * back to a basic one only when MODIFIER and INGREDIENT_C are empty. Setting totalBrewTime
     * here is a side effect of every lookup.
     */
    private class_1799 recipeResult(){ if(!items.get(BOTTLE).method_31574(class_1802.field_8469))return class_1799.field_8037; if(advanced()){ var r=RusticAdvancedAlchemyRecipes.find(items.get(MODIFIER),items.get(INGREDIENT_A),items.get(INGREDIENT_B),items.get(INGREDIENT_C)); if(r!=null){totalBrewTime=300;return r.result();} if(items.get(MODIFIER).method_7960()&&items.get(INGREDIENT_C).method_7960()){var b=RusticBasicAlchemyRecipes.find(items.get(INGREDIENT_A),items.get(INGREDIENT_B)); if(b!=null){totalBrewTime=400;return b.result();}} return class_1799.field_8037;} var b=RusticBasicAlchemyRecipes.find(items.get(INGREDIENT_A),items.get(INGREDIENT_B)); totalBrewTime=400; return b==null?class_1799.field_8037:b.result(); }
    boolean hasValidRetorts(){return hasRetorts();}
    /**
     * The advanced block needs a retort on each of the three non-front horizontal sides; the basic
     * block needs two, on the opposite sides chosen by the front's axis.
     */
    private boolean hasRetorts(){ if(field_11863==null)return false; class_2350 front=method_11010().method_11654(RusticCondenserBlock.FACING); if(advanced()){ for(class_2350 side:class_2350.class_2353.field_11062) if(side!=front && !isRetort(field_11867.method_10093(side),side)) return false; return true;} if(front.method_10166()==class_2350.class_2351.field_11051)return isRetort(field_11867.method_10078(),class_2350.field_11034)&&isRetort(field_11867.method_10067(),class_2350.field_11039); return isRetort(field_11867.method_10095(),class_2350.field_11043)&&isRetort(field_11867.method_10072(),class_2350.field_11035); }
    /**
     * A retort counts only if it matches this block's tier and its direction property equals the
     * side it sits on.
     */
    private boolean isRetort(class_2338 p,class_2350 f){class_2680 s=field_11863.method_8320(p); return s.method_27852(RusticFabricContent.BLOCKS.get(advanced()?"retort_advanced":"retort"))&&s.method_28498(class_2741.field_12481)&&s.method_11654(class_2741.field_12481)==f;}
    /**
     * An empty result slot takes a copy of the output; otherwise the stack grows by one.
     * INGREDIENT_C and MODIFIER are consumed only on the advanced block and only when present.
     */
    private void finish(class_1799 out){ if(items.get(RESULT).method_7960())items.set(RESULT,out.method_7972());else items.get(RESULT).method_7933(1); items.get(BOTTLE).method_7934(1); items.get(INGREDIENT_A).method_7934(1); items.get(INGREDIENT_B).method_7934(1); if(advanced()){if(!items.get(INGREDIENT_C).method_7960())items.get(INGREDIENT_C).method_7934(1);if(!items.get(MODIFIER).method_7960())items.get(MODIFIER).method_7934(1);} tank.drain(125); sync(); }
    /**
     * Output fits when the slot is empty, or when it holds a matching stack below its maximum
     * count.
     */
    private boolean canOutput(class_1799 stack){class_1799 out=items.get(RESULT); return out.method_7960()||class_1799.method_31577(out,stack)&&out.method_7947()<out.method_7914();}
    /**
     * Needs room for the full 1000 in the tank, otherwise the container stays in place.
     */
    private void handleWaterContainer(){class_1799 s=items.get(BOTTLE); if(s.method_31574(class_1802.field_8705)&&tank.canFill("water",1000)){tank.fill("water",1000); items.set(BOTTLE,new class_1799(class_1802.field_8550)); sync();}}
    /**
     * Marks the entity changed, then on the server sends a block update with flag 3 so clients
     * receive the new update packet.
     */
    private void sync(){method_5431(); if(field_11863!=null&&!field_11863.field_9236)field_11863.method_8413(field_11867,method_11010(),method_11010(),3);}
    /**
     * Drops every non-empty stack at the block position on the server; the list itself is not
     * cleared here.
     */
    public void dropContents(){if(field_11863!=null&&!field_11863.field_9236)for(class_1799 s:items)if(!s.method_7960())class_1264.method_5449(field_11863,field_11867.method_10263(),field_11867.method_10264(),field_11867.method_10260(),s);}
    @Override protected void method_11007(class_2487 tag){super.method_11007(tag);class_1262.method_5426(tag,items);class_2487 f=new class_2487();tank.write(f);tag.method_10566("Tank",f);tag.method_10569("BurnTime",burnTime);tag.method_10569("ItemBurnTime",itemBurnTime);tag.method_10569("BrewTime",brewTime);tag.method_10569("BrewTimeTotal",totalBrewTime);}
    /**
     * A missing BrewTimeTotal leaves totalBrewTime unchanged, which is 400 on a new entity.
     */
    @Override public void method_11014(class_2487 tag){super.method_11014(tag);class_1262.method_5429(tag,items);tank.read(tag.method_10562("Tank"));burnTime=tag.method_10550("BurnTime");itemBurnTime=tag.method_10550("ItemBurnTime");brewTime=tag.method_10550("BrewTime");if(tag.method_10545("BrewTimeTotal"))totalBrewTime=tag.method_10550("BrewTimeTotal");}
    /**
     * Both the initial chunk tag and the update packet carry the full saved tag, so clients see
     * the tank and progress.
     */
    @Override public class_2487 method_16887(){return method_38244();} @Nullable @Override public class_2596<class_2602> method_38235(){return class_2622.method_38585(this);}
    /**
     * Inventory access is a plain seven-slot view over items; setting a stack marks the entity
     * changed, and both the name and the menu follow the block's tier.
     */
    @Override public int method_5439(){return 7;} @Override public boolean method_5442(){return items.stream().allMatch(class_1799::method_7960);} @Override public class_1799 method_5438(int slot){return items.get(slot);} @Override public class_1799 method_5434(int slot,int amount){return class_1262.method_5430(items,slot,amount);} @Override public class_1799 method_5441(int slot){return class_1262.method_5428(items,slot);} @Override public void method_5447(int slot,class_1799 stack){items.set(slot,stack);method_5431();} @Override public boolean method_5443(class_1657 player){return class_1263.method_49105(this,player);} @Override public void method_5448(){items.clear();} @Override public class_2561 method_5476(){return class_2561.method_43471(advanced()?"container.rustic.condenser_advanced":"container.rustic.condenser");} @Override public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player){return advanced()?new RusticAdvancedCondenserScreenHandler(syncId,inv,this,data):new RusticCondenserScreenHandler(syncId,inv,this,data);}
}
