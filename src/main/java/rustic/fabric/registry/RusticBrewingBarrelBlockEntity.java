/*
 * A block entity with six item slots and three fluid tanks: input and output hold 8000 each and
 * auxiliary holds 1000. Each tick first moves fluid between containers in the slot pairs and the
 * tanks. It then checks whether the input fluid has a brewing result that fits the auxiliary and
 * output tanks, counts brewTime up to the configured maximum, and calls brew to move input fluid
 * into output with a rolled quality. State is saved under fixed NBT keys, pushed to clients
 * through sync, and exposed to the screen handler as ten integer properties.
 */
package rustic.fabric.registry;

import java.util.concurrent.ThreadLocalRandom;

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
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

import rustic.fabric.config.RusticFabricConfig;

public final class RusticBrewingBarrelBlockEntity extends class_2586 implements class_1263, class_3908 {

    /**
     * Slots 0 to 2 take containers for the input, output and auxiliary tanks; slots 3 to 5 receive
     * the emptied or filled containers for the same tanks.
     */
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;
    public static final int AUX = 2;
    public static final int INPUT_OUT = 3;
    public static final int OUTPUT_OUT = 4;
    public static final int AUX_OUT = 5;

    private final class_2371<class_1799> items = class_2371.method_10213(6, class_1799.field_8037);
    private final RusticFluidTank input = new RusticFluidTank(8000);
    private final RusticFluidTank output = new RusticFluidTank(8000);
    private final RusticFluidTank auxiliary = new RusticFluidTank(1000);
    /**
     * Counts valid ticks; it resets to 0 when brewing conditions fail and after each brew.
     */
    private int brewTime;

    /**
     * Index layout: 0 to 2 are tank amounts, 3 is brewTime, 4 is the maximum, 5 to 7 are fluid
     * codes, and 8 to 9 are quality times 1000 with negatives clamped to 0, so 0.734 becomes 734.
     */
    private final class_3913 properties = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> input.amount();
                case 1 -> output.amount();
                case 2 -> auxiliary.amount();
                case 3 -> brewTime;
                case 4 -> maxBrewTime();
                case 5 -> RusticFluidContainers.fluidCode(input.fluid());
                case 6 -> RusticFluidContainers.fluidCode(output.fluid());
                case 7 -> RusticFluidContainers.fluidCode(auxiliary.fluid());
                case 8 -> Math.round(Math.max(0F, output.quality()) * 1000F);
                case 9 -> Math.round(Math.max(0F, auxiliary.quality()) * 1000F);
                default -> 0;
            };
        }

        @Override
        public void method_17391(int index, int value) {
            // Only brewTime is writable; every other index is computed on read.
            if (index == 3) {
                brewTime = value;
            }
        }

        @Override
        public int method_17389() {
            return 10;
        }
    };

    public RusticBrewingBarrelBlockEntity(class_2338 pos, class_2680 state) {
        super(RusticFabricContent.BREWING_BARREL_BLOCK_ENTITY, pos, state);
    }

    public RusticFluidTank inputTank() {
        return input;
    }

    public RusticFluidTank outputTank() {
        return output;
    }

    public RusticFluidTank auxiliaryTank() {
        return auxiliary;
    }

    public int brewTime() {
        return brewTime;
    }

    public int maxBrewTime() {
        // Read from the config on every call rather than cached.
        return RusticFabricConfig.get().brewingTime;
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, RusticBrewingBarrelBlockEntity blockEntity) {
        boolean changed = false;
        // Container transfers run before the validity check, so fluid poured in this tick counts;
        // the output tank only drains into containers, and the auxiliary tank accepts only fluids
        // that isBooze approves.
        changed |= blockEntity.io(INPUT, INPUT_OUT, blockEntity.input, true, false);
        changed |= blockEntity.io(OUTPUT, OUTPUT_OUT, blockEntity.output, false, false);
        changed |= blockEntity.io(AUX, AUX_OUT, blockEntity.auxiliary, true, true);
        String result = RusticBrewingRecipes.result(blockEntity.input.fluid());
        // Brewing needs a result for the input fluid, an auxiliary tank that is empty or holds
        // that result, and an output tank that is empty or holds it and still has space.
        boolean valid = result != null
                && (blockEntity.auxiliary.isEmpty() || blockEntity.auxiliary.contains(result))
                && (blockEntity.output.isEmpty() || blockEntity.output.contains(result))
                && blockEntity.output.space() > 0;
        // While conditions are invalid, this resets the timer and syncs on every tick.
        if (changed || !valid) {
            if (!valid) {
                blockEntity.brewTime = 0;
            }
            blockEntity.sync();
        }
        if (valid) {
            blockEntity.brewTime++;
            // With a maximum of 1200, the brew happens on the 1200th consecutive valid tick.
            if (blockEntity.brewTime >= blockEntity.maxBrewTime()) {
                blockEntity.brew(result);
                blockEntity.brewTime = 0;
            }
            // Syncs progress every 20 valid ticks; after a brew brewTime is 0, so a sync always
            // follows.
            if (blockEntity.brewTime % 20 == 0) {
                blockEntity.sync();
            }
        }
    }

    private void brew(String result) {
        // The whole batch moves at once, limited by output space: input 3000 with space 1500 moves
        // 1500 and leaves 1500 in input. Input is drained only by what fill accepted.
        int amount = Math.min(input.amount(), output.space());
        if (amount <= 0) {
            return;
        }
        float quality = qualityFor(result);
        int accepted = output.fill(result, amount, quality);
        if (accepted > 0) {
            input.drain(accepted);
            sync();
        }
    }

    private float qualityFor(String result) {
        float aux = auxiliary.quality();
        // A stocked auxiliary tank with a quality of at least 0 shifts quality by a random whole
        // percent in [min, max], clamped to 0..1; an auxiliary quality of 0.60 with min -5 and max
        // 10 gives 0.55 to 0.70.
        if (aux >= 0F && auxiliary.contains(result)) {
            int min = RusticFabricConfig.get().minimumBrewQualityChange;
            int max = RusticFabricConfig.get().maximumBrewQualityChange;
            // Ambrosia never loses quality here and can gain at least up to 7 percent.
            if ("ambrosia".equals(result)) {
                min = Math.max(0, min);
                max = Math.max(7, max);
            }
            if (max < min) {
                max = min;
            }
            return Math.max(
                    0F,
                    Math.min(1F, aux + (ThreadLocalRandom.current().nextInt(max - min + 1) + min) / 100F));
        }
        // Without a usable auxiliary tank, ambrosia has a 1-in-4 chance of a roll from 0.49 to
        // 0.74, otherwise from 0.63 to 0.74; every other result gets 0.05 to 0.75.
        if ("ambrosia".equals(result)) {
            int roll = ThreadLocalRandom.current().nextInt(4) == 0
                    ? ThreadLocalRandom.current().nextInt(26)
                    : ThreadLocalRandom.current().nextInt(12) + 14;
            return (49 + roll) / 100F;
        }
        return (5 + ThreadLocalRandom.current().nextInt(71)) / 100F;
    }

    private boolean io(int inSlot, int outSlot, RusticFluidTank tank, boolean allowFill, boolean boozeOnly) {
        class_1799 stack = items.get(inSlot);
        if (stack.method_7960()) {
            return false;
        }
        RusticFluidContainers.Content content = RusticFluidContainers.content(stack);
        // The fill path needs a recognised container, a booze fluid when boozeOnly is set, room in
        // the tank, and an output slot that can take one empty container; it moves exactly one
        // container.
        if (allowFill && content != null && (!boozeOnly || RusticBrewingRecipes.isBooze(content.fluid()))
                && tank.canFill(content.fluid(), content.amount())
                && canOutput(outSlot, new class_1799(content.empty()))) {
            float quality = RusticFluidContainers.quality(stack);
            tank.fill(content.fluid(), content.amount(), quality);
            consume(inSlot);
            put(outSlot, new class_1799(content.empty()));
            return true;
        }
        // The drain path accepts only field_8469 or field_8550 stacks; both branches of the
        // ternary give 1000, so either kind needs and removes 1000 units.
        if ((stack.method_31574(class_1802.field_8469) || stack.method_31574(class_1802.field_8550)) && !tank.isEmpty()) {
            int amount = stack.method_31574(class_1802.field_8550) ? 1000 : 1000;
            if (tank.amount() >= amount) {
                class_1799 out = stack.method_31574(class_1802.field_8550)
                        ? RusticFluidContainers.filledBucket(tank.fluid(), tank.amount())
                        : RusticFluidContainers.filled(tank.fluid(), tank.amount());
                if (!out.method_7960() && canOutput(outSlot, out)) {
                    // The filled container carries the tank's quality.
                    RusticFluidContainers.setQuality(out, tank.quality());
                    tank.drain(amount);
                    consume(inSlot);
                    put(outSlot, out);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canOutput(int slot, class_1799 stack) {
        class_1799 o = items.get(slot);
        // The slot accepts a stack when it is empty, or when it holds a stack that method_31577
        // matches and is still below its own maximum count.
        return o.method_7960() || class_1799.method_31577(o, stack) && o.method_7947() < o.method_7914();
    }

    private void consume(int slot) {
        items.get(slot).method_7934(1);
    }

    /**
     * Assumes canOutput already approved this stack; otherwise it grows the existing stack by the
     * incoming count.
     */
    private void put(int slot, class_1799 stack) {
        if (items.get(slot).method_7960()) {
            items.set(slot, stack);
        } else {
            items.get(slot).method_7933(stack.method_7947());
        }
    }

    private void sync() {
        // method_5431 runs on both sides; only where field_9236 is false does it also pass the
        // current state as both old and new to method_8413 with flag 3.
        method_5431();
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    /**
     * Drops only the item slots; tank contents are not dropped here.
     */
    public void dropContents() {
        if (field_11863 != null && !field_11863.field_9236) {
            for (class_1799 stack : items) {
                if (!stack.method_7960()) {
                    class_1264.method_5449(field_11863, field_11867.method_10263(), field_11867.method_10264(), field_11867.method_10260(), stack);
                }
            }
        }
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // The tag names here must match method_11014, which reads the same keys back.
        class_1262.method_5426(nbt, items);
        class_2487 inputTag = new class_2487();
        class_2487 outputTag = new class_2487();
        class_2487 auxTag = new class_2487();
        input.write(inputTag);
        output.write(outputTag);
        auxiliary.write(auxTag);
        nbt.method_10566("InputTank", inputTag);
        nbt.method_10566("OutputTank", outputTag);
        nbt.method_10566("AuxTank", auxTag);
        nbt.method_10569("BrewTime", brewTime);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        class_1262.method_5429(nbt, items);
        input.read(nbt.method_10562("InputTank"));
        output.read(nbt.method_10562("OutputTank"));
        auxiliary.read(nbt.method_10562("AuxTank"));
        brewTime = nbt.method_10550("BrewTime");
    }

    @Override
    public class_2487 method_16887() {
        // Client sync data is the method_38244 tag, and method_38235 builds its packet from this
        // entity.
        return method_38244();
    }

    @Override
    @Nullable
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public int method_5439() {
        return items.size();
    }

    @Override
    public boolean method_5442() {
        return items.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int count) {
        class_1799 removed = class_1262.method_5430(items, slot, count);
        if (!removed.method_7960()) {
            method_5431();
        }
        return removed;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(items, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        // Clamps the count of the stored stack object itself to the method_5444 limit after
        // storing it.
        if (stack.method_7947() > method_5444()) {
            stack.method_7939(method_5444());
        }
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        items.clear();
        method_5431();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.rustic.brewing_barrel");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
        // The screen handler gets this entity as its inventory plus the shared properties, so all
        // ten values reach the screen.
        return new RusticBrewingBarrelScreenHandler(syncId, inventory, this, properties);
    }
}
