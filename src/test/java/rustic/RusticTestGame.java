package rustic;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import rustic.common.ContentSpec;
import rustic.common.RusticContent;
import rustic.common.game.*;

/**
 * Boots the mod once, registering and binding content the way RusticFabric.onInitialize does, and
 * plays in the stand-in world as a player would.
 */
public final class RusticTestGame {
	public static final Map<String, Block> BLOCKS = new LinkedHashMap<>();
	public static final Map<String, Item> ITEMS = new LinkedHashMap<>();
	private static boolean booted;

	private RusticTestGame() {
	}

	public static synchronized void boot() {
		if (booted)
			return;
		booted = true;
		block("crushing_tub", props -> new RusticCrushingTubBlock(props.strength(2.0f).noOcclusion()));
		block("evaporating_basin", props -> new RusticEvaporatingBasinBlock(props.strength(1.25f).sound(SoundType.STONE).noOcclusion()));
		block("liquid_barrel", props -> new RusticLiquidBarrelBlock(props.strength(2.0f).noOcclusion()));
		block("barrel", props -> new RusticStorageBarrelBlock(props.strength(2.0f).noOcclusion()));
		block("brewing_barrel", props -> new RusticBrewingBarrelBlock(props.strength(2.0f).noOcclusion()));
		block("apiary", props -> new RusticApiaryBlock(props.strength(2.0f).noOcclusion()));
		block("rope", RusticRopeBlock::new);
		block("iron_lattice", props -> new RusticLatticeBlock(props.requiresCorrectToolForDrops()));
		block("grape_leaves", props -> new RusticGrapeLeavesBlock(props.strength(0.2f)));
		// Plain blocks until their own classes are in the build.
		block("apple_seeds", Block::new);
		block("vanta_lily", Block::new);
		block("retort", props -> new RusticAlchemyRetortBlock(props.strength(2.5f).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));
		block("condenser", props -> new RusticAlchemyCondenserBlock(props.strength(3.0f).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));
		block("retort_advanced", props -> new RusticAlchemyRetortBlock(props.strength(2.5f).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));
		block("condenser_advanced", props -> new RusticAlchemyCondenserBlock(props.strength(3.0f).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));
		// Herbs the alchemy tests brew with: plain blocks until the herb class is in the build.
		block("wind_thistle", Block::new);
		block("horsetail", Block::new);
		block("marsh_mallow", Block::new);
		// Storage, furniture and lights, with the properties RusticBasicBlocks gives them.
		block("vase", props -> new RusticVaseBlock(props.strength(1.0f).sound(SoundType.DECORATED_POT).noOcclusion()),
				RusticVaseItem::new);
		block("chair_oak", RusticChairBlock::new);
		block("table_oak", RusticTableBlock::new);
		block("candle_lever", props -> new RusticCandleLeverBlock(props.strength(1.0f)));
		block("candle", props -> new RusticAttachedLightBlock(props, RusticAttachedLightBlock.Kind.CANDLE));
		block("candle_double", props -> new RusticAttachedLightBlock(props, RusticAttachedLightBlock.Kind.DOUBLE_CANDLE));
		block("iron_lantern", props -> new RusticAttachedLightBlock(props.requiresCorrectToolForDrops(), RusticAttachedLightBlock.Kind.LANTERN));
		block("iron_torch", props -> new RusticIronTorchBlock(props.strength(0.0f)));
		block("lantern_wood", props -> new RusticWoodLanternBlock(props.strength(1.0f)));
		block("chandelier", props -> new RusticChandelierBlock(props.requiresCorrectToolForDrops().strength(2.0f).sound(SoundType.ANVIL)));
		// Cabinets: one block and item per wood, with the properties RusticFabric gives them.
		for (String wood : RusticCabinetVariants.WOODS)
			BLOCKS.put("cabinet_" + wood, Registry.register(BuiltInRegistries.BLOCK, id("cabinet_" + wood), new RusticCabinetBlock(
					BlockBehaviour.Properties.of().strength(2.0F).noOcclusion().setId(ResourceKey.create(Registries.BLOCK, id("cabinet_" + wood))), wood)));
		for (String wood : RusticCabinetVariants.WOODS)
			ITEMS.put("cabinet_" + wood, Registry.register(BuiltInRegistries.ITEM, id("cabinet_" + wood),
					new BlockItem(BLOCKS.get("cabinet_" + wood), new Item.Properties().useBlockDescriptionPrefix())));
		for (ContentSpec item : RusticContent.ITEMS)
			ITEMS.put(item.id(), Registry.register(BuiltInRegistries.ITEM, id(item.id()), basicItem(item.id(), new Item.Properties()
					.setId(ResourceKey.create(Registries.ITEM, id(item.id()))))));

		var tub = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "crushing_tub",
				new BlockEntityType<>(RusticCrushingTubBlockEntity::new, BLOCKS.get("crushing_tub")));
		RusticCrushingTubContent.bind(() -> tub, ITEMS::get);
		var basin = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "evaporating_basin",
				new BlockEntityType<>(RusticEvaporatingBasinBlockEntity::new, BLOCKS.get("evaporating_basin")));
		var liquidBarrel = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "liquid_barrel",
				new BlockEntityType<>(RusticLiquidBarrelBlockEntity::new, BLOCKS.get("liquid_barrel")));
		var storageBarrel = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "barrel",
				new BlockEntityType<>(RusticStorageBarrelBlockEntity::new, BLOCKS.get("barrel")));
		RusticProcessingContent.bind(() -> basin, () -> liquidBarrel, () -> storageBarrel);
		var brewing = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "brewing_barrel",
				new BlockEntityType<>(RusticBrewingBarrelBlockEntity::new, BLOCKS.get("brewing_barrel")));
		var brewingMenu = register(BuiltInRegistries.MENU, "brewing_barrel",
				new MenuType<>(RusticBrewingBarrelMenu::new, FeatureFlags.VANILLA_SET));
		RusticBrewingContent.bind(() -> brewing, () -> brewingMenu);
		var apiary = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "apiary",
				new BlockEntityType<>(RusticApiaryBlockEntity::new, BLOCKS.get("apiary")));
		var apiaryMenu = register(BuiltInRegistries.MENU, "apiary", new MenuType<>(RusticApiaryMenu::new, FeatureFlags.VANILLA_SET));
		RusticApiaryContent.bind(() -> apiary, () -> apiaryMenu, () -> ITEMS.get("bee"), () -> ITEMS.get("honeycomb"));
		RusticStakeContent.bind(BLOCKS::get, ITEMS::get);
		RusticBasicItemsHolder.bind(ITEMS::get);
		RusticElixirRegistry.bind(() -> ITEMS.get("elixir"));
		var condenser = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "condenser",
				new BlockEntityType<>(RusticAlchemyCondenserBlockEntity::new, BLOCKS.get("condenser"), BLOCKS.get("condenser_advanced")));
		var condenserMenu = register(BuiltInRegistries.MENU, "condenser",
				new MenuType<>((id, inv) -> new RusticAlchemyMenu(id, inv, false), FeatureFlags.VANILLA_SET));
		var advancedCondenserMenu = register(BuiltInRegistries.MENU, "condenser_advanced",
				new MenuType<>((id, inv) -> new RusticAlchemyMenu(id, inv, true), FeatureFlags.VANILLA_SET));
		RusticAlchemyContent.bind(() -> condenser, () -> condenserMenu, () -> advancedCondenserMenu,
				() -> BLOCKS.get("condenser"), () -> BLOCKS.get("condenser_advanced"),
				() -> BLOCKS.get("retort"), () -> BLOCKS.get("retort_advanced"));
		MobEffect ironSkin = register(BuiltInRegistries.MOB_EFFECT, "ironskin", new RusticEffects.IronSkin());
		MobEffect feather = register(BuiltInRegistries.MOB_EFFECT, "feather", new RusticEffects.Feather());
		MobEffect blazing = register(BuiltInRegistries.MOB_EFFECT, "blazing_trail", new RusticEffects.BlazingTrail());
		RusticEffects.bindAlchemy(() -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ironSkin),
				() -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(feather),
				() -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(blazing));
		var cabinet = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "cabinet", new BlockEntityType<>(RusticCabinetBlockEntity::new,
				RusticCabinetVariants.WOODS.stream().map(wood -> BLOCKS.get("cabinet_" + wood)).toArray(Block[]::new)));
		RusticCabinetContent.bind(() -> cabinet, () -> RusticCabinetRecipe.SERIALIZER, () -> ITEMS.get("cabinet"));
		var vase = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "vase", new BlockEntityType<>(RusticVaseBlockEntity::new, BLOCKS.get("vase")));
		RusticVaseContent.bind(() -> vase);
		var seat = register(BuiltInRegistries.ENTITY_TYPE, "chair_seat", EntityType.Builder
				.<RusticChairSeatEntity>of(RusticChairSeatEntity::new, MobCategory.MISC).sized(0.0F, 0.0F).passengerAttachments(0.0F)
				.noSummon().clientTrackingRange(4).build(ResourceKey.create(Registries.ENTITY_TYPE, id("chair_seat"))));
		RusticSeats.bind(() -> seat);
	}

	/** The item RusticBasicItems.create makes for the ids whose classes are in the build; a plain item otherwise. */
	private static Item basicItem(String id, Item.Properties properties) {
		if (id.equals("elixir"))
			return new RusticElixirItem(properties);
		return new Item(properties);
	}

	private static void block(String id, Function<BlockBehaviour.Properties, Block> factory) {
		block(id, factory, BlockItem::new);
	}

	/** A block with its own kind of block item, as RusticPlantItems.createBlockItem picks it. */
	private static void block(String id, Function<BlockBehaviour.Properties, Block> factory,
			BiFunction<Block, Item.Properties, Item> itemFactory) {
		Block block = Registry.register(BuiltInRegistries.BLOCK, id(id),
				factory.apply(BlockBehaviour.Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)
						.setId(ResourceKey.create(Registries.BLOCK, id(id)))));
		BLOCKS.put(id, block);
		Item item = Registry.register(BuiltInRegistries.ITEM, id(id), itemFactory.apply(block, new Item.Properties()));
		ITEMS.put(id, item);
	}

	private static <V, T extends V> T register(Registry<V> registry, String id, T value) {
		return Registry.register(registry, id(id), value);
	}

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("rustic", path);
	}

	public static Block block(String id) {
		boot();
		return BuiltInRegistries.BLOCK.getValue(id(id));
	}

	public static Item item(String id) {
		boot();
		return BuiltInRegistries.ITEM.getValue(id(id));
	}

	public static ItemStack stack(String id, int count) {
		return new ItemStack(item(id), count);
	}

	/** A fresh server level with the mod booted. */
	public static ServerLevel level() {
		boot();
		return new ServerLevel(1L);
	}

	/** A survival player standing at the centre of the given block, facing the given direction. */
	public static ServerPlayer player(ServerLevel level, BlockPos at, Direction facing) {
		ServerPlayer player = new ServerPlayer(level);
		player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
		player.setYRot(facing.get2DDataValue() * 90F);
		return player;
	}

	/** The player holds the stack in the main hand. */
	public static ServerPlayer holding(ServerPlayer player, ItemStack stack) {
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return player;
	}

	/** Right-clicks the top face of the block with the main hand. */
	public static InteractionResult use(ServerPlayer player, BlockPos pos) {
		return use(player, pos, Direction.UP);
	}

	public static InteractionResult use(ServerPlayer player, BlockPos pos, Direction face) {
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
		return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
	}

	/** Places the held block item against the top of the block below. */
	public static InteractionResult place(ServerPlayer player, BlockPos pos, String itemId) {
		return place(player, pos, stack(itemId, 1));
	}

	/** Places the stack on stone put under the position. */
	public static InteractionResult place(ServerPlayer player, BlockPos pos, ItemStack stack) {
		player.level().setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
		holding(player, stack);
		return use(player, pos.below(), Direction.UP);
	}

	public static void tick(ServerLevel level, int ticks) {
		for (int i = 0; i < ticks; i++)
			level.tick();
	}
}
