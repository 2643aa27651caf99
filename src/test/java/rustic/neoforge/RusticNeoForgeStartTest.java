/*
 * Checks what the NeoForge start registers and how that content behaves once a level exists. It
 * covers registry entries for the content lists, block entities, menus, effects, entities,
 * serializers, features and particles. It then covers the creative tab's contents, fire odds, the
 * honey bucket, pack finders and a recipe gated by config. Tests that change settings restore the
 * defaults in a finally block.
 */
package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import rustic.common.ContentSpec;
import rustic.common.RusticContent;
import rustic.common.RusticPortingScope;
import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;
import rustic.common.game.RusticVaseItem;

/** The NeoForge start: what RusticNeoForge registers, met in the stand-in world. */
@Tag("neoforge")
class RusticNeoForgeStartTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Asserts that each id exists in the rustic namespace of the given registry, using the id as
	 * the failure message.
	 */
	private static void registered(Registry<?> registry, String... ids) {
		for (String id : ids)
			assertTrue(registry.containsKey(Identifier.fromNamespaceAndPath("rustic", id)), id);
	}

	@Test
	void everyBlockItemBlockEntityMenuEffectEntitySerializerAndFeatureIsRegistered() {
		level();
		for (ContentSpec spec : RusticContent.BLOCKS) {
			assertNotNull(block(spec.id()), spec.id());
			// Every block spec has an item except those shaped STAKE_CROP.
			assertEquals(spec.shape() != ContentSpec.Shape.STAKE_CROP, item(spec.id()) != null, spec.id());
		}
		for (ContentSpec spec : RusticContent.ITEMS)
			assertEquals(RusticPortingScope.readyItem(spec), item(spec.id()) != null, spec.id());
		assertNotNull(block("stake_tied"));
		assertNull(item("stake_tied"));
		assertNotNull(item("cabinet_olive"));
		registered(BuiltInRegistries.BLOCK_ENTITY_TYPE, "crushing_tub", "evaporating_basin", "liquid_barrel", "brewing_barrel",
				"condenser", "barrel", "vase", "cabinet", "apiary");
		registered(BuiltInRegistries.MENU, "condenser", "condenser_advanced", "brewing_barrel", "apiary");
		registered(BuiltInRegistries.MOB_EFFECT, "shame", "fire_power", "ironskin", "feather", "blazing_trail", "full",
				"magic_resistance", "wither_ward", "undying", "tipsy", "fullmetal");
		registered(BuiltInRegistries.ENTITY_TYPE, "chair_seat", "tomato");
		registered(BuiltInRegistries.RECIPE_SERIALIZER, "cabinet", "olive_oiling", "vanta_oiling");
		registered(BuiltInRegistries.FEATURE, "wild_plants", "cave_herbs", "nether_herbs", "slate_overworld", "slate_nether",
				"natural_trees");
		registered(BuiltInRegistries.PARTICLE_TYPE, "bee_mote", "alchemy_smoke");
	}

	@Test
	void aPlacedTubHasItsBlockEntityAndTheTabListsItemsVasesAndElixirsButNoHiddenContent() {
		ServerLevel level = level();
		// Placing the tub as a player must create a block entity of the registered crushing_tub
		// type.
		place(player(level, POS.north(), Direction.SOUTH), POS, "crushing_tub");
		assertSame(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("rustic", "crushing_tub")),
				level.getBlockEntity(POS).getType());

		var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("rustic", "rustic"));
		List<ItemStack> shown = tab.getDisplayItems();
		assertTrue(tab.getIconItem().is(item("grapes")));
		assertTrue(shown.stream().anyMatch(stack -> stack.is(item("olives"))));
		List<Integer> vases = shown.stream().filter(stack -> stack.is(item("vase"))).map(RusticVaseItem::variant).toList();
		// Vases are listed in this fixed order of variants rather than numeric order; the client
		// test's vase scroll steps along the same order.
		assertEquals(List.of(0, 5, 6, 2, 1, 7, 4, 3, 8, 9, 10, 12, 11), vases);
		assertEquals(31, shown.stream().filter(stack -> stack.is(item("elixir"))).count());

		assertTrue(shown.stream().anyMatch(stack -> stack.is(item("chair_oak"))));
		RusticConfig cfg = new RusticConfig();
		cfg.enableChairs = false;
		RusticSettings.apply(cfg);
		try {
			// getDisplayItems is called again after the settings change, and the chair must be
			// missing from the fresh list.
			assertTrue(tab.getDisplayItems().stream().noneMatch(stack -> stack.is(item("chair_oak"))), "a hidden chair is in the tab");
		} finally {
			RusticSettings.apply(new RusticConfig());
		}
	}

	@Test
	void woodAndLeavesCatchFireAndBurnAndSlateDoesNot() {
		level();
		FireBlock fire = (FireBlock) Blocks.FIRE;
		var planks = block("planks_olive").defaultBlockState();
		var leaves = block("leaves_olive").defaultBlockState();
		var slate = block("slate").defaultBlockState();
		// Each pair is ignite odds then burn odds; slate's 0 and 0 mean fire neither spreads to it
		// nor burns it away.
		assertEquals(List.of(5, 20), List.of(fire.getIgniteOdds(planks), fire.getBurnOdds(planks)));
		assertEquals(List.of(30, 60), List.of(fire.getIgniteOdds(leaves), fire.getBurnOdds(leaves)));
		assertEquals(List.of(0, 0), List.of(fire.getIgniteOdds(slate), fire.getBurnOdds(slate)));
	}

	@Test
	void aWorldFluidBucketPlacesItsFluidAndTakesItBackUp() {
		ServerLevel level = level();
		// The stone under POS gives the bucket's ray a solid face to hit, so the fluid goes into
		// POS.
		level.setBlockAndUpdate(POS.below(), Blocks.STONE.defaultBlockState());
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		// Positive pitch looks down, so the player north of POS and facing south aims at the stone
		// under POS.
		player.setXRot(60);
		holding(player, stack("fluid_bucket_honey", 1));
		// The first use places a honey source and leaves an empty bucket in hand.
		player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
		assertSame(block("honey"), level.getBlockState(POS).getBlock());
		assertTrue(level.getBlockState(POS).getBlock() instanceof LiquidBlock);
		assertTrue(player.getMainHandItem().is(Items.BUCKET));
		// The second use, with the same aim, picks the source back up, leaving air at POS and a
		// full honey bucket in hand.
		player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
		assertTrue(level.getBlockState(POS).isAir());
		assertTrue(player.getMainHandItem().is(item("fluid_bucket_honey")));
	}

	@Test
	void withoutDynamicTreesTheClientGetsTheNativeTreeModelPack() {
		// Where the game posts it: once for each kind of pack it gathers.
		List<Pack> resources = modBus().post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES)).getPacks();
		assertEquals(List.of("Rustic native tree models"), resources.stream().map(pack -> pack.getTitle().getString()).toList());
		assertTrue(modBus().post(new AddPackFindersEvent(PackType.SERVER_DATA)).getPacks().isEmpty());
	}

	@Test
	void theFleshSmeltingRecipeLoadsOnlyWhileTheConfigAllowsIt() {
		level();
		JsonObject recipe = dataFile("data/rustic/recipe/flesh_smelting.json");
		// The recipe's load conditions are checked against the current settings: they match with
		// the defaults and fail once fleshSmelting is off.
		assertTrue(ICondition.conditionsMatched(recipe));
		RusticConfig config = new RusticConfig();
		config.fleshSmelting = false;
		RusticSettings.apply(config);
		try {
			assertFalse(ICondition.conditionsMatched(recipe));
		} finally {
			RusticSettings.apply(new RusticConfig());
		}
	}
}
