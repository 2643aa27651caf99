/*
 * Holds the basin's fluid tank, its output stack and its evaporation progress, and runs the
 * evaporation loop. The server ticker calls tick, which once a second drains fluid that matches a
 * RusticEvaporatingRecipes entry. It adds up the drained amount and turns each full recipe amount
 * into one output item. use handles player clicks: pouring fluid in, drawing it out, emptying the
 * tank and taking the output. Changes go through sync, and the initial-chunk and update-packet
 * overrides send the saved NBT to clients.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public final class RusticEvaporatingBasinBlockEntity extends class_2586 {
    /**
     * Tank size, in the same units as the recipe amounts and the 1000-unit container draws.
     */
    public static final int CAPACITY = 6000;

    private final RusticFluidTank tank = new RusticFluidTank(CAPACITY);
    private class_1799 output = class_1799.field_8037;
    /**
     * Carry-over from the once-a-second drain division; it is saved in NBT.
     */
    private int remainder;
    /**
     * The fluid whose progress is being counted. It is kept after the tank empties so that
     * leftover progress can still finish.
     */
    private String evaporatingFluid = "";
    /**
     * Drained units not yet turned into output.
     */
    private int evaporatedAmount;

    public RusticEvaporatingBasinBlockEntity(class_2338 pos, class_2680 state) {
        super(RusticFabricContent.EVAPORATING_BASIN_BLOCK_ENTITY, pos, state);
    }

    public RusticFluidTank tank() {
        return tank;
    }

    public String getFluidId() {
        return tank.fluid();
    }

    public int getFluidAmount() {
        return tank.amount();
    }

    public class_1799 output() {
        return output;
    }

    /**
     * On clients this only marks the entity dirty. On the server, flag 3 also notifies neighbours
     * and sends the change to clients.
     */
    private void sync() {
        method_5431();
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, RusticEvaporatingBasinBlockEntity blockEntity) {
        // Runs only on world ticks divisible by 20, so about once a second.
        if (world.method_8510() % 20L != 0L) {
            return;
        }

        // A different fluid in the tank discards the old progress and carry-over, so two fluids
        // are never counted together.
        if (!blockEntity.tank.isEmpty() && !blockEntity.evaporatingFluid.isEmpty()
                && !blockEntity.evaporatingFluid.equals(blockEntity.tank.fluid())) {
            blockEntity.evaporatingFluid = "";
            blockEntity.evaporatedAmount = 0;
            blockEntity.remainder = 0;
        }

        // An empty tank still looks up the last evaporating fluid so stored progress can complete.
        // put rejects blank fluids, so a cleared progress fluid matches no recipe and the tick
        // stops.
        String fluid = !blockEntity.tank.isEmpty() ? blockEntity.tank.fluid() : blockEntity.evaporatingFluid;
        RusticEvaporatingRecipes.Recipe recipe = RusticEvaporatingRecipes.find(fluid);
        if (recipe == null) {
            return;
        }

        int need = recipe.amount();
        class_1792 result = recipe.output();
        if (result == null) {
            return;
        }

        if (!blockEntity.tank.isEmpty()) {
            // Worked example with need 500 and remainder 0: remainder becomes 10000, drain is 20
            // and remainder returns to 0. The tank loses up to 20 units this run and reports how
            // much it actually gave up.
            blockEntity.remainder += 20 * need;
            int drain = blockEntity.remainder / need;
            blockEntity.remainder %= need;
            int actual = blockEntity.tank.drain(drain);
            // Progress and the recorded fluid change only if something was drained.
            if (actual > 0) {
                blockEntity.evaporatingFluid = fluid;
                blockEntity.evaporatedAmount += actual;
                blockEntity.sync();
            }
        }

        // At most one item is made per run, and only into an empty output or a stack of the same
        // item below its max size. With need 500 and 20 units drained per run, an item appears
        // every 25 runs. While the output is full, draining goes on and the count keeps growing.
        if (blockEntity.evaporatedAmount >= need
                && (blockEntity.output.method_7960()
                || (blockEntity.output.method_31574(result) && blockEntity.output.method_7947() < blockEntity.output.method_7914()))) {
            blockEntity.evaporatedAmount -= need;
            if (blockEntity.output.method_7960()) {
                blockEntity.output = new class_1799(result);
            } else {
                blockEntity.output.method_7933(1);
            }
            blockEntity.sync();
        }
    }

    /**
     * Branches are tried in order: fill from a container, draw a bucket, draw a bottle, clear the
     * tank with a sneak on an empty hand, then take the output. A matching branch changes state
     * only on the server, returning success on the client and consume on the server.
     */
    public class_1269 use(class_1657 player, class_1268 hand) {
        if (field_11863 == null) {
            return class_1269.field_5811;
        }

        class_1799 held = player.method_5998(hand);
        RusticFluidContainers.Content content = RusticFluidContainers.content(held);
        // Only fluids that have an evaporating recipe are accepted, and only when the tank can
        // take the container's whole amount.
        if (content != null && RusticEvaporatingRecipes.find(content.fluid()) != null
                && tank.canFill(content.fluid(), content.amount())) {
            if (!field_11863.field_9236) {
                tank.fill(content.fluid(), content.amount());
                if (!player.method_31549().field_7477) {
                    held.method_7934(1);
                    give(player, new class_1799(content.empty()));
                }
                // Full 1000-unit containers play one sound and smaller ones play another.
                field_11863.method_8396(null, field_11867,
                        content.amount() == 1000 ? class_3417.field_14834 : class_3417.field_14826,
                        class_3419.field_15245, 1.0F, 1.0F);
                sync();
            }
            return class_1269.method_29236(field_11863.field_9236);
        }

        // Drawing needs at least 1000 units and removes 1000. If no filled bucket exists for the
        // fluid, the click falls through to the later branches.
        if (held.method_31574(class_1802.field_8550) && tank.amount() >= 1000) {
            class_1799 out = RusticFluidContainers.filledBucket(tank.fluid(), tank.amount());
            if (!out.method_7960()) {
                if (!field_11863.field_9236) {
                    tank.drain(1000);
                    if (!player.method_31549().field_7477) {
                        held.method_7934(1);
                        give(player, out);
                    }
                    field_11863.method_8396(null, field_11867, class_3417.field_15126, class_3419.field_15245, 1.0F, 1.0F);
                    sync();
                }
                return class_1269.method_29236(field_11863.field_9236);
            }
        }

        // Bottles use the same 1000-unit threshold and the same 1000-unit drain as buckets.
        if (held.method_31574(class_1802.field_8469) && tank.amount() >= 1000) {
            class_1799 out = RusticFluidContainers.filled(tank.fluid(), tank.amount());
            if (!out.method_7960()) {
                if (!field_11863.field_9236) {
                    tank.drain(1000);
                    if (!player.method_31549().field_7477) {
                        held.method_7934(1);
                        give(player, out);
                    }
                    field_11863.method_8396(null, field_11867, class_3417.field_14779, class_3419.field_15245, 1.0F, 1.0F);
                    sync();
                }
                return class_1269.method_29236(field_11863.field_9236);
            }
        }

        // Sneaking with an empty hand empties the tank and resets all progress but leaves the
        // output. With an empty tank the click falls through to output collection.
        if (held.method_7960() && player.method_5715() && !tank.isEmpty()) {
            if (!field_11863.field_9236) {
                tank.clear();
                remainder = 0;
                evaporatingFluid = "";
                evaporatedAmount = 0;
                field_11863.method_8396(null, field_11867, class_3417.field_14834, class_3419.field_15245, 1.0F, 1.0F);
                sync();
            }
            return class_1269.method_29236(field_11863.field_9236);
        }

        if (held.method_7960() && !output.method_7960()) {
            if (!field_11863.field_9236) {
                // The output goes into the inventory or is dropped at the player. The field is
                // then replaced, so the handed-over stack is no longer referenced here.
                give(player, output);
                output = class_1799.field_8037;
                sync();
            }
            return class_1269.method_29236(field_11863.field_9236);
        }

        return class_1269.field_5811;
    }

    private static void give(class_1657 player, class_1799 stack) {
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
    }

    public void dropOutput() {
        // Clients skip the spawn but still clear the field. The item entity spawns at the block
        // centre, 0.4 above its base.
        if (field_11863 != null && !field_11863.field_9236 && !output.method_7960()) {
            field_11863.method_8649(new class_1542(field_11863, field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.4, field_11867.method_10260() + 0.5, output));
        }
        output = class_1799.field_8037;
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        tank.write(nbt);
        // These keys must match the ones read back below; the tank writes its own keys.
        nbt.method_10566("Output", output.method_7953(new class_2487()));
        nbt.method_10569("Remainder", remainder);
        nbt.method_10582("EvaporatingFluid", evaporatingFluid);
        nbt.method_10569("EvaporatedAmount", evaporatedAmount);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        tank.read(nbt);
        output = class_1799.method_7915(nbt.method_10562("Output"));
        remainder = nbt.method_10550("Remainder");
        evaporatingFluid = nbt.method_10558("EvaporatingFluid");
        evaporatedAmount = nbt.method_10550("EvaporatedAmount");
    }

    @Override
    public class_2487 method_16887() {
        // Clients receive the full saved NBT both on chunk load and with each update packet, so
        // they see the tank, output and progress.
        return method_38244();
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}
