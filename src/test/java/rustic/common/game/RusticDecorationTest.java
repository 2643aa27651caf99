/*
 * Places Rustic decorations by right-clicking faces with a fresh one-item stack and checks the
 * block states that result. The cases cover the candle lever's redstone signal and its timeout,
 * rope that hangs, extends and spans between posts, leaves on a lattice, lights that need a
 * supporting face, a chandelier that falls when its rope goes, and adjoining tables that share
 * legs. Each test builds its own level, so positions such as POS only have to stay clear within
 * one test.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

class RusticDecorationTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/** Right-clicks the face of the block at pos with a fresh stack of the item. */
	private static void useWith(ServerPlayer player, String itemId, BlockPos pos, Direction face) {
		holding(player, stack(itemId, 1));
		use(player, pos, face);
	}

	@Test
	void theCandleLeverPowersAndUnpowersAfterEightyTicks() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "candle_lever");
		use(player, POS);
		BlockState pressed = level.getBlockState(POS);
		assertTrue(pressed.getValue(RusticCandleLeverBlock.POWERED));
		// While pressed, the lever gives a signal of 15 toward a west query. Its direct signal is
		// 15 only toward UP and 0 toward WEST.
		assertEquals(15, pressed.getSignal(level, POS, Direction.WEST));
		assertEquals(15, pressed.getDirectSignal(level, POS, Direction.UP));
		assertEquals(0, pressed.getDirectSignal(level, POS, Direction.WEST));

		// It stays powered for 79 ticks and releases on tick 80.
		tick(level, 79);
		assertTrue(level.getBlockState(POS).getValue(RusticCandleLeverBlock.POWERED));
		tick(level, 1);
		assertFalse(level.getBlockState(POS).getValue(RusticCandleLeverBlock.POWERED));
		assertEquals(0, level.getBlockState(POS).getSignal(level, POS, Direction.WEST));
	}

	@Test
	void ropeHangsFromACeilingExtendsDownAndAnAnchoredSpanBreaksWithItsPost() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		level.setBlockAndUpdate(POS.above(), Blocks.STONE.defaultBlockState());
		// Rope used on the stone's underside hangs at POS. Using rope on that rope's north face
		// adds the next piece below, and both pieces run along axis Y.
		useWith(player, "rope", POS.above(), Direction.DOWN);
		useWith(player, "rope", POS, Direction.NORTH);
		assertEquals(Axis.Y, level.getBlockState(POS).getValue(RusticRopeBlock.AXIS));
		assertEquals(Axis.Y, level.getBlockState(POS.below()).getValue(RusticRopeBlock.AXIS));

		// The posts are at x 10 and x 13, leaving x 11 and x 12 for the span.
		BlockPos west = new BlockPos(10, 64, 0), east = new BlockPos(13, 64, 0);
		level.setBlockAndUpdate(west, Blocks.STONE.defaultBlockState());
		level.setBlockAndUpdate(east, Blocks.STONE.defaultBlockState());
		useWith(player, "rope", west, Direction.EAST);
		useWith(player, "rope", west.east(), Direction.EAST);
		// Rope on the underside of x 11 hangs a Y piece below it and sets DANGLE on x 11, while x
		// 12 keeps axis X.
		useWith(player, "rope", west.east(), Direction.DOWN);
		assertEquals(Axis.X, level.getBlockState(west.east(2)).getValue(RusticRopeBlock.AXIS));
		assertTrue(level.getBlockState(west.east()).getValue(RusticRopeBlock.DANGLE));
		assertEquals(Axis.Y, level.getBlockState(west.east().below()).getValue(RusticRopeBlock.AXIS));

		// Breaking the east post removes both span pieces and the rope hanging from them.
		player.gameMode.destroyBlock(east);
		assertTrue(level.getBlockState(west.east(2)).isAir());
		assertTrue(level.getBlockState(west.east()).isAir());
		assertTrue(level.getBlockState(west.east().below()).isAir());
	}

	@Test
	void leavesDressTheLatticeAndShearsStripThemAgain() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "iron_lattice");
		ItemStack leaves = new ItemStack(Blocks.OAK_LEAVES, 2);
		holding(player, leaves);
		// One of the two leaves is used up and the style becomes OAK. Shears then put it back to
		// NONE and drop oak leaves, found as the level's first entity.
		use(player, POS);
		assertEquals(RusticLatticeBlock.LeafStyle.OAK, level.getBlockState(POS).getValue(RusticLatticeBlock.LEAF_STYLE));
		assertEquals(1, leaves.getCount());

		holding(player, new ItemStack(Items.SHEARS));
		use(player, POS);
		assertEquals(RusticLatticeBlock.LeafStyle.NONE, level.getBlockState(POS).getValue(RusticLatticeBlock.LEAF_STYLE));
		var dropped = (ItemEntity) level.getEntities().get(0);
		assertEquals(Blocks.OAK_LEAVES.asItem(), dropped.getItem().getItem());
	}

	@Test
	void lightsGoOnlyOnTheFacesThatHoldThem() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		for (String id : new String[] {"candle", "candle_double", "iron_torch", "lantern_wood"}) {
			// Each light gets its own wall at ten blocks per letter of its id, so 60, 130, 100 and
			// 120 blocks east.
			BlockPos wall = POS.east(10 * id.length());
			level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
			useWith(player, id, wall, Direction.SOUTH);
			assertEquals(Direction.SOUTH, level.getBlockState(wall.south()).getValue(BlockStateProperties.FACING), id);
			// Against the wall's underside with nothing below, placement fails. Once stone sits
			// two blocks down, the same click stands the light on that stone facing UP.
			useWith(player, id, wall, Direction.DOWN);
			assertTrue(level.getBlockState(wall.below()).isAir(), id);
			level.setBlockAndUpdate(wall.below(2), Blocks.STONE.defaultBlockState());
			useWith(player, id, wall, Direction.DOWN);
			assertEquals(Direction.UP, level.getBlockState(wall.below()).getValue(BlockStateProperties.FACING), id);
		}

		level.setBlockAndUpdate(POS, Blocks.STONE.defaultBlockState());
		// The lantern hangs from POS facing DOWN and the candle sits on the west face of POS.
		// Removing the stone takes the candle but leaves the lantern facing DOWN.
		useWith(player, "iron_lantern", POS, Direction.DOWN);
		useWith(player, "candle", POS, Direction.WEST);
		assertEquals(Direction.DOWN, level.getBlockState(POS.below()).getValue(BlockStateProperties.FACING));
		level.setBlockAndUpdate(POS, Blocks.AIR.defaultBlockState());
		assertTrue(level.getBlockState(POS.west()).isAir());
		assertEquals(Direction.DOWN, level.getBlockState(POS.below()).getValue(BlockStateProperties.FACING));
	}

	@Test
	void aChandelierHangsFromARopeAndFallsWhenTheRopeIsCut() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		level.setBlockAndUpdate(POS.above(2), Blocks.STONE.defaultBlockState());
		useWith(player, "rope", POS.above(2), Direction.DOWN);
		// Using the chandelier on the rope's underside puts it at POS, and five ticks later it is
		// still there.
		useWith(player, "chandelier", POS.above(), Direction.DOWN);
		tick(level, 5);
		assertTrue(level.getBlockState(POS).is(block("chandelier")));

		player.gameMode.destroyBlock(POS.above());
		// Two ticks after the rope is cut, POS is air and a falling block entity carries the
		// chandelier.
		tick(level, 2);
		assertTrue(level.getBlockState(POS).isAir());
		var falling = (FallingBlockEntity) level.getEntities().stream().filter(FallingBlockEntity.class::isInstance).findFirst().orElseThrow();
		assertTrue(falling.getBlockState().is(block("chandelier")));
	}

	@Test
	void tablesSideBySideLoseTheLegsTheyShare() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "table_oak");
		place(player, POS.east(), "table_oak");
		// Joined on its east side, the west table keeps its NW and SW legs and drops NE and SE,
		// and the east table drops NW.
		BlockState west = level.getBlockState(POS);
		assertTrue(west.getValue(RusticTableBlock.NW) && west.getValue(RusticTableBlock.SW));
		assertFalse(west.getValue(RusticTableBlock.NE) || west.getValue(RusticTableBlock.SE));
		assertFalse(level.getBlockState(POS.east()).getValue(RusticTableBlock.NW));
	}
}
