/*
 * Holds one input stack and a fluid tank of CAPACITY units, and turns input items into fluid plus
 * an optional dropped byproduct, one item per crush. A player works the tub through use: they add
 * or take back input, fill containers from the tank, or empty the tank. Other code calls tryCrush,
 * which crushes at most once every 4 ticks. Changes happen only when the world's field_9236 flag
 * is false. Each change goes through sync, so clients get the state from method_16887 and
 * method_38235. The input and the tank are saved to NBT and loaded back by the last two overrides.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public final class RusticCrushingTubBlockEntity extends class_2586 {
    public static final int CAPACITY = 8000;

    /**
     * Code resets this to the shared empty constant whenever it runs out, instead of keeping a
     * zero-count stack.
     */
    private class_1799 input = class_1799.field_8037;
    private final RusticFluidTank tank = new RusticFluidTank(CAPACITY);
    /**
     * Game tick of the last successful crush. -1 means none yet, which lets the first crush
     * through the cooldown check in tryCrush.
     */
    private long lastCrushTick = -1L;

    public RusticCrushingTubBlockEntity(class_2338 pos, class_2680 state) {
        super(RusticFabricContent.CRUSHING_TUB_BLOCK_ENTITY, pos, state);
    }

    public class_1799 getInputStack() {
        return this.input;
    }

    public RusticFluidTank tank() {
        return this.tank;
    }

    public String getFluidId() {
        return this.tank.fluid();
    }

    public int getFluidAmount() {
        return this.tank.amount();
    }

    /**
     * Marks the entity changed and, when field_9236 is false, re-sends the block state with the
     * same old and new state and flags 3 so clients refresh. Call it after every change to input
     * or tank.
     */
    private void sync() {
        method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, method_11010(), method_11010(), 3);
        }
    }

    /**
     * Tests five cases in order and handles the first match: an empty sneaking hand clears the
     * tank, field_8550 or field_8469 takes 1000 units out, an item with a recipe goes into input,
     * and an empty hand takes the input back. Both sides return method_29236 of the side flag, but
     * only the side with field_9236 false changes state. If nothing matches, it returns
     * field_5811.
     */
    public class_1269 use(class_1657 player, class_1268 hand) {
        if (this.field_11863 == null) return class_1269.field_5811;
        class_1799 held = player.method_5998(hand);

        // This is checked before the empty-hand case at the end, so a sneaking empty hand empties
        // a non-empty tank rather than taking the input back.
        if (held.method_7960() && player.method_5715() && !this.tank.isEmpty()) {
            if (!this.field_11863.field_9236) {
                this.tank.clear();
                sync();
            }
            return class_1269.method_29236(this.field_11863.field_9236);
        }

        // filledBucket receives the whole current amount, yet only 1000 units are drained. If it
        // returns an empty stack, control falls through to the later cases. With flag field_7477
        // set, the player keeps the held item and gets nothing, but the tank is still drained.
        if (held.method_31574(class_1802.field_8550) && this.tank.amount() >= 1000) {
            class_1799 out = RusticFluidContainers.filledBucket(this.tank.fluid(), this.tank.amount());
            if (!out.method_7960()) {
                if (!this.field_11863.field_9236) {
                    this.tank.drain(1000);
                    if (!player.method_31549().field_7477) {
                        held.method_7934(1);
                        give(player, out);
                    }
                    this.field_11863.method_8396(null, this.field_11867, class_3417.field_15126, class_3419.field_15245, 1f, 1f);
                    sync();
                }
                return class_1269.method_29236(this.field_11863.field_9236);
            }
        }

        // Unlike the branch above, flag field_7477 skips the whole action, so the tank keeps its
        // fluid.
        if (held.method_31574(class_1802.field_8469) && this.tank.amount() >= 1000) {
            class_1799 out = RusticFluidContainers.filled(this.tank.fluid(), 1000);
            if (!out.method_7960()) {
                if (!this.field_11863.field_9236 && !player.method_31549().field_7477) {
                    held.method_7934(1);
                    give(player, out);
                    this.tank.drain(1000);
                    this.field_11863.method_8396(null, this.field_11867, class_3417.field_14779, class_3419.field_15245, 1f, 1f);
                    sync();
                }
                return class_1269.method_29236(this.field_11863.field_9236);
            }
        }

        // Only items that have a recipe can enter. They merge when input is empty, or when
        // method_31577 accepts the pair and input is not yet full.
        if (!held.method_7960() && RusticCrushingTubRecipes.find(held.method_7909()) != null) {
            boolean compatible = this.input.method_7960() || (class_1799.method_31577(this.input, held) && this.input.method_7947() < this.input.method_7914());
            if (compatible) {
                if (!this.field_11863.field_9236) {
                    // Example: input holds 60 of a max of 64 and the player holds 10, so room is
                    // 4, move is 4, and 6 stay in hand.
                    int room = this.input.method_7960() ? held.method_7914() : this.input.method_7914() - this.input.method_7947();
                    int move = Math.min(room, held.method_7947());
                    if (this.input.method_7960()) this.input = held.method_46651(move);
                    else this.input.method_7933(move);
                    held.method_7934(move);
                    sync();
                }
                return class_1269.method_29236(this.field_11863.field_9236);
            }
        }

        // The whole input stack goes to method_7398 before the field is reset to empty.
        if (held.method_7960() && !this.input.method_7960()) {
            if (!this.field_11863.field_9236) {
                player.method_31548().method_7398(this.input);
                this.input = class_1799.field_8037;
                sync();
            }
            return class_1269.method_29236(this.field_11863.field_9236);
        }

        return class_1269.field_5811;
    }

    /**
     * The tick is recorded only when crush succeeds, so a failed attempt does not start a
     * cooldown. Example: a crush at tick 100 blocks calls at ticks 101 to 103 and allows tick 104.
     */
    public void tryCrush(class_1309 entity) {
        if (this.field_11863 == null || this.field_11863.field_9236) return;
        long now = this.field_11863.method_8510();
        if (this.lastCrushTick >= 0L && now - this.lastCrushTick < 4L) return;
        if (crush()) this.lastCrushTick = now;
    }

    /**
     * Returns false and changes nothing unless the input has a recipe and the tank's canFill
     * accepts that recipe's fluid and amount.
     */
    private boolean crush() {
        if (this.field_11863 == null || this.field_11863.field_9236 || this.input.method_7960()) return false;
        RusticCrushingTubRecipes.Result result = RusticCrushingTubRecipes.find(this.input.method_7909());
        if (result == null || !this.tank.canFill(result.fluid(), result.amount())) return false;

        // Copied before shrinking, so the particles can still show the item after the last one is
        // used up.
        class_1799 crushed = this.input.method_46651(1);
        this.tank.fill(result.fluid(), result.amount());
        this.input.method_7934(1);
        if (this.input.method_7960()) this.input = class_1799.field_8037;
        // A null byproduct drops nothing. Otherwise byproductCount items drop above the tub.
        if (result.byproduct() != null) {
            drop(new class_1799(result.byproduct(), result.byproductCount()));
        }
        spawnCrushParticles(crushed);
        this.field_11863.method_8396(null, this.field_11867, class_3417.field_14560, class_3419.field_15245, 0.5f, 0.95f);
        sync();
        return true;
    }

    /**
     * Spawns 8 to 15 item particles at the block centre, each with count 0 and random offsets: x
     * and z in [-0.1, 0.1) and y in [0.05, 0.15), with speed 1.0.
     */
    private void spawnCrushParticles(class_1799 crushed) {
        if (!(this.field_11863 instanceof class_3218 serverWorld)) return;
        class_2392 particle = new class_2392(class_2398.field_11218, crushed);
        int count = serverWorld.method_8409().method_43048(8) + 8;
        for (int i = 0; i < count; i++) {
            double vx = serverWorld.method_8409().method_43058() * 0.2 - 0.1;
            double vy = serverWorld.method_8409().method_43058() * 0.1 + 0.05;
            double vz = serverWorld.method_8409().method_43058() * 0.2 - 0.1;
            serverWorld.method_14199(particle, this.field_11867.method_10263() + 0.5, this.field_11867.method_10264() + 0.5, this.field_11867.method_10260() + 0.5, 0, vx, vy, vz, 1.0);
        }
    }

    /**
     * Tries method_7394 first and falls back to method_7328 when that returns false.
     */
    private static void give(class_1657 player, class_1799 stack) {
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    /**
     * Spawns the stack at the block's horizontal centre, 0.7 above its origin. The world must not
     * be null.
     */
    private void drop(class_1799 stack) {
        this.field_11863.method_8649(new class_1542(this.field_11863, this.field_11867.method_10263() + 0.5, this.field_11867.method_10264() + 0.7, this.field_11867.method_10260() + 0.5, stack));
    }

    /**
     * Drops the stack only when a world exists and field_9236 is false, but clears input on every
     * call.
     */
    public void dropInput() {
        if (this.field_11863 != null && !this.field_11863.field_9236 && !this.input.method_7960()) drop(this.input);
        this.input = class_1799.field_8037;
    }

    @Override
    public class_2487 method_16887() {
        return method_38244();
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /**
     * The input is nested under "Input", and the tank writes its own keys into the same compound.
     * method_11014 must read both back in this layout.
     */
    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        nbt.method_10566("Input", this.input.method_7953(new class_2487()));
        this.tank.write(nbt);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // Replaces the input entirely from the stored compound, then the tank reads its own keys.
        this.input = class_1799.method_7915(nbt.method_10562("Input"));
        this.tank.read(nbt);
    }
}
