/*
 * Holds one stack of crushable input and a single-fluid tank of up to 8000 mB, and turns the input
 * into fluid one item per crush, dropping any byproduct. A right click goes through use, which
 * tries in order: pouring into a neighbour, container transfers, loading the held item, taking the
 * input back, and reporting the level. tryCrush runs only on the server and at most once every 4
 * game ticks. Fill, drain, loading and crushing end in setChanged, which refreshes the fill look
 * and syncs clients. The save methods persist the stack, fluid name and amount.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class RusticCrushingTubBlockEntity extends BlockEntity implements RusticFluidTransfers.Tank {
	public static final int CAPACITY = 8_000;
	public static final int BOTTLE = 1_000;
	private final NonNullList<ItemStack> inventory = NonNullList.withSize(1, ItemStack.EMPTY);
	/**
	 * An empty string means no fluid; drain and loadAdditional reset it to "" whenever the amount
	 * is zero.
	 */
	private String fluid = "";
	private int amount = 0;
	/**
	 * Game time of the last successful crush, or -1 before the first one.
	 */
	private long lastCrush = -1L;

	public RusticCrushingTubBlockEntity(BlockPos pos, BlockState state) {
		super(RusticCrushingTubContent.type(), pos, state);
	}

	public ItemStack input() {
		return inventory.get(0);
	}

	@Override
	public String fluid() {
		return fluid;
	}

	@Override
	public int amount() {
		return amount;
	}

	@Override
	public boolean accepts(String fluid, int amount) {
		// The amount must be positive and fit the free space, and the fluid must match the stored
		// one or the tank must be empty. The fluid also needs a filled bottle or bucket form, or
		// it must be water. For example, with 7900 mB stored, filling 250 fails because only 100
		// is free.
		return amount > 0 && amount <= CAPACITY - this.amount && (this.fluid.isEmpty() || this.fluid.equals(fluid))
				&& (!RusticFluidTransfers.filledBottle(fluid).isEmpty()
						|| !RusticFluidTransfers.filledBucket(fluid).isEmpty() || fluid.equals("water"));
	}

	@Override
	public void fill(String fluid, int amount) {
		if (!accepts(fluid, amount))
			return;
		this.fluid = fluid;
		this.amount += amount;
		setChanged();
	}

	@Override
	public void drain(int amount) {
		// A non-positive amount or more than is stored does nothing; there is no partial drain.
		if (amount <= 0 || amount > this.amount)
			return;
		this.amount -= amount;
		if (this.amount == 0)
			fluid = "";
		setChanged();
	}

	public boolean use(Player player, InteractionHand hand) {
		var level = getLevel();
		if (level == null)
			return false;
		var held = player.getItemInHand(hand);
		// An empty hand first tries to pour into an adjacent tank, and only falls through if that
		// fails.
		if (player.getItemInHand(hand).isEmpty() && RusticFluidTransfers.pourAdjacent(player, level, worldPosition, this))
			return true;
		if (RusticFluidTransfers.interact(player, hand, this, level))
			return true;
		var recipe = RusticCrushingTubRecipes.find(held);
		var input = input();
		if (recipe != null
				&& (input.isEmpty()
						|| (ItemStack.isSameItemSameComponents(input, held) && input.getCount() < input.getMaxStackSize()))) {
			// This runs before the side check, so client and server both refuse when the recipe's
			// fluid conflicts or one more crush would overflow the tank.
			if (!fluid.isEmpty() && !fluid.equals(recipe.fluid()) || amount + recipe.amount() > CAPACITY)
				return false;
			if (!level.isClientSide()) {
				// Moves as many as fit. Holding 40 with 60 already in a 64-stack moves 4; an empty
				// slot takes up to one full stack of the held item.
				int move = Math.min(held.getCount(), input.isEmpty() ? held.getMaxStackSize()
						: input.getMaxStackSize() - input.getCount());
				if (input.isEmpty())
					inventory.set(0, held.copyWithCount(move));
				else
					input.grow(move);
				// Creative players keep their held stack.
				if (!player.getAbilities().instabuild)
					held.shrink(move);
				setChanged();
			}
			return true;
		}
		// An empty hand with loaded input takes the whole stack back.
		if (held.isEmpty() && !input.isEmpty()) {
			if (!level.isClientSide()) {
				give(player, input.copy());
				inventory.set(0, ItemStack.EMPTY);
				setChanged();
			}
			return true;
		}
		// Otherwise an empty hand reports the level in chat, for example "grape_juice: 750/8000
		// mB".
		if (held.isEmpty() && amount > 0) {
			if (!level.isClientSide())
				player.sendSystemMessage(Component.literal(fluid + ": " + amount + "/" + CAPACITY + " mB"));
			return true;
		}
		return false;
	}

	public boolean tryCrush() {
		var level = getLevel();
		if (level == null || level.isClientSide() || input().isEmpty())
			return false;
		long now = level.getGameTime();
		// After a crush at time 100, further crushes fail until time 104.
		if (lastCrush >= 0L && now - lastCrush < 4L)
			return false;
		var recipe = RusticCrushingTubRecipes.find(input());
		// This repeats use's checks because the tank can be filled through fill after the input
		// was loaded.
		if (recipe == null || amount + recipe.amount() > CAPACITY
				|| (!fluid.isEmpty() && !fluid.equals(recipe.fluid())))
			return false;
		fluid = recipe.fluid();
		amount += recipe.amount();
		input().shrink(1);
		if (input().isEmpty())
			inventory.set(0, ItemStack.EMPTY);
		if (!recipe.byproduct().isEmpty())
			drop(recipe.byproduct().copy());
		lastCrush = now;
		level.playSound(null, worldPosition, SoundEvents.SLIME_BLOCK_FALL, SoundSource.BLOCKS, 0.5F, 0.95F);
		setChanged();
		return true;
	}

	private static void give(Player player, ItemStack stack) {
		// If the inventory can't take the stack, it is dropped at the player.
		if (!player.addItem(stack))
			player.drop(stack, false);
	}

	private void drop(ItemStack stack) {
		// Spawns the item at the tub's horizontal centre, 0.65 blocks above its base.
		if (level != null && !level.isClientSide() && !stack.isEmpty())
			level.addFreshEntity(new ItemEntity(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.65,
					worldPosition.getZ() + 0.5, stack));
	}

	public void dropContents() {
		if (level != null && !level.isClientSide())
			drop(input().copy());
		// The slot is cleared on both sides, and setChanged is not called here.
		inventory.set(0, ItemStack.EMPTY);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		ContainerHelper.saveAllItems(output, inventory);
		output.putString("RusticFluid", fluid);
		output.putInt("RusticFluidAmount", amount);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// The slot is cleared first, so a save with no item leaves it empty instead of keeping the
		// old stack.
		inventory.set(0, ItemStack.EMPTY);
		ContainerHelper.loadAllItems(input, inventory);
		// Clamped to 0..CAPACITY. Fluid and amount are then kept consistent: a zero amount clears
		// the fluid, and an empty fluid zeroes the amount.
		amount = Math.max(0, Math.min(CAPACITY, input.getIntOr("RusticFluidAmount", 0)));
		fluid = amount == 0 ? "" : input.getStringOr("RusticFluid", "");
		if (fluid.isEmpty())
			amount = 0;
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// Sends the full saved data, without metadata, as the client sync tag.
		return saveWithoutMetadata(registries);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public void setChanged() {
		super.setChanged();
		// Every change refreshes the fill appearance and, on the server, pushes the new state to
		// clients with UPDATE_ALL.
		RusticFluidAppearance.update(this, this, CAPACITY);
		if (level != null && !level.isClientSide())
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}
}
