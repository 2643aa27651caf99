/*
 * Holds the barrel's 27 stacks, exposes them through the container methods, creates the barrel
 * menu, and saves and loads the list through NBT. Setting a slot, clearing, or a partial removal
 * that returns items marks the entity dirty. Whole-slot removal does not.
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

public final class RusticBarrelBlockEntity extends class_2586 implements class_1263, class_3908 {
    /**
     * Fixed at 27 entries, matching the reported size. Empty slots hold the shared empty stack
     * rather than null.
     */
    private final class_2371<class_1799> items = class_2371.method_10213(27, class_1799.field_8037);

    public RusticBarrelBlockEntity(class_2338 pos, class_2680 state) { super(RusticFabricContent.BARREL_BLOCK_ENTITY, pos, state); }
    @Override
    public int method_5439() { return 27; }
    @Override
    public boolean method_5442() { return items.stream().allMatch(class_1799::method_7960); }
    @Override
    public class_1799 method_5438(int slot) { return items.get(slot); }
    /**
     * Only a removal that returns items marks the entity dirty; asking an empty slot for items
     * changes nothing.
     */
    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 result = class_1262.method_5430(items, slot, amount);
        if (!result.method_7960()) method_5431();
        return result;
    }
    @Override
    public class_1799 method_5441(int slot) { return class_1262.method_5428(items, slot); }
    @Override
    public void method_5447(int slot, class_1799 stack) {
        // The stack is stored first and then trimmed in place, so the list holds the trimmed
        // stack. With a limit of 64, a 70-item stack is cut to 64.
        items.set(slot, stack);
        if (stack.method_7947() > method_5444()) stack.method_7939(method_5444());
        method_5431();
    }
    /**
     * Delegates to the shared static check on the container interface.
     */
    @Override
    public boolean method_5443(class_1657 player) { return class_1263.method_49105(this, player); }
    @Override
    public void method_5448() {
        items.clear();
        method_5431();
    }
    /**
     * Returns a translatable text built from the key, not a literal title.
     */
    @Override
    public class_2561 method_5476() { return class_2561.method_43471("container.rustic.barrel"); }
    @Override
    public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) { return new RusticBarrelScreenHandler(syncId, inv, this); }
    /**
     * Writes the list through the shared inventory helper after the parent's own data. Loading
     * fills the existing 27-entry list.
     */
    @Override
    protected void method_11007(class_2487 nbt) { super.method_11007(nbt); class_1262.method_5426(nbt, items); }
    @Override
    public void method_11014(class_2487 nbt) { super.method_11014(nbt); class_1262.method_5429(nbt, items); }
}
