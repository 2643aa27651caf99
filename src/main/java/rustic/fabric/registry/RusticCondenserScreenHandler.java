/*
 * Builds the basic condenser menu: five machine slots with per-slot item filters, then 27 main and
 * nine hotbar player slots, plus the six shared progress values. The client-side constructor backs
 * it with a blank seven-slot inventory and a six-value array that the server keeps filled.
 * Shift-click moves machine stacks into the player area, and player stacks into whichever fuel,
 * bottle or ingredient slot accepts them.
 */
package rustic.fabric.registry;

import net.fabricmc.fabric.api.registry.FuelRegistry;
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

public final class RusticCondenserScreenHandler extends class_1703 {
    private final class_1263 inv; private final class_3913 data;
    public RusticCondenserScreenHandler(int syncId, class_1661 playerInventory){this(syncId,playerInventory,new class_1277(7),new class_3919(6));}
    public RusticCondenserScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory, class_3913 data){
        // Checks that the inventory has at least seven slots and the data six values, then
        // registers the data for syncing to the client.
        super(RusticFabricContent.CONDENSER_SCREEN, syncId); this.inv=inventory; this.data=data; method_17359(inventory,7); method_17361(data,6); method_17360(data);
        // The result slot takes nothing, so players can only remove from it.
        this.method_7621(new class_1735(inventory, RusticCondenserBlockEntity.RESULT, 105, 35){public boolean method_7680(class_1799 stack){return false;}});
        this.method_7621(new class_1735(inventory, RusticCondenserBlockEntity.FUEL, 66, 62){public boolean method_7680(class_1799 stack){Integer fuel=FuelRegistry.INSTANCE.get(stack.method_7909());return fuel!=null&&fuel>0;}});
        this.method_7621(new class_1735(inventory, RusticCondenserBlockEntity.BOTTLE, 105, 7){public boolean method_7680(class_1799 stack){return stack.method_31574(class_1802.field_8469)||stack.method_31574(class_1802.field_8705);}});
        this.method_7621(new class_1735(inventory, RusticCondenserBlockEntity.INGREDIENT_A, 27, 23){public boolean method_7680(class_1799 stack){return RusticBasicAlchemyRecipes.isIngredient(stack);}});
        this.method_7621(new class_1735(inventory, RusticCondenserBlockEntity.INGREDIENT_B, 27, 47){public boolean method_7680(class_1799 stack){return RusticBasicAlchemyRecipes.isIngredient(stack);}});
        // Menu slot order: 0 to 4 machine slots, 5 to 31 main inventory, 32 to 40 hotbar;
        // quick-move relies on this layout.
        for(int row=0; row<3; row++) for(int col=0; col<9; col++) method_7621(new class_1735(playerInventory, col+row*9+9, 8+col*18, 84+row*18)); for(int col=0; col<9; col++) method_7621(new class_1735(playerInventory, col, 8+col*18, 142));
    }
    /**
     * Getters read the data view by index; fluid turns code 5 back into a fluid name.
     */
    public int amount(){return data.method_17390(0);} public int burn(){return data.method_17390(1);} public int fuel(){return data.method_17390(2);} public int brew(){return data.method_17390(3);} public int total(){return data.method_17390(4);} public String fluid(){return RusticFluidContainers.fluidFromCode(data.method_17390(5));}
    @Override public boolean method_7597(class_1657 player){return inv.method_5443(player);}
    /**
     * From a machine slot (index under 5), the stack goes to menu slots 5 to 40, searched from the
     * end. A player stack tries targets 1 to 4 in order under each slot's filter, so the result
     * slot never receives. Any partial move counts as success.
     */
    @Override public class_1799 method_7601(class_1657 player,int index){class_1799 original=class_1799.field_8037;class_1735 slot=field_7761.get(index);if(!slot.method_7681())return original;class_1799 stack=slot.method_7677();original=stack.method_7972();if(index<5){if(!method_7616(stack,5,41,true))return class_1799.field_8037;}else{boolean moved=false;for(int target=1;target<5&&!stack.method_7960();target++)if(field_7761.get(target).method_7680(stack)&&method_7616(stack,target,target+1,false))moved=true;if(!moved)return class_1799.field_8037;}if(stack.method_7960())slot.method_48931(class_1799.field_8037);else slot.method_7668();return original;}
}
