package rustic;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import rustic.common.ContentSpec;
import rustic.common.RusticContent;
import rustic.common.RusticFluidSpec;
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
		block("retort", props -> new RusticAlchemyRetortBlock(props.strength(2.5f).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));
		block("condenser", props -> new RusticAlchemyCondenserBlock(props.strength(3.0f).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));
		block("retort_advanced", props -> new RusticAlchemyRetortBlock(props.strength(2.5f).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));
		block("condenser_advanced", props -> new RusticAlchemyCondenserBlock(props.strength(3.0f).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));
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
		// Plants, farming and trees, with the properties RusticBasicBlocks gives their material and shape.
		for (String herb : List.of("aloe_vera", "blood_orchid", "chamomile", "cloudsbluff", "cohosh", "core_root", "ginseng",
				"deathstalk_mushroom", "horsetail", "marsh_mallow", "mooncap_mushroom", "wind_thistle", "vanta_lily"))
			block(herb, props -> new RusticHerbBlock(herb.equals("mooncap_mushroom") ? plant(props).lightLevel(state -> 8) : plant(props),
					switch (herb) {
						case "aloe_vera" -> RusticHerbBlock.Habitat.DESERT;
						case "core_root", "mooncap_mushroom", "deathstalk_mushroom" -> RusticHerbBlock.Habitat.CAVE;
						default -> RusticHerbBlock.Habitat.PLAINS;
					}));
		block("fertile_soil", props -> new RusticFertileSoilBlock(props.mapColor(MapColor.DIRT).strength(0.6f).sound(SoundType.GRAVEL)));
		block("wildberry_bush", props -> new RusticWildberryBushBlock(plant(props).strength(0.2f)));
		block("crop_stake", props -> new RusticCropStakeBlock(props.mapColor(MapColor.WOOD).ignitedByLava().strength(1.0f)));
		blockWithoutItem("tomato_crop", props -> new RusticStakeCropBlock(plant(props).strength(0.0f), RusticStakeCropBlock.Crop.TOMATO));
		blockWithoutItem("chili_crop", props -> new RusticStakeCropBlock(plant(props).strength(0.0f), RusticStakeCropBlock.Crop.CHILI));
		blockWithoutItem("stake_tied", props -> new RusticTiedStakeBlock(props.strength(1.0F, 5.0F).ignitedByLava()));
		block("grape_stem", props -> new RusticGrapeStemBlock(plant(props).strength(0.0f)));
		block("apple_seeds", props -> new RusticAppleSeedsBlock(plant(props)));
		block("sapling_apple", props -> new RusticTreeSaplingBlock(plant(props), RusticTreeGenerator.Kind.APPLE));
		block("leaves_apple", props -> new RusticAppleLeavesBlock(leaves(props)));
		block("leaves_olive", props -> new TintedParticleLeavesBlock(0.0f, leaves(props)));
		block("leaves_ironwood", props -> new TintedParticleLeavesBlock(0.0f, leaves(props)));
		block("sapling_olive", props -> new RusticTreeSaplingBlock(plant(props), RusticTreeGenerator.Kind.OLIVE));
		block("sapling_ironwood", props -> new RusticTreeSaplingBlock(plant(props), RusticTreeGenerator.Kind.IRONWOOD));
		block("beehive", props -> new RusticBeehiveBlock(plant(props).mapColor(MapColor.COLOR_YELLOW).strength(0.5f)
				.sound(SoundType.SLIME_BLOCK).noOcclusion()));
		// Plain blocks until the pillar stand-in is in the build (RusticBasicBlocks makes logs RotatedPillarBlocks).
		block("log_olive", props -> new Block(props.mapColor(MapColor.WOOD).ignitedByLava()));
		block("log_ironwood", props -> new Block(props.mapColor(MapColor.WOOD).ignitedByLava()));
		block("slate", props -> new Block(props.mapColor(MapColor.STONE).strength(1.5f, 6.0f).sound(SoundType.STONE)
				.requiresCorrectToolForDrops()));
		// World fluid blocks, no items, as RusticFabricWorldFluids.register builds them.
		for (RusticFluidSpec spec : RusticFluidSpec.values())
			if (spec.worldFluid())
				BLOCKS.put(spec.id(), Registry.register(BuiltInRegistries.BLOCK, id(spec.id()), new RusticWorldFluidBlock(spec,
						WorldFluid.pair(spec), BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F)
								.noLootTable().setId(ResourceKey.create(Registries.BLOCK, id(spec.id()))))));
		// Items with their own classes, with the properties RusticBasicItems.create gives them.
		for (ContentSpec item : RusticContent.ITEMS)
			if (item.id().startsWith("fluid_bottle_"))
				item(item.id(), props -> new RusticBeverageItem(item.id().substring("fluid_bottle_".length()), props));
		item("chili_pepper", RusticChiliPepperItem::new);
		item("tomato", RusticTomatoItem::new);
		item("ghost_pepper", RusticGhostPepperItem::new);
		for (ContentSpec item : RusticContent.ITEMS)
			if (item.kind() == ContentSpec.Kind.FOOD && !ITEMS.containsKey(item.id()))
				item(item.id(), Item::new);
		// The other items are plain until their own classes are in the build.
		for (ContentSpec item : RusticContent.ITEMS)
			if (!ITEMS.containsKey(item.id()))
				ITEMS.put(item.id(), Registry.register(BuiltInRegistries.ITEM, id(item.id()), basicItem(item, new Item.Properties()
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
		var cabinet = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "cabinet", new BlockEntityType<>(RusticCabinetBlockEntity::new,
				RusticCabinetVariants.WOODS.stream().map(wood -> BLOCKS.get("cabinet_" + wood)).toArray(Block[]::new)));
		RusticCabinetContent.bind(() -> cabinet, () -> RusticCabinetRecipe.SERIALIZER, () -> ITEMS.get("cabinet"));
		var vase = register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "vase", new BlockEntityType<>(RusticVaseBlockEntity::new, BLOCKS.get("vase")));
		RusticVaseContent.bind(() -> vase);
		var seat = register(BuiltInRegistries.ENTITY_TYPE, "chair_seat", EntityType.Builder
				.<RusticChairSeatEntity>of(RusticChairSeatEntity::new, MobCategory.MISC).sized(0.0F, 0.0F).passengerAttachments(0.0F)
				.noSummon().clientTrackingRange(4).build(ResourceKey.create(Registries.ENTITY_TYPE, id("chair_seat"))));
		RusticSeats.bind(() -> seat);
		RusticWildberryBushBlock.bindBerries(() -> ITEMS.get("wildberries"));
		// The vanilla block tag data the game loads, for the blocks the stand-in has.
		BuiltInRegistries.BLOCK.addToTag(BlockTags.DIRT, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COARSE_DIRT, Blocks.PODZOL,
				Blocks.ROOTED_DIRT);
		register(BuiltInRegistries.FEATURE, "wild_plants", new RusticWildPlantsFeature(NoneFeatureConfiguration.CODEC));
		register(BuiltInRegistries.FEATURE, "cave_herbs",
				new RusticUndergroundHerbsFeature(NoneFeatureConfiguration.CODEC, RusticUndergroundHerbsFeature.Habitat.CAVE));
		register(BuiltInRegistries.FEATURE, "nether_herbs",
				new RusticUndergroundHerbsFeature(NoneFeatureConfiguration.CODEC, RusticUndergroundHerbsFeature.Habitat.NETHER));
		register(BuiltInRegistries.FEATURE, "slate_overworld", new RusticSlateFeature(NoneFeatureConfiguration.CODEC, false));
		register(BuiltInRegistries.FEATURE, "slate_nether", new RusticSlateFeature(NoneFeatureConfiguration.CODEC, true));
		register(BuiltInRegistries.FEATURE, "natural_trees", new RusticNaturalTreesFeature(NoneFeatureConfiguration.CODEC));
		var olive = register(BuiltInRegistries.RECIPE_SERIALIZER, "olive_oiling", RusticOliveOilingRecipe.SERIALIZER);
		RusticOilingContent.bind(() -> olive);
		var vanta = register(BuiltInRegistries.RECIPE_SERIALIZER, "vanta_oiling", RusticVantaOilingRecipe.SERIALIZER);
		RusticOilingContent.bindVanta(() -> vanta);
		RusticEffects.bind(effect("shame", new RusticEffects.Shame()), effect("fire_power", new RusticEffects.FirePower()));
		RusticEffects.bindAlchemy(effect("ironskin", new RusticEffects.IronSkin()), effect("feather", new RusticEffects.Feather()),
				effect("blazing_trail", new RusticEffects.BlazingTrail()));
		RusticEffects.bindBeverages(effect("full", new RusticEffects.Full()),
				effect("magic_resistance", new RusticEffects.MagicResistance()),
				effect("wither_ward", new RusticEffects.WitherWard()), effect("undying", new RusticEffects.Undying()),
				effect("tipsy", new RusticEffects.Tipsy()), effect("fullmetal", new RusticEffects.Fullmetal()));
		var tomato = register(BuiltInRegistries.ENTITY_TYPE, "tomato", EntityType.Builder
				.<RusticTomatoProjectile>of(RusticTomatoProjectile::new, MobCategory.MISC).sized(0.25F, 0.25F)
				.build(ResourceKey.create(Registries.ENTITY_TYPE, id("tomato"))));
		RusticTomatoProjectile.bind(() -> tomato);
		// Vanilla tag data the game loads with its own files.
		BuiltInRegistries.ITEM.addToTag(ItemTags.SWORDS, Items.IRON_SWORD);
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

	/** An item built with the properties RusticBasicItems.create gives its content spec. */
	private static void item(String id, Function<Item.Properties, Item> factory) {
		ContentSpec spec = RusticContent.ITEMS.stream().filter(item -> item.id().equals(id)).findFirst().orElseThrow();
		Item.Properties properties = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(id)));
		if (spec.kind() == ContentSpec.Kind.FOOD) {
			FoodProperties.Builder food = new FoodProperties.Builder().nutrition(spec.nutrition())
					.saturationModifier(spec.saturation());
			if (spec.alwaysEdible())
				food.alwaysEdible();
			properties.food(food.build());
		}
		ITEMS.put(id, Registry.register(BuiltInRegistries.ITEM, id(id), factory.apply(properties)));
	}

	/** Registers the effect and hands out its holder, as RusticFabric binds effects. */
	private static Supplier<Holder<MobEffect>> effect(String id, MobEffect effect) {
		MobEffect registered = register(BuiltInRegistries.MOB_EFFECT, id, effect);
		return () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(registered);
	}

	/**
	 * The source and flowing fluid of a world fluid, standing in for the loaders' own fluid classes
	 * until they are in the build: only the source form is a source.
	 */
	private static final class WorldFluid extends FlowingFluid {
		private final boolean source;
		private WorldFluid other;

		private WorldFluid(boolean source) {
			this.source = source;
		}

		static WorldFluid pair(RusticFluidSpec spec) {
			WorldFluid still = new WorldFluid(true);
			WorldFluid flowing = new WorldFluid(false);
			still.other = flowing;
			flowing.other = still;
			Registry.register(BuiltInRegistries.FLUID, id(spec.id()), still);
			Registry.register(BuiltInRegistries.FLUID, id("flowing_" + spec.id()), flowing);
			return still;
		}

		@Override
		public Fluid getSource() {
			return source ? this : other;
		}

		@Override
		public Fluid getFlowing() {
			return source ? other : this;
		}

		@Override
		public boolean isSource(FluidState state) {
			return source;
		}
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

	/** Properties of RusticBasicBlocks' PLANT material. */
	private static BlockBehaviour.Properties plant(BlockBehaviour.Properties props) {
		return props.mapColor(MapColor.PLANT).strength(0.0f).sound(SoundType.GRASS).noOcclusion().noCollision().randomTicks();
	}

	/** Properties RusticBasicBlocks gives every leaves shape. */
	private static BlockBehaviour.Properties leaves(BlockBehaviour.Properties props) {
		return props.mapColor(MapColor.PLANT).strength(0.2F).sound(SoundType.GRASS).noOcclusion().randomTicks();
	}

	/** A block with no item, as stake crops and the tied stake are registered. */
	private static void blockWithoutItem(String id, Function<BlockBehaviour.Properties, Block> factory) {
		BLOCKS.put(id, Registry.register(BuiltInRegistries.BLOCK, id(id),
				factory.apply(BlockBehaviour.Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)
						.setId(ResourceKey.create(Registries.BLOCK, id(id))))));
	}

	/** The items RusticBasicItems makes that the tests need: the elixir, and seeds, which plant their base block on a stake. */
	private static Item basicItem(ContentSpec spec, Item.Properties properties) {
		if (spec.id().equals("elixir"))
			return new RusticElixirItem(properties);
		if (spec.baseBlockId() != null)
			return new RusticStakeCropSeedItem(() -> RusticStakeContent.block(spec.baseBlockId()), properties);
		return new Item(properties);
	}

	private static Feature<?> feature(String id) {
		boot();
		return BuiltInRegistries.FEATURE.getValue(id(id));
	}

	/** Places the feature as world generation does, at the origin. */
	@SuppressWarnings("unchecked")
	public static boolean generate(ServerLevel level, String featureId, BlockPos origin) {
		var feature = (Feature<NoneFeatureConfiguration>) feature(featureId);
		return feature.place(new FeaturePlaceContext<>(level, level.getRandom(), origin, NoneFeatureConfiguration.INSTANCE));
	}

	/** Puts the level's biome in the given rustic: biome tags, as tag files would. */
	public static void biomeTags(ServerLevel level, String... tags) {
		var holder = (Holder.Reference<Biome>) level.getBiome(BlockPos.ZERO);
		holder.bindTags(java.util.Arrays.stream(tags).map(tag -> TagKey.create(Registries.BIOME, id(tag))).toList());
	}

	/** Random ticks the block at the position n times, as the game's random ticks would. */
	public static void randomTicks(ServerLevel level, BlockPos pos, int n) {
		for (int i = 0; i < n; i++)
			level.getBlockState(pos).randomTick(level, pos, level.getRandom());
	}

	/** Uses bone meal on the block the way the bone meal item does; false when the block takes none. */
	public static boolean boneMeal(ServerLevel level, BlockPos pos) {
		var state = level.getBlockState(pos);
		if (!(state.getBlock() instanceof BonemealableBlock growable) || !growable.isValidBonemealTarget(level, pos, state))
			return false;
		if (growable.isBonemealSuccess(level, level.getRandom(), pos, state))
			growable.performBonemeal(level, level.getRandom(), pos, state);
		return true;
	}

	/** Right-clicks the air with the held item, then keeps it in use until it is eaten or drunk. */
	public static InteractionResult useHeld(ServerPlayer player) {
		InteractionResult result = player.gameMode.useItem(player, player.level(), player.getMainHandItem(),
				InteractionHand.MAIN_HAND);
		while (player.isUsingItem())
			player.tick();
		return result;
	}

	private static boolean neoForgeSubscribed;

	/**
	 * The mod's NeoForge game-event listeners on NeoForge.EVENT_BUS, registered as the NeoForge start
	 * registers the @EventBusSubscriber classes, so that a test can post game events where the game would.
	 */
	public static synchronized void neoForgeEvents() {
		boot();
		if (neoForgeSubscribed)
			return;
		neoForgeSubscribed = true;
		try {
			net.neoforged.fml.loading.Launcher.registerSubscribers("rustic", new net.neoforged.bus.EventBus());
		} catch (java.io.IOException ex) {
			throw new java.io.UncheckedIOException(ex);
		}
	}
}
