/*
 * Drives the started Fabric game through the shared RusticTestGame helpers and checks what the mod
 * registers and how its handlers respond: registry contents, the creative tab, flammability,
 * resource conditions, the written config file, block-break drops, fluid buckets and bottles, and
 * the two network payloads. Several tests change the global settings with RusticSettings.apply and
 * then query the same tab, recipe or event again, so the outcome is read from the current settings
 * rather than fixed at start. The after-each hook puts the default settings back so one test's
 * changes never reach the next.
 */
package rustic.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import rustic.common.ContentSpec;
import rustic.common.RusticContent;
import rustic.common.RusticPortingScope;
import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;
import rustic.common.game.RusticEffects;
import rustic.common.game.RusticFireAttackPayload;
import rustic.common.game.RusticVaseItem;
import rustic.common.game.RusticVaseScrollPayload;

class RusticFabricStartTest {
	/**
	 * Fixed block every test works on; players are usually put one block north of it facing south,
	 * so they look at it.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	@AfterEach
	void defaults() {
		// RusticSettings is shared static state, and the tests below switch chairs, seed drops,
		// flesh smelting and tool rules, so defaults are reapplied after each test.
		RusticSettings.apply(new RusticConfig());
	}

	@Test
	void everyReadySpecIsABlockWithAnItemButStakeCrops() {
		ServerLevel level = level();
		for (ContentSpec spec : RusticContent.BLOCKS) {
			Identifier id = Identifier.fromNamespaceAndPath("rustic", spec.id());
			assertTrue(BuiltInRegistries.BLOCK.containsKey(id), spec.id());
			// The equality checks both ways: an ordinary block must have an item of the same id,
			// and a stake crop must not have one.
			assertEquals(spec.shape() != ContentSpec.Shape.STAKE_CROP, BuiltInRegistries.ITEM.containsKey(id), spec.id());
		}
		for (ContentSpec spec : RusticContent.ITEMS)
			assertEquals(RusticPortingScope.readyItem(spec), item(spec.id()) != null, spec.id());
		assertNotNull(block("stake_tied"));
		assertNull(item("stake_tied"));
		assertNotNull(block("cabinet_olive"));
		place(player(level, POS.north(), Direction.SOUTH), POS, "cabinet");
		assertTrue(level.getBlockEntity(POS) instanceof rustic.common.game.RusticCabinetBlockEntity, "the plain cabinet has its block entity");
	}

	@Test
	void doorsOpenAndTheTabListsItsItemsVasesAndElixirsButNoHiddenContent() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "olive_door");
		holding(player, ItemStack.EMPTY);
		use(player, POS);
		assertTrue(level.getBlockState(POS).getValue(DoorBlock.OPEN));

		var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("rustic", "rustic"));
		List<ItemStack> shown = tab.getDisplayItems();
		assertTrue(tab.getIconItem().is(item("grapes")));
		// The cabinet can be placed, yet it must not appear among the tab's display items.
		assertTrue(shown.stream().noneMatch(stack -> stack.is(item("cabinet"))));
		List<Integer> vases = shown.stream().filter(stack -> stack.is(item("vase"))).map(RusticVaseItem::variant).toList();
		// Vase variants follow the tab's own order, not numeric order: 0 is followed by 5 and 6,
		// and 12 comes before 11, thirteen stacks in all.
		assertEquals(List.of(0, 5, 6, 2, 1, 7, 4, 3, 8, 9, 10, 12, 11), vases);
		assertEquals(31, shown.stream().filter(stack -> stack.is(item("elixir"))).count());

		assertTrue(shown.stream().anyMatch(stack -> stack.is(item("chair_oak"))));
		RusticConfig cfg = new RusticConfig();
		cfg.enableChairs = false;
		RusticSettings.apply(cfg);
		// The same tab object is asked again after the settings change, so its display list must
		// reflect the current settings rather than those at start-up.
		assertTrue(tab.getDisplayItems().stream().noneMatch(stack -> stack.is(item("chair_oak"))), "a hidden chair is in the tab");
	}

	@Test
	void woodAndLeavesBurnAndSlateDoesNot() {
		level();
		FlammableBlockRegistry fire = FlammableBlockRegistry.getDefaultInstance();
		// Fabric's entry holds the burn and spread chances; olive planks and leaves get the listed
		// pairs, while slate has no entry at all, so get returns null.
		assertEquals(new FlammableBlockRegistry.Entry(5, 20), fire.get(block("planks_olive")));
		assertEquals(new FlammableBlockRegistry.Entry(30, 60), fire.get(block("leaves_olive")));
		assertNull(fire.get(block("slate")));
	}

	@Test
	void theFleshSmeltingRecipeLoadsOnlyWhileTheConfigAllowsIt() {
		level();
		JsonObject recipe = dataFile("data/rustic/recipe/flesh_smelting.json");
		// The same parsed JSON is checked before and after the change, so the recipe's condition
		// reads the live setting each time it is evaluated.
		assertTrue(ResourceConditions.conditionsMet(recipe));
		RusticConfig cfg = new RusticConfig();
		cfg.fleshSmelting = false;
		RusticSettings.apply(cfg);
		assertFalse(ResourceConditions.conditionsMet(recipe));
	}

	@Test
	void theFirstStartWritesTheConfigFileWithEveryField() throws Exception {
		level();
		// Starting the game writes the properties file under target/test-config; every public
		// field of RusticConfig must appear there as a name= key, so a field the writer skips
		// fails here.
		String text = Files.readString(Path.of("target/test-config/rustic-recrafted.properties"));
		for (var field : RusticConfig.class.getFields())
			assertTrue(text.contains(field.getName() + "="), field.getName());
	}

	@Test
	void brokenVinesAndGrassDropSeedsAsConfigured() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		RusticConfig cfg = new RusticConfig();
		cfg.grapeseedDropsRequireTool = true;
		RusticSettings.apply(cfg);
		var vine = Blocks.VINE.defaultBlockState();
		// The break event is fired 200 times so that a drop which only sometimes happens has many
		// chances to appear; the null is the block-entity argument, which a vine does not have.
		for (int i = 0; i < 200; i++)
			PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, POS, vine, null);
		// With grapeseedDropsRequireTool on, breaks made before the player holds a listed tool
		// give no stems; the iron hoe held next does count.
		assertEquals(0, drops(level, "grape_stem"), "no drop without a whitelisted tool");
		holding(player, new ItemStack(Items.IRON_HOE));
		for (int i = 0; i < 200; i++)
			PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, POS, vine, null);
		assertTrue(drops(level, "grape_stem") > 0);

		var grass = Blocks.SHORT_GRASS.defaultBlockState();
		for (int i = 0; i < 400; i++)
			PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, POS, grass, null);
		assertTrue(drops(level, "tomato_seeds") > 0 && drops(level, "chili_pepper_seeds") > 0);
		cfg.enableSeedDrops = false;
		RusticSettings.apply(cfg);
		// Entities left over from the earlier breaks stay in the level, so the check compares the
		// total count before and after rather than counting seeds.
		long before = level.getEntities().size();
		for (int i = 0; i < 400; i++)
			PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, POS, grass, null);
		assertEquals(before, level.getEntities().size());
	}

	private static long drops(ServerLevel level, String id) {
		// Counts item entities whose stack is the named item, one per entity whatever the stack
		// size.
		return level.getEntities().stream().filter(e -> e instanceof ItemEntity item && item.getItem().is(item(id))).count();
	}

	@Test
	void aWorldFluidBucketPlacesItsFluidAndTakesItBackUp() {
		ServerLevel level = level();
		// Stone under POS gives the bucket something to aim at; with pitch 60 the view from
		// POS.north tilts down onto it, and the honey ends up in POS above the stone.
		level.setBlockAndUpdate(POS.below(), Blocks.STONE.defaultBlockState());
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		player.setXRot(60);
		holding(player, stack("fluid_bucket_honey", 1));
		player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
		assertTrue(level.getBlockState(POS).getBlock() instanceof LiquidBlock);
		assertTrue(player.getMainHandItem().is(Items.BUCKET));
		// A second use with the now empty bucket must pick the placed source back up and return
		// the honey bucket, leaving air.
		player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
		assertTrue(level.getBlockState(POS).isAir());
		assertTrue(player.getMainHandItem().is(item("fluid_bucket_honey")));
	}

	@Test
	void aGlassBottleScoopsAHoneySourceButNotFlowingHoney() {
		ServerLevel level = level();
		ServerPlayer player = holding(player(level, POS.north(), Direction.SOUTH), new ItemStack(Items.GLASS_BOTTLE));
		// LiquidBlock.LEVEL 1 is a flowing block, so the callback must return PASS and leave the
		// bottle unchanged, while the source state set next (level 0) is scooped with CONSUME.
		level.setBlockAndUpdate(POS, block("honey").defaultBlockState().setValue(LiquidBlock.LEVEL, 1));
		assertEquals(InteractionResult.PASS, useBlock(player, POS, Direction.SOUTH));
		assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));

		level.setBlockAndUpdate(POS, block("honey").defaultBlockState());
		assertEquals(InteractionResult.CONSUME, useBlock(player, POS, Direction.SOUTH));
		assertTrue(level.getBlockState(POS).isAir());
		assertTrue(player.getMainHandItem().is(item("fluid_bottle_honey")));

		// The click passes through the fluid and lands on the block below it.
		holding(player, new ItemStack(Items.GLASS_BOTTLE));
		level.setBlockAndUpdate(POS.below(), Blocks.STONE.defaultBlockState());
		level.setBlockAndUpdate(POS, block("honey").defaultBlockState());
		assertEquals(InteractionResult.CONSUME, useBlock(player, POS.below(), Direction.UP));
		assertTrue(level.getBlockState(POS).isAir());
		assertTrue(player.getMainHandItem().is(item("fluid_bottle_honey")));
	}

	/** Where the game runs the callback: the player uses the held item on the face of the block. */
	private static InteractionResult useBlock(ServerPlayer player, BlockPos pos, Direction face) {
		// The hit lies at the block's centre and is not marked as inside the block.
		return UseBlockCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
	}

	@Test
	void payloadReceiversActForTheSendingPlayer() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.SOUTH);
		player.setShiftKeyDown(true);
		holding(player, stack("vase", 1));
		// A step of 1 while sneaking turns the held vase to variant 5; in the tab order checked
		// above, 5 is the variant after 0.
		ServerPlayNetworking.receive(player, new RusticVaseScrollPayload(1));
		assertEquals(5, RusticVaseItem.variant(player.getMainHandItem()));

		player.setShiftKeyDown(false);
		// With fire power active and sneaking released, the fire attack payload must make the
		// server spawn a small fireball for the sender.
		player.addEffect(new MobEffectInstance(RusticEffects.firePower(), 200));
		ServerPlayNetworking.receive(player, new RusticFireAttackPayload());
		assertTrue(level.getEntities().stream().anyMatch(SmallFireball.class::isInstance));
	}
}
