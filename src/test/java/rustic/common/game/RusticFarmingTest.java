/*
 * Drives the mod's crops, herbs, berry bushes, grape vines and trees in a test server level.
 * Blocks are placed with set, and a player from the shared helpers uses items on them. randomTicks
 * and boneMeal take the place of time passing. Results are read back with at for block states and
 * with drops for item entities left in the level.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import rustic.common.RusticContent;
import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticFarmingTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Runs after every test, including failed ones, because RusticSettings is global and a switch
	 * changed in one test would otherwise carry into the next.
	 */
	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	/**
	 * Collects every item entity in the level in the level's own order; tests read index 0 as the
	 * first drop.
	 */
	private static List<ItemEntity> drops(ServerLevel level) {
		return level.getEntities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).toList();
	}

	/**
	 * Flag 3 updates neighbours and notifies clients, so replacing a support block makes the plant
	 * above recheck whether it can stay.
	 */
	private static void set(ServerLevel level, BlockPos pos, Block block) {
		level.setBlock(pos, block.defaultBlockState(), 3);
	}

	private static BlockState at(ServerLevel level, BlockPos pos) {
		return level.getBlockState(pos);
	}

	@Test
	void seedsOnAStakeGrowClimbAndGiveTomatoes() {
		ServerLevel level = level();
		// The player stands north of POS facing south, so POS is in front of it; the picked tomato
		// later lands in the player's block at POS.north().
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		set(level, POS.below(), Blocks.FARMLAND);
		set(level, POS, block("crop_stake"));
		set(level, POS.above(), block("crop_stake"));
		// Two seeds, so the count left afterwards shows exactly one was used.
		holding(player, stack("tomato_seeds", 2));
		use(player, POS, Direction.NORTH);
		assertTrue(at(level, POS).is(block("tomato_crop")));
		assertEquals(1, player.getMainHandItem().getCount());

		// At light level 8, 300 random ticks must leave the crop at age 0.
		level.setLight(8);
		randomTicks(level, POS, 300);
		assertEquals(0, at(level, POS).getValue(RusticStakeCropBlock.AGE), "grew in the dark");
		level.setLight(15);
		// In full light, 600 random ticks must bring the crop to age 3 and let it climb into the
		// stake above.
		randomTicks(level, POS, 600);
		assertEquals(3, at(level, POS).getValue(RusticStakeCropBlock.AGE));
		assertTrue(at(level, POS.above()).is(block("tomato_crop")), "did not climb into the stake above");

		holding(player, ItemStack.EMPTY);
		// Picking with an empty hand takes the crop from age 3 back to 2 and drops one tomato at
		// POS.north().
		use(player, POS, Direction.NORTH);
		assertEquals(2, at(level, POS).getValue(RusticStakeCropBlock.AGE));
		ItemEntity tomato = drops(level).get(0);
		assertTrue(tomato.getItem().is(item("tomato")));
		assertEquals(POS.north(), tomato.blockPosition());

		// Breaking the climbed part must leave a bare crop_stake, not air.
		player.gameMode.destroyBlock(POS.above());
		assertTrue(at(level, POS.above()).is(block("crop_stake")), "a broken crop leaves its stake");
	}

	@Test
	void ropeTiesAStakeAndBreakingItGivesTheRopeBack() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		set(level, POS.below(), Blocks.FARMLAND);
		set(level, POS, block("crop_stake"));
		set(level, POS.east(2), Blocks.STONE);
		// An X-axis rope lies just east of the stake, with stone one block further east.
		level.setBlock(POS.east(), block("rope").defaultBlockState().setValue(RusticRopeBlock.AXIS, Direction.Axis.X), 3);
		holding(player, stack("rope", 3));
		// Using rope spends one of three and ties the stake; it must link east, where the rope
		// lies, and not north, where there is none.
		use(player, POS);
		assertTrue(at(level, POS).is(block("stake_tied")));
		assertEquals(2, player.getMainHandItem().getCount());
		assertTrue(at(level, POS).getValue(RusticTiedStakeBlock.EAST), "links to the rope along its axis");
		assertFalse(at(level, POS).getValue(RusticTiedStakeBlock.NORTH));

		// Breaking a tied stake turns it back into a plain crop_stake and drops the rope.
		player.gameMode.destroyBlock(POS);
		assertTrue(at(level, POS).is(block("crop_stake")));
		assertTrue(drops(level).get(0).getItem().is(item("rope")));
	}

	@Test
	void ripeWildberryBushGivesBerriesAndResets() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		set(level, POS.below(), Blocks.GRASS_BLOCK);
		// Age 4 is not yet ripe, so a bare-hand use must PASS.
		level.setBlock(POS, block("wildberry_bush").defaultBlockState().setValue(RusticWildberryBushBlock.AGE, 4), 3);
		holding(player, ItemStack.EMPTY);
		assertEquals(InteractionResult.PASS, use(player, POS), "an unripe bush gives nothing");
		// After 100 random ticks the bush is at 5 and no higher.
		randomTicks(level, POS, 100);
		assertEquals(5, at(level, POS).getValue(RusticWildberryBushBlock.AGE));

		// Picking the ripe bush resets it to age 0 and drops wildberries.
		use(player, POS);
		assertEquals(0, at(level, POS).getValue(RusticWildberryBushBlock.AGE));
		assertTrue(drops(level).get(0).getItem().is(item("wildberries")));

		// With default settings the bush's offset at POS is not zero.
		assertFalse(Vec3.ZERO.equals(at(level, POS).getOffset(POS)), "the bush sits in the block's centre");
		// The check below builds a new bush block from its content spec after applying the switch,
		// instead of reading the bush already placed.
		RusticConfig cfg = new RusticConfig();
		cfg.wildberryBushOffset = false;
		RusticSettings.apply(cfg);
		// Built as a start builds it, now with the offset off.
		var spec = RusticContent.BLOCKS.stream().filter(s -> s.id().equals("wildberry_bush")).findFirst().orElseThrow();
		// Only the default state's offset is compared, and with the switch off it must be exactly
		// zero.
		assertEquals(Vec3.ZERO, RusticBasicBlocks.create(spec, id -> null).defaultBlockState().getOffset(POS));
	}

	@Test
	void herbsSurviveOnlyInTheirHabitat() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		set(level, POS.below(), Blocks.SAND);
		holding(player, stack("chamomile", 1));
		// Using a plant on the top face of the block under POS places it at POS.
		use(player, POS.below());
		assertTrue(at(level, POS).isAir(), "a plains herb took root in sand");
		holding(player, stack("aloe_vera", 1));
		use(player, POS.below());
		assertTrue(at(level, POS).is(block("aloe_vera")));

		BlockPos meadow = POS.east(2);
		set(level, meadow.below(), Blocks.GRASS_BLOCK);
		holding(player, stack("chamomile", 1));
		use(player, meadow.below());
		assertTrue(at(level, meadow).is(block("chamomile")));
		set(level, meadow.below(), Blocks.STONE);
		assertTrue(at(level, meadow).isAir(), "a plains herb stayed on stone");

		BlockPos cave = POS.west(2);
		set(level, cave.below(), block("crop_stake"));
		holding(player, stack("core_root", 1));
		use(player, cave.below());
		assertTrue(at(level, cave).isAir(), "a cave herb took root on a thin stake");
		set(level, cave.below(), Blocks.NETHERRACK);
		holding(player, stack("deathstalk_mushroom", 1));
		use(player, cave.below());
		assertTrue(at(level, cave).is(block("deathstalk_mushroom")), "cave herbs hold on Nether floors");
	}

	@Test
	void fertileSoilHoldsStakeCropsBushesAndEveryHerb() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		// Four fertile soil blocks in a row: x 0 gets a stake for chili seeds, and x 1 to 3 get
		// the bush and the two herbs.
		for (int x = 0; x < 4; x++)
			set(level, POS.east(x).below(), block("fertile_soil"));
		set(level, POS, block("crop_stake"));
		holding(player, stack("chili_pepper_seeds", 1));
		use(player, POS);
		assertTrue(at(level, POS).is(block("chili_crop")));
		String[] plants = { "wildberry_bush", "aloe_vera", "core_root" };
		// Plant i goes on the soil at east(i + 1), so the loop fills x 1 to 3.
		for (int i = 0; i < plants.length; i++) {
			holding(player, stack(plants[i], 1));
			use(player, POS.east(i + 1).below());
			assertTrue(at(level, POS.east(i + 1)).is(block(plants[i])), plants[i]);
		}
	}

	@Test
	void boneMealGrowsEveryPlant() {
		ServerLevel level = level();
		// Farmland at x 0 to 2 holds the tomato crop, grape stem and apple seeds; grass at x 3 to
		// 7 holds the herb, the bush and free room for it to spread.
		for (int x = 0; x < 8; x++)
			set(level, POS.east(x).below(), x < 3 ? Blocks.FARMLAND : Blocks.GRASS_BLOCK);
		set(level, POS, block("tomato_crop"));
		set(level, POS.east(1), block("grape_stem"));
		set(level, POS.east(2), block("apple_seeds"));
		set(level, POS.east(3), block("chamomile"));
		level.setBlock(POS.east(4), block("wildberry_bush").defaultBlockState().setValue(RusticWildberryBushBlock.AGE, 1), 3);
		set(level, POS.east(6).above(), block("leaves_apple"));
		// One bone meal each on x 0 to 4, and every use must report success.
		for (int x = 0; x < 5; x++)
			assertTrue(boneMeal(level, POS.east(x)));
		assertTrue(boneMeal(level, POS.east(6).above()));

		// Most growth checks use a lower bound, leaving room in how far one bone meal moves each
		// plant.
		assertTrue(at(level, POS).getValue(RusticStakeCropBlock.AGE) >= 1);
		assertTrue(at(level, POS.east(1)).getValue(RusticGrapeStemBlock.AGE) >= 2);
		// Apple seeds grow exactly one step, to age 1, and a second bone meal makes them a
		// sapling.
		assertEquals(1, at(level, POS.east(2)).getValue(RusticAppleSeedsBlock.AGE));
		boneMeal(level, POS.east(2));
		assertTrue(at(level, POS.east(2)).is(block("sapling_apple")), "apple seeds become an apple sapling");
		assertTrue(at(level, POS.east(3)).getValue(RusticHerbBlock.AGE) >= 2);
		// The second dose finishes the chamomile, so a third must return false.
		boneMeal(level, POS.east(3));
		assertFalse(boneMeal(level, POS.east(3)), "a grown herb takes no bone meal");
		assertTrue(at(level, POS.east(4)).getValue(RusticWildberryBushBlock.AGE) >= 3);
		assertTrue(at(level, POS.east(6).above()).getValue(RusticAppleLeavesBlock.APPLE_AGE) >= 2);

		// Forced to age 5, the bush is ripe. Bone meal then spreads it into x 5, the one neighbour
		// that is free and has grass under it, because x 3 holds the herb.
		level.setBlock(POS.east(4), at(level, POS.east(4)).setValue(RusticWildberryBushBlock.AGE, 5), 3);
		boneMeal(level, POS.east(4));
		assertTrue(at(level, POS.east(5)).is(block("wildberry_bush")), "a ripe bush spreads to the free neighbour on grass");
		assertEquals(0, at(level, POS.east(5)).getValue(RusticWildberryBushBlock.AGE));
	}

	@Test
	void appleLeavesFarFromLogsDecayForGoodEvenWhenTheAppleRollHits() {
		ServerLevel level = level();
		// Each unripe leaf gets one random tick; one in 50 also passes the apple growth roll.
		for (int x = 0; x < 400; x += 2)
			set(level, POS.east(x), block("leaves_apple"));
		for (int x = 0; x < 400; x += 2)
			randomTicks(level, POS.east(x), 1);
		// Every leaf must be air, including those whose apple roll hit in the same tick.
		for (int x = 0; x < 400; x += 2)
			assertTrue(at(level, POS.east(x)).isAir(), "a decayed leaf came back at x " + x);
	}

	@Test
	void grapeStemTurnsRopeIntoVinesThatBearGrapes() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		set(level, POS.below(), Blocks.FARMLAND);
		holding(player, stack("grape_stem", 1));
		// Using the stem on the farmland's top face plants it at POS.
		use(player, POS.below());
		assertTrue(at(level, POS).is(block("grape_stem")));
		// A rope line along X above the stem, tied between two posts.
		BlockPos crown = POS.above();
		set(level, crown.west(2), Blocks.STONE);
		set(level, crown.east(2), Blocks.STONE);
		// Rope fills x -1 to 1 at crown height, so crown is the middle, with stone one block past
		// each end.
		for (int x = -1; x <= 1; x++)
			level.setBlock(crown.east(x), block("rope").defaultBlockState().setValue(RusticRopeBlock.AXIS, Direction.Axis.X), 3);

		// 200 random ticks bring the stem to age 3; the rope just above it then becomes
		// grape_leaves at distance 0.
		randomTicks(level, POS, 200);
		assertEquals(3, at(level, POS).getValue(RusticGrapeStemBlock.AGE));
		assertTrue(at(level, crown).is(block("grape_leaves")), "the grown stem did not take over the rope");
		assertEquals(0, at(level, crown).getValue(RusticGrapeLeavesBlock.DISTANCE));

		randomTicks(level, crown, 500);
		// Spreading may go either way along the rope, so the vine is whichever neighbour became
		// leaves; it must be at distance 1 from the root.
		BlockPos vine = at(level, crown.east()).is(block("grape_leaves")) ? crown.east() : crown.west();
		assertEquals(1, at(level, vine).getValue(RusticGrapeLeavesBlock.DISTANCE), "the root did not spread along the rope");
		// 800 random ticks on that vine must ripen grapes.
		randomTicks(level, vine, 800);
		assertTrue(at(level, vine).getValue(RusticGrapeLeavesBlock.GRAPES));

		holding(player, ItemStack.EMPTY);
		// Picking from below with an empty hand clears GRAPES and drops grapes.
		use(player, vine, Direction.DOWN);
		assertFalse(at(level, vine).getValue(RusticGrapeLeavesBlock.GRAPES));
		assertTrue(drops(level).get(0).getItem().is(item("grapes")));

		// Breaking the stem turns both leaves back into rope, and the vine's rope keeps the line's
		// X axis.
		player.gameMode.destroyBlock(POS);
		assertTrue(at(level, crown).is(block("rope")), "the vine stays without its stem");
		assertTrue(at(level, vine).is(block("rope")));
		assertEquals(Direction.Axis.X, at(level, vine).getValue(RusticRopeBlock.AXIS));
	}

	@Test
	void saplingGrowsItsTreeOnlyWithRoom() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		// The second sapling, 8 blocks east, gets stone two blocks above it, leaving its trunk no
		// room.
		BlockPos blocked = POS.east(8);
		for (BlockPos pos : List.of(POS, blocked)) {
			set(level, pos.below(), Blocks.GRASS_BLOCK);
			holding(player, stack("sapling_olive", 1));
			use(player, pos.below());
		}
		set(level, blocked.above(2), Blocks.STONE);
		// 60 rounds of bone meal on each sapling: the open one must grow its tree, and the blocked
		// one must not.
		for (int i = 0; i < 60; i++) {
			boneMeal(level, POS);
			boneMeal(level, blocked);
		}
		// The grown olive has 4 logs from y 64 up, and leaves one block east at y 68.
		for (int y = 0; y < 4; y++)
			assertTrue(at(level, POS.above(y)).is(block("log_olive")), "no olive trunk at " + y);
		assertTrue(at(level, POS.above(4).east()).is(block("leaves_olive")));

		assertTrue(at(level, blocked).is(block("sapling_olive")), "a blocked sapling grew");
		// The blocked sapling's STAGE reaches 1, but the tree is not placed and the block above
		// stays air.
		assertEquals(1, at(level, blocked).getValue(RusticTreeSaplingBlock.STAGE));
		assertTrue(at(level, blocked.above()).isAir());
	}
}
