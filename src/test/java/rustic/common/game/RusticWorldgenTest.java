/*
 * Checks each of the mod's generation features against RusticConfig. A test writes a config
 * through RusticSettings.apply, builds a small terrain of grass, stone or netherrack, runs a
 * feature, then scans boxes for what grew. Features run by name through generate or, for trees,
 * from their placed feature. Every test ends with defaults applied again, so no setting carries
 * into the next.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticWorldgenTest {
	/**
	 * Centre column of the 16 × 16 chunk at the origin, just above the y 63 surface used below.
	 */
	private static final BlockPos ORIGIN = new BlockPos(8, 64, 8);

	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	/**
	 * Starts from a fresh default config on every call, so each call replaces earlier changes
	 * instead of adding to them; that is why chance settings are repeated.
	 */
	private static void config(Consumer<RusticConfig> change) {
		RusticConfig config = new RusticConfig();
		change.accept(config);
		RusticSettings.apply(config);
	}

	/** Fills the box between the corners without neighbour updates. */
	private static void fill(ServerLevel level, BlockPos from, BlockPos to, Block block) {
		// Corners are inclusive on all three axes; flag 18 is 2 plus 16, client update plus known
		// shape.
		for (int x = from.getX(); x <= to.getX(); x++)
			for (int y = from.getY(); y <= to.getY(); y++)
				for (int z = from.getZ(); z <= to.getZ(); z++)
					level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 18);
	}

	/** Positions in the box that hold the block. */
	private static List<BlockPos> find(ServerLevel level, BlockPos from, BlockPos to, Block block) {
		// Scans every position in the inclusive box, so cost grows with its volume.
		List<BlockPos> found = new ArrayList<>();
		for (int x = from.getX(); x <= to.getX(); x++)
			for (int y = from.getY(); y <= to.getY(); y++)
				for (int z = from.getZ(); z <= to.getZ(); z++)
					if (level.getBlockState(new BlockPos(x, y, z)).is(block))
						found.add(new BlockPos(x, y, z));
		return found;
	}

	@Test
	void wildHerbsAndWildberriesGrowInTheirTaggedBiomes() {
		ServerLevel level = level();
		// Tags the test biome for jungle herbs and wildberries so both may grow there.
		biomeTags(level, "herb/jungle", "wildberry");
		BlockPos low = new BlockPos(0, 63, 0), high = new BlockPos(15, 63, 15);
		fill(level, low, high, Blocks.GRASS_BLOCK);
		// Chance 1 removes the roll, so only the two enable flags decide; with both off nothing
		// generates.
		config(c -> {
			c.herbGenerationChance = 1f;
			c.wildberryGenerationChance = 1f;
			c.generateHerbs = false;
			c.generateWildberryBushes = false;
		});
		assertFalse(generate(level, "wild_plants", ORIGIN));
		config(c -> {
			c.herbGenerationChance = 1f;
			c.wildberryGenerationChance = 1f;
		});
		assertTrue(generate(level, "wild_plants", ORIGIN));

		int herbs = 0;
		for (String herb : List.of("blood_orchid", "horsetail", "marsh_mallow"))
			for (BlockPos pos : find(level, low.above(), high.above(), block(herb))) {
				// Each wild herb is placed fully grown, at AGE 3.
				assertEquals(3, level.getBlockState(pos).getValue(RusticHerbBlock.AGE));
				herbs++;
			}
		int bushes = find(level, low.above(), high.above(), block("wildberry_bush")).size();
		assertTrue(herbs > 0, "no jungle herbs");
		assertTrue(bushes > 0, "no wildberry bushes");
		// The layer above the 16 × 16 grass has 256 positions; every one that is not air must be a
		// herb or a bush.
		assertEquals(herbs + bushes, 256 - find(level, low.above(), high.above(), Blocks.AIR).size(), "other plants grew");
	}

	@Test
	void caveHerbsGrowOnCaveFloorsAndDeathstalksOnNetherFloors() {
		ServerLevel level = level();
		BlockPos low = new BlockPos(-8, 9, -8), high = new BlockPos(8, 9, 8);
		// A 17 × 17 stone floor at y 9 stands in for a cave floor, and plants are looked for on y
		// 10.
		fill(level, low, high, Blocks.STONE);
		config(c -> c.herbGenerationChance = 1f);
		// Nether herbs must not generate in the overworld even at chance 1.
		assertFalse(generate(level, "nether_herbs", BlockPos.ZERO), "nether herbs grew in the overworld");
		config(c -> {
			c.herbGenerationChance = 1f;
			c.generateHerbs = false;
		});
		assertFalse(generate(level, "cave_herbs", BlockPos.ZERO));
		config(c -> c.herbGenerationChance = 1f);
		assertTrue(generate(level, "cave_herbs", BlockPos.ZERO));
		assertTrue(find(level, low.above(), high.above(), block("core_root")).size()
				+ find(level, low.above(), high.above(), block("mooncap_mushroom")).size() > 0);

		ServerLevel nether = new ServerLevel(1L, Level.NETHER);
		// Netherrack floors every 24 blocks through the Nether herb band (y 32-127).
		for (int y = 40; y <= 112; y += 24)
			fill(nether, new BlockPos(-8, y, -8), new BlockPos(8, y, 8), Blocks.NETHERRACK);
		// Cave herbs are kept out of the Nether.
		assertFalse(generate(nether, "cave_herbs", BlockPos.ZERO), "cave herbs grew in the Nether");
		config(c -> {
			c.herbGenerationChance = 1f;
			// An empty whitelist shuts nether herbs out of every dimension.
			c.netherGenerationDimensionWhitelist = List.of();
		});
		assertFalse(generate(nether, "nether_herbs", BlockPos.ZERO), "nether herbs in a dimension off their list");
		config(c -> c.herbGenerationChance = 1f);
		assertTrue(generate(nether, "nether_herbs", BlockPos.ZERO));
		// Every deathstalk found stands on netherrack, and the next check requires at least one.
		for (BlockPos pos : find(nether, new BlockPos(-8, 32, -8), new BlockPos(8, 127, 8), block("deathstalk_mushroom")))
			assertTrue(nether.getBlockState(pos.below()).is(Blocks.NETHERRACK));
		assertFalse(find(nether, new BlockPos(-8, 32, -8), new BlockPos(8, 127, 8), block("deathstalk_mushroom")).isEmpty());
	}

	@Test
	void slateVeinsReplaceStoneOnlyWhereEnabled() {
		ServerLevel level = level();
		BlockPos low = new BlockPos(0, 0, 0), high = new BlockPos(15, 90, 15);
		// y 0 to 90 is 91 layers, so the box holds 16 × 16 × 91 = 23296 stone blocks before slate.
		fill(level, low, high, Blocks.STONE);
		config(c -> c.enableSlate = false);
		assertFalse(generate(level, "slate_overworld", ORIGIN));
		// A whitelist naming only the End keeps overworld slate out of this level.
		config(c -> c.overworldGenerationDimensionWhitelist = List.of("minecraft:the_end"));
		assertFalse(generate(level, "slate_overworld", ORIGIN), "slate in a dimension off its list");
		RusticSettings.apply(new RusticConfig());
		assertTrue(generate(level, "slate_overworld", ORIGIN));
		int slate = find(level, low, high, block("slate")).size();
		assertTrue(slate > 0);
		// Slate plus the remaining stone still equals the box size, so every slate block replaced
		// stone inside it.
		assertEquals(16 * 16 * 91, slate + find(level, low, high, Blocks.STONE).size(), "slate went outside the stone");
		assertFalse(generate(level, "slate_nether", ORIGIN), "nether slate in the overworld");

		ServerLevel nether = new ServerLevel(1L, Level.NETHER);
		fill(nether, new BlockPos(0, 0, 0), new BlockPos(15, 130, 15), Blocks.NETHERRACK);
		assertFalse(generate(nether, "slate_nether", ORIGIN), "nether slate is off by default");
		// Nether slate needs netherSlate turned on.
		config(c -> c.netherSlate = true);
		assertTrue(generate(nether, "slate_nether", ORIGIN));
		assertFalse(find(nether, new BlockPos(0, 0, 0), new BlockPos(15, 130, 15), block("slate")).isEmpty());
	}

	@Test
	void oliveTreesAndHangingHivesOnTheSurfaceOfTaggedBiomesFromThePlacedFeature() {
		ServerLevel level = level();
		// As world generation places it, from the chunk's corner at the bottom of the world, where the caves' biome is.
		PlacedFeature trees = PlacedFeature.byId(Identifier.fromNamespaceAndPath("rustic", "natural_trees"));
		BlockPos chunk = new BlockPos(0, level.getMinY(), 0);
		biomeTags(level, "tree/olive");
		BlockPos low = new BlockPos(-8, 63, -8), high = new BlockPos(24, 63, 24);
		// A 33 × 33 grass surface at y 63 spans the chunk with eight blocks to spare on each side.
		fill(level, low, high, Blocks.GRASS_BLOCK);
		config(c -> {
			c.oliveTreeGenerationChance = 1f;
			c.generateOliveTrees = false;
			c.beehiveGenerationChance = 1f;
			c.generateBeehives = false;
		});
		// With olive trees and beehives switched off, the placed feature places nothing.
		assertFalse(trees.place(level, level.getRandom(), chunk));
		config(c -> {
			c.oliveTreeGenerationChance = 1f;
			// Ironwood at chance 1 is enabled too, so its absence below shows it keeps to its own
			// biomes; hive attempts are raised to 128.
			c.ironwoodGenerationChance = 1f;
			c.beehiveGenerationChance = 1f;
			c.maxBeehiveGenerationAttempts = 128;
		});
		assertTrue(trees.place(level, level.getRandom(), chunk));

		// Scans up to 20 blocks above the surface, to y 83.
		BlockPos top = high.above(20);
		List<BlockPos> logs = find(level, low.above(), top, block("log_olive"));
		assertTrue(logs.size() >= 4, "no olive tree");
		for (BlockPos log : logs)
			assertTrue(level.getBlockState(log.below()).is(Blocks.GRASS_BLOCK) || level.getBlockState(log.below()).is(block("log_olive")));
		assertFalse(find(level, low.above(), top, block("leaves_olive")).isEmpty());
		assertTrue(find(level, low.above(), top, block("log_ironwood")).isEmpty(), "ironwood grew outside its biomes");
		List<BlockPos> hives = find(level, low.above(), top, block("beehive"));
		// Exactly one hive appears, with leaves directly above it.
		assertEquals(1, hives.size());
		assertTrue(level.getBlockState(hives.get(0).above()).getBlock() instanceof LeavesBlock, "the hive does not hang under leaves");
	}
}
