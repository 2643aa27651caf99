package rustic;

import java.util.LinkedHashMap;
import java.util.Map;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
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
		// Plain blocks until their own classes are in the build.
		block("apple_seeds", Block::new);
		block("vanta_lily", Block::new);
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
				ITEMS.put(item.id(), Registry.register(BuiltInRegistries.ITEM, id(item.id()), new Item(new Item.Properties()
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
		Block block = Registry.register(BuiltInRegistries.BLOCK, id(id),
				factory.apply(BlockBehaviour.Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)
						.setId(ResourceKey.create(Registries.BLOCK, id(id)))));
		BLOCKS.put(id, block);
		Item item = Registry.register(BuiltInRegistries.ITEM, id(id), new BlockItem(block, new Item.Properties()));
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

	/** Right-clicks the air with the held item, then keeps it in use until it is eaten or drunk. */
	public static InteractionResult useHeld(ServerPlayer player) {
		InteractionResult result = player.gameMode.useItem(player, player.level(), player.getMainHandItem(),
				InteractionHand.MAIN_HAND);
		while (player.isUsingItem())
			player.tick();
		return result;
	}
}
