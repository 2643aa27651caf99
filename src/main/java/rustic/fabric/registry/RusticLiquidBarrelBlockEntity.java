/*
 * Stores one fluid of up to CAPACITY units in a RusticFluidTank and lets players fill or empty it
 * with containers. Each change is made on the server, marked dirty, and pushed to clients through
 * the block-entity update packet, whose data comes from the same NBT the tank writes. Rain tops
 * the tank up with water in small steps.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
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

public final class RusticLiquidBarrelBlockEntity extends class_2586 {
	/**
	 * Buckets and bottles move 1000 units each in use, so a full barrel holds 16 of them.
	 */
	public static final int CAPACITY = 16000;
	private final RusticFluidTank tank = new RusticFluidTank(CAPACITY);

	public RusticLiquidBarrelBlockEntity(class_2338 pos, class_2680 state) {
		super(RusticFabricContent.LIQUID_BARREL_BLOCK_ENTITY, pos, state);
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
	 * Marks the entity for saving and, on the server only, re-sends the unchanged block state with
	 * flag 3 so clients fetch the new tank contents.
	 */
	private void sync() {
		this.method_5431();
		if (this.field_11863 != null && !this.field_11863.field_9236) {
			this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
		}
	}

	/**
	 * Tries, in order, pouring the held container in, then drawing with an empty bucket, then with
	 * a glass bottle, else PASS.
	 */
	public class_1269 use(class_1657 player, class_1268 hand) {
		if (this.field_11863 == null) {
			return class_1269.field_5811;
		}
		class_1799 held = player.method_5998(hand);
		RusticFluidContainers.Content content = RusticFluidContainers.content(held);
		// content is null for items that hold no known fluid; canFill must approve both fluid and
		// amount before anything changes.
		if (content != null && this.tank.canFill(content.fluid(), content.amount())) {
			if (!this.field_11863.field_9236) {
				this.tank.fill(content.fluid(), content.amount());
				if (!player.method_31549().field_7477) {
					held.method_7934(1);
					// Survival players lose one filled container and get its empty form back.
					give(player, new class_1799(content.empty()));
				}
				// A 1000-unit pour plays one sound, any other amount the other.
				this.field_11863.method_8396(null, this.field_11867, content.amount() == 1000 ? class_3417.field_14834 : class_3417.field_14826, class_3419.field_15245, 1, 1);
				this.sync();
			}
			return class_1269.method_29236(this.field_11863.field_9236);
		}
		// A bucket needs at least 1000 units; filledBucket may still give an empty stack, in which
		// case the bottle check runs next.
		if (held.method_31574(class_1802.field_8550) && this.tank.amount() >= 1000) {
			class_1799 out = RusticFluidContainers.filledBucket(this.tank.fluid(), this.tank.amount());
			if (!out.method_7960()) {
				if (!this.field_11863.field_9236) {
					this.tank.drain(1000);
					if (!player.method_31549().field_7477) {
						held.method_7934(1);
						give(player, out);
					}
					this.field_11863.method_8396(null, this.field_11867, class_3417.field_15126, class_3419.field_15245, 1, 1);
					this.sync();
				}
				return class_1269.method_29236(this.field_11863.field_9236);
			}
		}
		if (held.method_31574(class_1802.field_8469) && this.tank.amount() >= 1000) {
			// Drawing a bottle also drains 1000 units.
			class_1799 out = RusticFluidContainers.filled(this.tank.fluid(), 1000);
			if (!out.method_7960()) {
				if (!this.field_11863.field_9236) {
					this.tank.drain(1000);
					if (!player.method_31549().field_7477) {
						held.method_7934(1);
						give(player, out);
					}
					this.field_11863.method_8396(null, this.field_11867, class_3417.field_14779, class_3419.field_15245, 1, 1);
					this.sync();
				}
				return class_1269.method_29236(this.field_11863.field_9236);
			}
		}
		return class_1269.field_5811;
	}

	/**
	 * Puts the stack in the inventory, or drops it at the player when it does not fit.
	 */
	private static void give(class_1657 player, class_1799 stack) {
		if (!player.method_31548().method_7394(stack)) {
			player.method_7328(stack, false);
		}
	}

	/**
	 * Adds up to 50 water per rain tick and syncs only if some went in; from empty, at 50 per
	 * tick, 320 rain ticks fill the 16000-unit tank.
	 */
	public void addRain() {
		if (this.field_11863 != null && !this.field_11863.field_9236 && this.tank.fill("water", 50) > 0) {
			this.sync();
		}
	}

	@Override
	protected void method_11007(class_2487 nbt) {
		super.method_11007(nbt);
		this.tank.write(nbt);
	}

	@Override
	public void method_11014(class_2487 nbt) {
		super.method_11014(nbt);
		this.tank.read(nbt);
	}

	@Override
	public class_2487 method_16887() {
		// The first chunk data sent to clients carries the full saved NBT, tank included.
		return this.method_38244();
	}

	@Override
	@Nullable
	public class_2596<class_2602> method_38235() {
		return (class_2596)class_2622.method_38585(this);
	}
}
