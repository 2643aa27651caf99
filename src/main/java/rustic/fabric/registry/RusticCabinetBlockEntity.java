/*
 * Block entity for the cabinet, holding 27 item slots and a single-item material stack. A cabinet
 * stacked with its matching partner exposes a combined 54-slot inventory and a six-row menu.
 * Opening and closing are counted on the lower cabinet of a pair; the server sends that count to
 * clients through a block event, and the clients ease a lid angle toward open or closed each tick.
 * The material is saved in NBT and also sent in chunk and update packets so clients can render it.
 */
package rustic.fabric.registry;

import net.minecraft.class_1258;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;

public final class RusticCabinetBlockEntity extends class_2586 implements class_1263, class_3908{
    /**
     * viewerCount matters only on the lower cabinet of a pair. lidAngle and prevLidAngle run from
     * 0 (closed) to 1 (open).
     */
    private class_2371<class_1799> items=class_2371.method_10213(27,class_1799.field_8037); private class_1799 material=class_1799.field_8037; private int viewerCount; private float lidAngle; private float prevLidAngle;
    public RusticCabinetBlockEntity(class_2338 pos,class_2680 state){super(RusticFabricContent.CABINET_BLOCK_ENTITY,pos,state);}
    @Override public class_2561 method_5476(){return class_2561.method_43471("container.rustic.cabinet");}
    /**
     * Builds a double inventory with the top cabinet's slots first, whichever half was clicked.
     * The neighbour checked is below for a top and above otherwise, and the pair counts only if
     * one of the two is a top. Otherwise the 27-slot cabinet alone is used.
     */
    private class_1263 screenInventory(){
      if(field_11863==null)return this; class_2680 s=method_11010(); class_2338 offset=s.method_11654(RusticCabinetBlock.TOP)?field_11867.method_10074():field_11867.method_10084(); class_2586 be=field_11863.method_8321(offset); if(be instanceof RusticCabinetBlockEntity c){class_2680 os=field_11863.method_8320(offset); if(os.method_27852(this.method_11010().method_26204())&&(s.method_11654(RusticCabinetBlock.TOP)||os.method_11654(RusticCabinetBlock.TOP))) return s.method_11654(RusticCabinetBlock.TOP)?new class_1258(this,c):new class_1258(c,this);}
      return this;
    }
    /**
     * A size of 54 means the pair was joined, so the six-row handler is chosen.
     */
    @Override public class_1703 createMenu(int id,class_1661 pi,class_1657 p){class_1263 inv=screenInventory();return inv.method_5439()==54?new RusticCabinetDoubleScreenHandler(id,pi,inv):new RusticCabinetScreenHandler(id,pi,inv);}
    /**
     * A top cabinet hands viewer counting and the lid animation to the cabinet below it, so both
     * halves open together.
     */
    private RusticCabinetBlockEntity animationOwner(){if(field_11863==null)return this;class_2680 s=method_11010();if(s.method_28498(RusticCabinetBlock.TOP)&&s.method_11654(RusticCabinetBlock.TOP)&&field_11863.method_8321(field_11867.method_10074())instanceof RusticCabinetBlockEntity c)return c;return this;}
    /**
     * Spectators are ignored. On the server the owner's count rises and is broadcast as block
     * event 1. The open sound plays only for the first viewer, with pitch between 0.95 and 1.05.
     */
    @Override public void method_5435(class_1657 p){if(p.method_7325()||field_11863==null)return;RusticCabinetBlockEntity owner=animationOwner();if(!field_11863.field_9236){owner.viewerCount++;field_11863.method_8427(owner.field_11867,owner.method_11010().method_26204(),1,owner.viewerCount);if(owner.viewerCount==1)field_11863.method_8396(null,owner.field_11867,class_3417.field_14982,class_3419.field_15245,.5F,.95F+field_11863.field_9229.method_43057()*.1F);}}
    /**
     * The count is clamped at zero so extra close calls cannot make it negative. The close sound
     * plays when the last viewer leaves.
     */
    @Override public void method_5432(class_1657 p){if(p.method_7325()||field_11863==null)return;RusticCabinetBlockEntity owner=animationOwner();if(!field_11863.field_9236){owner.viewerCount=Math.max(0,owner.viewerCount-1);field_11863.method_8427(owner.field_11867,owner.method_11010().method_26204(),1,owner.viewerCount);if(owner.viewerCount==0)field_11863.method_8396(null,owner.field_11867,class_3417.field_14823,class_3419.field_15245,.5F,.95F+field_11863.field_9229.method_43057()*.1F);}}
    /**
     * Receives event 1 on clients and replaces the local count with the server's value.
     */
    @Override public boolean method_11004(int type,int data){if(type==1){viewerCount=data;return true;}return super.method_11004(type,data);}
    /**
     * Moves the lid 0.1 per tick toward fully open while anyone is viewing, so a full swing takes
     * 10 ticks.
     */
    public static void clientTick(class_1937 world,class_2338 pos,class_2680 state,RusticCabinetBlockEntity be){be.prevLidAngle=be.lidAngle;float target=be.viewerCount>0?1F:0F;if(be.lidAngle<target)be.lidAngle=Math.min(target,be.lidAngle+.1F);else if(be.lidAngle>target)be.lidAngle=Math.max(target,be.lidAngle-.1F);}
    /**
     * Interpolates between ticks, then eases out cubically. Example: a 0.5 gives 1 − 0.5³ = 0.875.
     */
    public float lidAngle(float tickDelta){float a=prevLidAngle+(lidAngle-prevLidAngle)*tickDelta;float rev=1F-a;return 1F-rev*rev*rev;}
    /**
     * True for bottom or single cabinets, or when the state lacks the TOP property.
     */
    public boolean isAnimationOwner(){return!method_11010().method_28498(RusticCabinetBlock.TOP)||!method_11010().method_11654(RusticCabinetBlock.TOP);}
    /**
     * The material is written only when non-empty, so readNbt treats an absent tag as no material.
     */
    @Override protected void method_11007(class_2487 nbt){super.method_11007(nbt);class_1262.method_5426(nbt,items);if(!material.method_7960()){class_2487 tag=new class_2487();material.method_7953(tag);nbt.method_10566("material",tag);}}
    /**
     * Slots are reset to empty before reading, so slots missing from the NBT do not keep old
     * items.
     */
    @Override public void method_11014(class_2487 nbt){super.method_11014(nbt);items=class_2371.method_10213(27,class_1799.field_8037);class_1262.method_5429(nbt,items);material=nbt.method_10545("material")?class_1799.method_7915(nbt.method_10562("material")):class_1799.field_8037;}
    /**
     * Stores a copy with count 1. On the server the block is marked for update so clients receive
     * the new material through the update packet.
     */
    public void setMaterial(class_1799 stack){material=stack.method_7972();material.method_7939(material.method_7960()?0:1);this.method_5431();if(field_11863 instanceof class_3218 world)world.method_14178().method_14128(field_11867);}
    public class_1799 getMaterial(){return material.method_7972();}
    /**
     * Sends the full saved data, including items and material, to clients when the chunk loads.
     */
    @Override public class_2487 method_16887(){return this.method_38244();}
    @Override public class_2596<class_2602> method_38235(){return class_2622.method_38585(this);}
    /**
     * Removing marks the entity dirty only when something was actually taken.
     */
    @Override public int method_5439(){return 27;} @Override public boolean method_5442(){for(class_1799 s:items)if(!s.method_7960())return false;return true;} @Override public class_1799 method_5438(int i){return items.get(i);} @Override public class_1799 method_5434(int i,int amount){class_1799 s=class_1262.method_5430(items,i,amount);if(!s.method_7960())this.method_5431();return s;} @Override public class_1799 method_5441(int i){class_1799 s=class_1262.method_5428(items,i);if(!s.method_7960())this.method_5431();return s;}
    /**
     * Counts above the stack limit are trimmed after storing.
     */
    @Override public void method_5447(int i,class_1799 s){items.set(i,s);if(s.method_7947()>this.method_5444())s.method_7939(this.method_5444());this.method_5431();}
    /**
     * Usable only while this entity is still at its position and the player is within 8 blocks
     * (squared distance 64).
     */
    @Override public boolean method_5443(class_1657 p){return field_11863!=null&&field_11863.method_8321(field_11867)==this&&p.method_5649(field_11867.method_10263()+.5,field_11867.method_10264()+.5,field_11867.method_10260()+.5)<=64;} @Override public void method_5448(){items.clear();this.method_5431();}}
