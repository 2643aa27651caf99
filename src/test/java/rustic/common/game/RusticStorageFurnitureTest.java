/*
 * Covers the furniture that holds items or players. It tests oak and spruce cabinets that stack
 * into a six-row pair, the cabinet crafting recipe, and vases whose variant and contents survive
 * breaking. It also tests the scroll payload that cycles a held vase, and chair seats. Tests act
 * through the shared game helpers and read menus, block states, block entities and dropped items.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.phys.AABB;

class RusticStorageFurnitureTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Same collector as in the machine tests; indexes follow the level's entity order.
	 */
	private static List<ItemStack> drops(ServerLevel level) {
		return level.getEntities().stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).getItem()).toList();
	}

	@Test
	void stackedCabinetsPairOpenFromTheFrontOnlyAndDropTheirContents() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "cabinet_oak");
		holding(player, stack("cabinet_oak", 1));
		// Using a held cabinet on the placed one puts a second cabinet above it; the upper gets
		// TOP and the lower BOTTOM, marking them as a pair.
		use(player, POS);
		assertTrue(level.getBlockState(POS.above()).getValue(RusticCabinetBlock.TOP));
		assertTrue(level.getBlockState(POS).getValue(RusticCabinetBlock.BOTTOM));

		// Clicking the east face opens nothing, so the player's menu stays the inventory menu; the
		// north face, toward the player, opens the pair.
		use(player, POS, Direction.EAST);
		assertSame(player.inventoryMenu, player.containerMenu);
		use(player, POS, Direction.NORTH);
		var menu = (ChestMenu) player.containerMenu;
		// Six rows are the two three-row cabinets together. Menu slot 54, the first slot after 54
		// container slots, is inventory slot 9, and the olives land in the upper cabinet's first
		// slot.
		assertEquals(6, menu.getRowCount());
		player.getInventory().setItem(9, stack("olives", 20));
		menu.quickMoveStack(player, 54);
		var upper = (RusticCabinetBlockEntity) level.getBlockEntity(POS.above());
		var lower = (RusticCabinetBlockEntity) level.getBlockEntity(POS);
		assertEquals(20, upper.getItem(0).getCount());
		assertEquals("minecraft:oak_planks", lower.wood());

		// With the menu open both halves report open after 10 ticks; after closing, 10 more ticks
		// close both.
		tick(level, 10);
		assertTrue(lower.isOpen() && upper.isOpen());
		player.closeContainer();
		tick(level, 10);
		assertFalse(lower.isOpen() || upper.isOpen());

		// Breaking the upper half drops its 20 olives and clears BOTTOM on the cabinet left below.
		player.gameMode.destroyBlock(POS.above());
		assertEquals(20, drops(level).get(0).getCount());
		assertFalse(level.getBlockState(POS).getValue(RusticCabinetBlock.BOTTOM));
	}

	@Test
	void aCabinetOpenedAloneShowsItsOwnThreeRows() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "cabinet_spruce");
		// Yaw WEST.get2DDataValue() × 90 = 1 × 90 = 90 degrees turns the player west, so the
		// second cabinet faces another way and does not stack: TOP stays false.
		player.setYRot(Direction.WEST.get2DDataValue() * 90F);
		holding(player, stack("cabinet_spruce", 1));
		use(player, POS);
		assertFalse(level.getBlockState(POS.above()).getValue(RusticCabinetBlock.TOP));

		use(player, POS, Direction.NORTH);
		var menu = (ChestMenu) player.containerMenu;
		// Alone, the cabinet opens its own 27 slots rather than a compound of two containers.
		assertEquals(3, menu.getRowCount());
		assertFalse(menu.getContainer() instanceof CompoundContainer);
	}

	@Test
	void cabinetRecipeMakesTheCabinetOfItsPlanksAndRefusesAMixedRing() {
		var recipe = new RusticCabinetRecipe();
		ItemStack oak = new ItemStack(Items.OAK_PLANKS);
		ItemStack door = new ItemStack(Items.OAK_TRAPDOOR);
		// Eight planks ring an empty centre with the trapdoor at index 5, the middle right; the
		// result is the cabinet of those planks.
		var grid = CraftingInput.of(3, 3, List.of(oak, oak, oak, oak, ItemStack.EMPTY, door, oak, oak, oak));
		assertTrue(recipe.matches(grid, level()));
		assertSame(item("cabinet_oak"), recipe.assemble(grid).getItem());
		// With the trapdoor at index 3, the middle left, assemble still gives the oak cabinet.
		var mirrored = CraftingInput.of(3, 3, List.of(oak, oak, oak, door, ItemStack.EMPTY, oak, oak, oak, oak));
		assertSame(item("cabinet_oak"), recipe.assemble(mirrored).getItem());

		// One birch plank in the ring makes matches fail and assemble return an empty stack.
		var mixed = CraftingInput.of(3, 3, List.of(oak, new ItemStack(Items.BIRCH_PLANKS), oak, oak, ItemStack.EMPTY, door, oak, oak, oak));
		assertFalse(recipe.matches(mixed, level()));
		assertTrue(recipe.assemble(mixed).isEmpty());

		// The mod's own planks and trapdoor work too, giving the olive cabinet.
		ItemStack olive = stack("planks_olive", 1);
		var oliveGrid = CraftingInput.of(3, 3, List.of(olive, olive, olive, olive, ItemStack.EMPTY, stack("olive_trapdoor", 1), olive, olive, olive));
		assertSame(item("cabinet_olive"), recipe.assemble(oliveGrid).getItem());
	}

	@Test
	void aVaseKeepsItsItemsAndItsVariantThroughBreakAndPlace() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		ItemStack vase = stack("vase", 1);
		// The variant set on the item becomes the placed block's VARIANT property.
		RusticVaseItem.setVariant(vase, 7);
		place(player, POS, vase);
		assertEquals(7, level.getBlockState(POS).getValue(RusticVaseBlock.VARIANT));
		player.getInventory().setItem(9, stack("olives", 20));
		// Menu slot 27 in the vase's three-row menu is inventory slot 9, so the olives move into
		// the vase.
		use(player, POS);
		((ChestMenu) player.containerMenu).quickMoveStack(player, 27);
		player.closeContainer();

		holding(player, new ItemStack(Items.IRON_PICKAXE));
		player.gameMode.destroyBlock(POS);
		// Drop 0 is the 20 olives and drop 1 the vase item, which carries variant 7 back into a
		// new placement.
		List<ItemStack> drops = drops(level);
		assertEquals(20, drops.get(0).getCount());
		ItemStack dropped = drops.get(1);
		assertSame(item("vase"), dropped.getItem());
		assertEquals(7, RusticVaseItem.variant(dropped));
		place(player, POS.east(2), dropped);
		assertEquals(7, level.getBlockState(POS.east(2)).getValue(RusticVaseBlock.VARIANT));
	}

	@Test
	void theScrollPayloadCyclesTheHeldVaseOnlyWhileSneaking() {
		ServerPlayer player = player(level(), POS, Direction.NORTH);
		ItemStack vase = stack("vase", 1);
		holding(player, vase);
		var buffer = new RegistryFriendlyByteBuf();
		// Round-trips the payload through its codec, so the direction used below has passed
		// through encode and decode.
		RusticVaseScrollPayload.CODEC.encode(buffer, new RusticVaseScrollPayload(1));
		int direction = RusticVaseScrollPayload.CODEC.decode(buffer).direction();

		// Without sneaking, cycleHeld leaves variant 0. While sneaking, one step of +1 gives 5,
		// and two steps of -1 from there give 11; the name's translation key ends in the variant
		// number.
		RusticVaseItem.cycleHeld(player, direction);
		assertEquals(0, RusticVaseItem.variant(vase));
		player.setShiftKeyDown(true);
		RusticVaseItem.cycleHeld(player, direction);
		assertEquals(5, RusticVaseItem.variant(vase));
		assertEquals("item.rustic.vase.variant.5", vase.getItem().getName(vase).getString());
		RusticVaseItem.cycleHeld(player, -1);
		RusticVaseItem.cycleHeld(player, -1);
		assertEquals(11, RusticVaseItem.variant(vase));
	}

	@Test
	void aPlayerSitsOnAChairWhoseSeatIsSharedAndLeftWhenEmpty() {
		ServerLevel level = level();
		ServerPlayer sitter = player(level, POS.north(), Direction.SOUTH);
		ServerPlayer other = player(level, POS.south(), Direction.NORTH);
		place(sitter, POS, "chair_oak");
		holding(sitter, ItemStack.EMPTY);
		use(sitter, POS);
		// An empty-handed use seats the sitter on a chair seat entity.
		var seat = assertInstanceOf(RusticChairSeatEntity.class, sitter.getVehicle());
		// The second player's use does not mount, and only one seat entity exists in the block's
		// box, so the seat is shared rather than duplicated.
		use(other, POS);
		assertNull(other.getVehicle());
		assertEquals(1, level.getEntitiesOfClass(RusticChairSeatEntity.class, new AABB(POS), e -> true).size());

		// Once the seat is empty, a level tick removes it.
		sitter.stopRiding();
		level.tick();
		assertTrue(seat.isRemoved());
	}
}
