/*
 * Special crafting recipe for a cabinet. Items from the first tag fill the top and bottom rows of
 * the 3×3, the middle is empty, and the sides hold one first-tag item and one second-tag item. The
 * output carries a "material" tag recording the first-tag item, if all of them match.
 */
package rustic.fabric.registry;

import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3489;
import net.minecraft.class_5455;
import net.minecraft.class_7710;
import net.minecraft.class_8566;

final class RusticCabinetRecipe extends class_1852 {
    /**
     * The grid must be at least 3×3, and every slot outside the top-left 3×3 must be empty. Index
     * width is the left slot of the middle row and width+2 is the right slot, so either side order
     * is accepted.
     */
    RusticCabinetRecipe(class_2960 id,class_7710 category){super(id,category);}    public boolean matches(class_8566 i,class_1937 w){if(i.method_17398()<3||i.method_17397()<3)return false;for(int y=0;y<i.method_17397();y++)for(int x=0;x<i.method_17398();x++){class_1799 s=i.method_5438(x+y*i.method_17398());boolean inside=x<3&&y<3;if(!inside&&!s.method_7960())return false;if(inside){if(y==0||y==2){if(!s.method_31573(class_3489.field_15537))return false;}else if(x==1&&!s.method_7960())return false;}}class_1799 l=i.method_5438(i.method_17398()),r=i.method_5438(i.method_17398()+2);return l.method_31573(class_3489.field_15537)&&r.method_31573(class_3489.field_15550)||r.method_31573(class_3489.field_15537)&&l.method_31573(class_3489.field_15550);}
    public class_1799 craft(class_8566 i,class_5455 r){
        if(!matches(i,null))return class_1799.field_8037;
        class_1799 out=new class_1799(RusticFabricContent.ITEMS.get("cabinet")); class_1799 mat=class_1799.field_8037;
        // Scans the 3×3, including the middle-row sides, for first-tag items compared by item and
        // NBT. Any mismatch clears the material, and setting y to 3 ends both loops.
        for(int y=0;y<3;y++)for(int x=0;x<3;x++){class_1799 st=i.method_5438(x+y*i.method_17398());if(st.method_31573(class_3489.field_15537)){class_1799 mc=st.method_7972();mc.method_7939(1);if(mat.method_7960())mat=mc;else if(!class_1799.method_31577(mat,mc)){mat=class_1799.field_8037;y=3;break;}}}
        // "material" is always written, as an empty compound when the material is mixed.
        class_2487 root=out.method_7948();class_2487 mt=new class_2487();if(!mat.method_7960())mat.method_7953(mt);root.method_10566("material",mt);return out;
    }
    /**
     * Displayed result without any material tag.
     */
    @Override public class_1799 method_8110(class_5455 r){return new class_1799(RusticFabricContent.ITEMS.get("cabinet"));}
    /**
     * Leaves no remainders; every ingredient is consumed.
     */
    public class_2371<class_1799> getRemainder(class_8566 i){return class_2371.method_10213(i.method_5439(),class_1799.field_8037);}
    @Override public boolean method_8113(int w,int h){return w>=3&&h>=3;}    @Override public class_1865<?> method_8119(){
        return RusticSpecialRecipes.CABINET;
    }
    @Override public class_2371<class_1799> method_8111(class_8566 i){return getRemainder(i);}
    @Override public class_1799 method_8116(class_8566 i,class_5455 r){return craft(i,r);}
    @Override public boolean method_8115(class_8566 i,class_1937 w){return matches(i,w);}}
