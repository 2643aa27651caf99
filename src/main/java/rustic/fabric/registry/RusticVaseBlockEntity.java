/*
 * Storage for a vase: a fixed list of 27 stacks, saved to and loaded from the block's tag. It also
 * supplies the screen handler and title that RusticVaseBlock opens. Every slot change that alters
 * contents marks the entity as changed so the world saves it.
 */
package rustic.fabric.registry;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;

final class RusticVaseBlockEntity extends class_2586 implements class_1263, class_3908 {
    /**
     * Always 27 slots. method_11014 rebuilds the list at this size before loading.
     */
    private class_2371<class_1799> items = class_2371.method_10213(27, class_1799.field_8037);
    RusticVaseBlockEntity(class_2338 pos, class_2680 state) { super(RusticFabricContent.VASE_BLOCK_ENTITY, pos, state); }
    @Override public class_2561 method_5476() { return class_2561.method_43471("container.rustic.vase"); }
    @Override public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) { return new RusticVaseScreenHandler(syncId, inv, this); }
    @Override protected void method_11007(class_2487 nbt) { super.method_11007(nbt); class_1262.method_5426(nbt, items); }
    /**
     * Starting from a fresh empty list means slots absent from the tag load as empty, instead of
     * keeping items from before the load.
     */
    @Override public void method_11014(class_2487 nbt) { super.method_11014(nbt); items = class_2371.method_10213(27, class_1799.field_8037); class_1262.method_5429(nbt, items); }
    @Override public int method_5439() { return items.size(); }
    @Override public boolean method_5442() { for (class_1799 stack : items) if (!stack.method_7960()) return false; return true; }
    @Override public class_1799 method_5438(int slot) { return items.get(slot); }
    /**
     * Marks the entity dirty only when something was actually taken, so removing from an empty
     * slot does not force a save.
     */
    @Override public class_1799 method_5434(int slot, int amount) { class_1799 stack = class_1262.method_5430(items, slot, amount); if (!stack.method_7960()) method_5431(); return stack; }
    @Override public class_1799 method_5441(int slot) { class_1799 stack = class_1262.method_5428(items, slot); if (!stack.method_7960()) method_5431(); return stack; }
    /**
     * A stack larger than method_5444 is cut down in place after it is stored.
     */
    @Override public void method_5447(int slot, class_1799 stack) { items.set(slot, stack); if (stack.method_7947() > method_5444()) stack.method_7939(method_5444()); method_5431(); }
    /**
     * Access holds only while this same entity is still at its position and the player is within a
     * squared distance of 64, which is 8 blocks, of the block centre.
     */
    @Override public boolean method_5443(class_1657 player) { return field_11863 != null && field_11863.method_8321(field_11867) == this && player.method_5649(field_11867.method_10263() + .5D, field_11867.method_10264() + .5D, field_11867.method_10260() + .5D) <= 64.0D; }
    @Override public void method_5448() { items.clear(); method_5431(); }
}
