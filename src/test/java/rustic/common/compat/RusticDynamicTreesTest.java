/*
 * Checks Rustic with and without Dynamic Trees. Without it, the boot log reports the compat as
 * disabled and static tree worldgen is not replaced. The remaining cases run in a game started
 * with the dynamictrees id, each through a static method named in inGameWith. They check that the
 * olive log is registered early, before the Rustic start. They check that olive trees generate as
 * Dynamic Trees branches instead of native logs. They also check that EMI lists sapling and seed
 * swaps that use the dirt bucket.
 */
package rustic.common.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dtteam.dynamictrees.tree.species.Species;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.registry.EmiRegistryImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

class RusticDynamicTreesTest {
	/**
	 * Builds an identifier in the dynamictrees namespace.
	 */
	private static Identifier dt(String path) {
		return Identifier.fromNamespaceAndPath("dynamictrees", path);
	}

	@Test
	void withoutDynamicTreesTheNativeTreesStay() {
		// The whole boot log is passed as the failure message so a failing run shows it.
		String log = bootLog();
		assertTrue(log.contains("Dynamic Trees compatibility disabled; native Rustic trees remain available."), log);
		assertTrue(log.contains("Dynamic Trees compatibility: disabled."));
		assertFalse(RusticDynamicTreesCompat.replaceStaticTreeWorldgen());
	}

	@Test
	void withDynamicTreesThePreSetupRegistersThePrimitivesFirst() throws Throwable {
		inGameWith("dynamictrees", getClass(), "primitivesRegisteredEarly");
	}

	/**
	 * Called by name from the test above; the method name must match the string.
	 */
	static void primitivesRegisteredEarly() {
		String log = bootLog();
		// If the enabled line were missing, indexOf would return -1 and early < -1 would fail, so
		// this check also proves that line exists.
		int early = log.indexOf("Early Dynamic Trees primitive registered: rustic:log_olive");
		assertTrue(early >= 0, log);
		assertTrue(early < log.indexOf("Dynamic Trees compatibility: enabled."), "not before the Rustic start");
		// Dynamic Trees made the olive family from the early log, and the Rustic start kept that block and gave it its item.
		Block oliveLog = block("log_olive");
		// Dynamic Trees and the Rustic item must share one block instance, not two separate olive
		// logs.
		assertSame(oliveLog, Species.REGISTRY.get(Identifier.fromNamespaceAndPath("rustic", "olive")).primitiveLog());
		assertSame(oliveLog, ((BlockItem) item("log_olive")).getBlock());
	}

	@Test
	void withDynamicTreesAndThePackTheOliveTreesAreDynamic() throws Throwable {
		inGameWith("dynamictrees", getClass(), "oliveTreesAreDynamic");
	}

	static void oliveTreesAreDynamic() {
		String log = bootLog();
		assertTrue(log.contains("Dynamic Trees tree-pack assets for olive and ironwood are present"), log);
		assertTrue(log.contains("Dynamic Trees compatibility: enabled."));
		assertTrue(RusticDynamicTreesCompat.replaceStaticTreeWorldgen());

		ServerLevel level = level();
		// Tags the level's biome with tree/olive so the olive trees can generate here.
		biomeTags(level, "tree/olive");
		// A grass floor at y 63 across x and z from -8 to 24, 33 by 33 blocks, for the tree to
		// grow on.
		for (int x = -8; x <= 24; x++)
			for (int z = -8; z <= 24; z++)
				level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 18);
		RusticConfig config = new RusticConfig();
		// A chance of 1 makes the olive tree certain, and turning beehives off keeps other blocks
		// out of the scan.
		config.oliveTreeGenerationChance = 1f;
		config.generateBeehives = false;
		RusticSettings.apply(config);
		// The feature is generated at the centre of the grass floor.
		assertTrue(generate(level, "natural_trees", new BlockPos(8, 64, 8)));
		int branches = 0;
		// Scans y 64 to 79 over the floor: no native olive log may appear, and at least two
		// Dynamic Trees olive branch blocks must.
		for (int x = -8; x <= 24; x++)
			for (int z = -8; z <= 24; z++)
				for (int y = 64; y < 80; y++) {
					var state = level.getBlockState(new BlockPos(x, y, z));
					assertFalse(state.is(block("log_olive")), "a native olive tree grew");
					if (state.is(BuiltInRegistries.BLOCK.getValue(dt("olive_branch"))))
						branches++;
				}
		assertTrue(branches >= 2, "no Dynamic Trees olive tree");
	}

	@Test
	void withDynamicTreesEmiSwapsSaplingsAndSeedsWithTheDirtBucket() throws Throwable {
		inGameWith("dynamictrees", getClass(), "emiSeedConversions");
	}

	static void emiSeedConversions() {
		level();
		List<EmiRecipe> swaps = EmiRegistryImpl.load().recipes.stream()
				.filter(recipe -> recipe.getId().getPath().startsWith("/emi/dynamic_trees/")).toList();
		assertEquals(4, swaps.size());
		Item seed = BuiltInRegistries.ITEM.getValue(dt("olive_seed"));
		Item bucket = BuiltInRegistries.ITEM.getValue(dt("dirt_bucket"));
		// The first two swaps are olive's: sapling plus dirt bucket gives the seed, and seed plus
		// dirt bucket gives the sapling back.
		assertEquals(List.of(item("sapling_olive"), bucket), inputs(swaps.get(0)));
		assertSame(seed, swaps.get(0).getOutputs().get(0).getItemStack().getItem());
		assertEquals(List.of(seed, bucket), inputs(swaps.get(1)));
		assertSame(item("sapling_olive"), swaps.get(1).getOutputs().get(0).getItemStack().getItem());
	}

	/**
	 * Takes the first EMI stack of each input, in input order.
	 */
	private static List<Item> inputs(EmiRecipe recipe) {
		return recipe.getInputs().stream().map(input -> input.getEmiStacks().get(0).getItemStack().getItem()).toList();
	}
}
