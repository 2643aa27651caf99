/*
 * Registers the mod's game content with NeoForge and connects it to platform-neutral common code.
 * Static initializers create the DeferredRegisters and fill the BLOCKS and ITEMS name maps when
 * the class loads, so both maps are complete before the constructor runs. The suppliers stored in
 * those registers run only later, when NeoForge fires registration. The constructor registers
 * config and event listeners and hands lazy suppliers for the registered objects to the common
 * content classes through their bind methods. It then attaches every DeferredRegister to the mod
 * bus. Event handlers later add network payloads, fire spread values and a client resource pack
 * for tree models.
 */
package rustic.neoforge;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rustic.common.ContentSpec;
import rustic.common.RusticCommon;
import rustic.common.RusticContent;
import rustic.common.RusticFluidSpec;
import rustic.common.RusticPortingScope;
import rustic.common.compat.dynamictrees.RusticDynamicTreesBootstrap;
import rustic.common.config.RusticFeatureGate;
import rustic.common.config.RusticSettings;
import rustic.common.game.RusticAlchemyCondenserBlockEntity;
import rustic.common.game.RusticAlchemyContent;
import rustic.common.game.RusticAlchemyMenu;
import rustic.common.game.RusticAlchemyRecipes;
import rustic.common.game.RusticAlchemySmokeContent;
import rustic.common.game.RusticApiaryBlockEntity;
import rustic.common.game.RusticApiaryContent;
import rustic.common.game.RusticApiaryMenu;
import rustic.common.game.RusticBasicBlocks;
import rustic.common.game.RusticBasicItems;
import rustic.common.game.RusticBasicItemsHolder;
import rustic.common.game.RusticBeeMotes;
import rustic.common.game.RusticBrewingBarrelBlockEntity;
import rustic.common.game.RusticBrewingBarrelMenu;
import rustic.common.game.RusticBrewingContent;
import rustic.common.game.RusticCabinetBlock;
import rustic.common.game.RusticCabinetBlockEntity;
import rustic.common.game.RusticCabinetContent;
import rustic.common.game.RusticCabinetRecipe;
import rustic.common.game.RusticCabinetVariants;
import rustic.common.game.RusticChairSeatEntity;
import rustic.common.game.RusticCrushingTubBlockEntity;
import rustic.common.game.RusticCrushingTubContent;
import rustic.common.game.RusticEffects;
import rustic.common.game.RusticElixirRegistry;
import rustic.common.game.RusticEvaporatingBasinBlockEntity;
import rustic.common.game.RusticFireAttackPayload;
import rustic.common.game.RusticFireBehavior;
import rustic.common.game.RusticFirePowerAttack;
import rustic.common.game.RusticLiquidBarrelBlockEntity;
import rustic.common.game.RusticNaturalTreesFeature;
import rustic.common.game.RusticOilingContent;
import rustic.common.game.RusticOliveOilingRecipe;
import rustic.common.game.RusticPlantItems;
import rustic.common.game.RusticProcessingContent;
import rustic.common.game.RusticSeats;
import rustic.common.game.RusticSlateFeature;
import rustic.common.game.RusticStakeContent;
import rustic.common.game.RusticStorageBarrelBlockEntity;
import rustic.common.game.RusticTiedStakeBlock;
import rustic.common.game.RusticTomatoProjectile;
import rustic.common.game.RusticUndergroundHerbsFeature;
import rustic.common.game.RusticVantaOilingRecipe;
import rustic.common.game.RusticVaseBlockEntity;
import rustic.common.game.RusticVaseContent;
import rustic.common.game.RusticVaseItem;
import rustic.common.game.RusticVaseScrollPayload;
import rustic.common.game.RusticWildPlantsFeature;
import rustic.common.game.RusticWildberryBushBlock;

@Mod("rustic")
public final class RusticNeoForge {
  /**
   * Shared by commonSetup and the constructor, and passed into the Dynamic Trees setup so its
   * messages land in the same log.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger("Rustic Recrafted");

  /**
   * Holds the two particle types below; like every register in this class, it is attached to the
   * mod bus at the end of the constructor.
   */
  private static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(
    Registries.PARTICLE_TYPE, "rustic");

  /**
   * Bound into RusticBeeMotes as BEE_MOTE::get, so common code reads the particle type only when
   * it calls that supplier.
   */
  public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BEE_MOTE = PARTICLES.register(
    "bee_mote", () -> new SimpleParticleType(false));

  public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ALCHEMY_SMOKE = PARTICLES.register(
    "alchemy_smoke", () -> new SimpleParticleType(false));

  /**
   * Every block and item created in this class goes through these two registers; the static block
   * below fills them and records each holder in BLOCKS or ITEMS under its id.
   */
  private static final DeferredRegister.Blocks BLOCK_REGISTRY = DeferredRegister.createBlocks("rustic");
  private static final DeferredRegister.Items ITEM_REGISTRY = DeferredRegister.createItems("rustic");
  /**
   * Registers the flesh_smelting_enabled condition codec in NeoForge's condition codec registry,
   * so data files can name it as a load condition.
   */
  private static final DeferredRegister<com.mojang.serialization.MapCodec<? extends ICondition>> CONDITIONS =
    DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "rustic");

  private static final Supplier<com.mojang.serialization.MapCodec<RusticFleshSmeltingCondition>>
    FLESH_SMELTING_CONDITION = CONDITIONS.register(
      "flesh_smelting_enabled", () -> RusticFleshSmeltingCondition.CODEC);

  private static final DeferredRegister<RecipeSerializer<?>> RECIPES =
    DeferredRegister.create(Registries.RECIPE_SERIALIZER, "rustic");

  /**
   * The serializers are static fields of the recipe classes. These holders only place them in the
   * registry, and the constructor binds them to common code.
   */
  public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RusticCabinetRecipe>> CABINET_RECIPE =
    RECIPES.register("cabinet", () -> RusticCabinetRecipe.SERIALIZER);

  public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RusticOliveOilingRecipe>>
    OLIVE_OILING_RECIPE = RECIPES.register("olive_oiling", () -> RusticOliveOilingRecipe.SERIALIZER);

  public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RusticVantaOilingRecipe>>
    VANTA_OILING_RECIPE = RECIPES.register("vanta_oiling", () -> RusticVantaOilingRecipe.SERIALIZER);

  private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
    Registries.ENTITY_TYPE, "rustic");

  /**
   * Builds an invisible mount with zero size and passengers attached at height zero. It cannot be
   * summoned by command and is tracked within 4 chunks; RusticSeats receives it through
   * CHAIR_SEAT::get.
   */
  public static final DeferredHolder<EntityType<?>, EntityType<RusticChairSeatEntity>> CHAIR_SEAT = ENTITIES.register(
    "chair_seat", () -> EntityType.Builder.of(RusticChairSeatEntity::new, MobCategory.MISC)
      .sized(0.0F, 0.0F)
      .passengerAttachments(0.0F)
      .noSummon()
      .clientTrackingRange(4)
      .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("rustic", "chair_seat"))));

  /**
   * Name-keyed views of every registered block and item holder. LinkedHashMap keeps insertion
   * order, which is the order the static block registers things in and so the order the creative
   * tab lists items. A key exists only if its block or item was registered, so content filtered
   * out by RusticPortingScope has no entry.
   */
  public static final Map<String, DeferredBlock<Block>> BLOCKS = new LinkedHashMap<>();
  public static final Map<String, DeferredItem<? extends Item>> ITEMS = new LinkedHashMap<>();
  private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
    Registries.BLOCK_ENTITY_TYPE, "rustic");
  private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(
    Registries.MENU, "rustic");

  /**
   * Each block entity supplier looks up its blocks in BLOCKS by name when the registry runs it.
   * BLOCKS.get returns null for a name that was never put in the map, and calling get on that
   * throws, so every name used here must be registered by the static block below.
   */
  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticCrushingTubBlockEntity>>
    CRUSHING_TUB_BE = BLOCK_ENTITIES.register("crushing_tub",
    () -> new BlockEntityType<>(RusticCrushingTubBlockEntity::new, BLOCKS.get("crushing_tub").get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticEvaporatingBasinBlockEntity>>
    EVAPORATING_BASIN_BE = BLOCK_ENTITIES.register("evaporating_basin",
    () -> new BlockEntityType<>(RusticEvaporatingBasinBlockEntity::new, BLOCKS.get("evaporating_basin").get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticLiquidBarrelBlockEntity>>
    LIQUID_BARREL_BE = BLOCK_ENTITIES.register("liquid_barrel",
    () -> new BlockEntityType<>(RusticLiquidBarrelBlockEntity::new, BLOCKS.get("liquid_barrel").get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticBrewingBarrelBlockEntity>>
    BREWING_BARREL_BE = BLOCK_ENTITIES.register("brewing_barrel",
    () -> new BlockEntityType<>(RusticBrewingBarrelBlockEntity::new, BLOCKS.get("brewing_barrel").get()));

  /**
   * One block entity type serves both the basic and the advanced condenser block.
   */
  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticAlchemyCondenserBlockEntity>>
    CONDENSER_BE = BLOCK_ENTITIES.register("condenser",
    () -> new BlockEntityType<>(RusticAlchemyCondenserBlockEntity::new,
      BLOCKS.get("condenser").get(), BLOCKS.get("condenser_advanced").get()));

  /**
   * Both condenser menus use RusticAlchemyMenu. The boolean passed to its constructor is false
   * here and true for the advanced menu, which is the only difference between the two types.
   */
  public static final DeferredHolder<MenuType<?>, MenuType<RusticAlchemyMenu>> CONDENSER_MENU = MENUS.register(
    "condenser", () -> new MenuType<>((id, inv) -> new RusticAlchemyMenu(id, inv, false), FeatureFlags.VANILLA_SET));

  public static final DeferredHolder<MenuType<?>, MenuType<RusticAlchemyMenu>> ADVANCED_CONDENSER_MENU =
    MENUS.register("condenser_advanced",
      () -> new MenuType<>((id, inv) -> new RusticAlchemyMenu(id, inv, true), FeatureFlags.VANILLA_SET));

  public static final DeferredHolder<MenuType<?>, MenuType<RusticBrewingBarrelMenu>> BREWING_BARREL_MENU =
    MENUS.register("brewing_barrel",
    () -> new MenuType<>(RusticBrewingBarrelMenu::new, FeatureFlags.VANILLA_SET));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticStorageBarrelBlockEntity>>
    STORAGE_BARREL_BE = BLOCK_ENTITIES.register("barrel", () -> new BlockEntityType<>(
      RusticStorageBarrelBlockEntity::new, BLOCKS.get("barrel").get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticVaseBlockEntity>> VASE_BE =
    BLOCK_ENTITIES.register("vase", () -> new BlockEntityType<>(
      RusticVaseBlockEntity::new, BLOCKS.get("vase").get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticCabinetBlockEntity>> CABINET_BE =
    BLOCK_ENTITIES.register("cabinet", () -> {
      // Builds the valid-block list from the base cabinet plus one cabinet_<wood> entry per wood
      // in WOODS; with two woods the array holds three blocks. These names match the ones the
      // static block registers in its cabinet loop.
      Block[] blocks = java.util.stream.Stream.concat(java.util.stream.Stream.of("cabinet"),
          RusticCabinetVariants.WOODS.stream().map(wood -> "cabinet_" + wood))
        .map(id -> BLOCKS.get(id).get())
        .toArray(Block[]::new);
      return new BlockEntityType<>(RusticCabinetBlockEntity::new, blocks);
    });

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RusticApiaryBlockEntity>>
    APIARY_BE = BLOCK_ENTITIES.register("apiary", () -> new BlockEntityType<>(
    RusticApiaryBlockEntity::new, BLOCKS.get("apiary").get()));

  public static final DeferredHolder<MenuType<?>, MenuType<RusticApiaryMenu>> APIARY_MENU =
    MENUS.register("apiary", () -> new MenuType<>(RusticApiaryMenu::new, FeatureFlags.VANILLA_SET));

  private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
    Registries.MOB_EFFECT, "rustic");

  /**
   * Each effect holder is handed to RusticEffects in the constructor as a supplier of the holder
   * itself, not of the resolved MobEffect.
   */
  public static final DeferredHolder<MobEffect, MobEffect> SHAME = EFFECTS.register(
    "shame", RusticEffects.Shame::new);

  public static final DeferredHolder<MobEffect, MobEffect> FIRE_POWER = EFFECTS.register(
    "fire_power", RusticEffects.FirePower::new);

  public static final DeferredHolder<MobEffect, MobEffect> IRON_SKIN = EFFECTS.register(
    "ironskin", RusticEffects.IronSkin::new);

  public static final DeferredHolder<MobEffect, MobEffect> FEATHER = EFFECTS.register(
    "feather", RusticEffects.Feather::new);

  public static final DeferredHolder<MobEffect, MobEffect> BLAZING_TRAIL = EFFECTS.register(
    "blazing_trail", RusticEffects.BlazingTrail::new);

  public static final DeferredHolder<MobEffect, MobEffect> FULL = EFFECTS.register(
    "full", RusticEffects.Full::new);

  public static final DeferredHolder<MobEffect, MobEffect> MAGIC_RESISTANCE = EFFECTS.register(
    "magic_resistance", RusticEffects.MagicResistance::new);

  public static final DeferredHolder<MobEffect, MobEffect> WITHER_WARD = EFFECTS.register(
    "wither_ward", RusticEffects.WitherWard::new);

  public static final DeferredHolder<MobEffect, MobEffect> UNDYING = EFFECTS.register(
    "undying", RusticEffects.Undying::new);

  public static final DeferredHolder<MobEffect, MobEffect> TIPSY = EFFECTS.register(
    "tipsy", RusticEffects.Tipsy::new);

  public static final DeferredHolder<MobEffect, MobEffect> FULLMETAL = EFFECTS.register(
    "fullmetal", RusticEffects.Fullmetal::new);

  /**
   * Builds a small 0.25 by 0.25 thrown entity, sent to clients every 10 ticks within 4 chunks.
   * Because of noSave it is never written with the chunk.
   */
  public static final DeferredHolder<EntityType<?>, EntityType<RusticTomatoProjectile>> TOMATO_PROJECTILE =
    ENTITIES.register("tomato",
      () -> EntityType.Builder.of(RusticTomatoProjectile::new, MobCategory.MISC)
        .sized(0.25F, 0.25F)
        .clientTrackingRange(4)
        .updateInterval(10)
        .noSave()
        .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("rustic", "tomato"))));

  private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(
    Registries.FEATURE, "rustic");

  static {
    // World generation features, none of which takes configuration; the herb and slate features
    // differ only by the habitat or nether flag passed in.
    FEATURES.register("wild_plants", () -> new RusticWildPlantsFeature(NoneFeatureConfiguration.CODEC));
    FEATURES.register("cave_herbs", () -> new RusticUndergroundHerbsFeature(
      NoneFeatureConfiguration.CODEC, RusticUndergroundHerbsFeature.Habitat.CAVE));
    FEATURES.register("nether_herbs", () -> new RusticUndergroundHerbsFeature(
      NoneFeatureConfiguration.CODEC, RusticUndergroundHerbsFeature.Habitat.NETHER));
    FEATURES.register("slate_overworld", () -> new RusticSlateFeature(
      NoneFeatureConfiguration.CODEC, false));
    FEATURES.register("slate_nether", () -> new RusticSlateFeature(
      NoneFeatureConfiguration.CODEC, true));
    FEATURES.register("natural_trees", () -> new RusticNaturalTreesFeature(NoneFeatureConfiguration.CODEC));

    // Runs before the loop below registers any fluid block supplier.
    RusticNeoForgeWorldFluids.prepare();
    for (RusticFluidSpec spec : RusticFluidSpec.values()) {
      // Only fluids marked as world fluids get a placeable block here, and no item is added for
      // it; their bucket items come from the item loop further down.
      if (spec.worldFluid()) {
        BLOCKS.put(spec.id(), BLOCK_REGISTRY.register(spec.id(),
          () -> RusticNeoForgeWorldFluids.newBlock(spec)));
      }
    }

    for (ContentSpec spec : RusticContent.BLOCKS) {
      // Skips content not enabled for this port, so such ids get no block, no item and no entry in
      // BLOCKS or ITEMS.
      if (!RusticPortingScope.ready(spec)) continue;
      // The lookup passed to create lets a block resolve another block by id when the registry
      // builds it. That lookup throws if the id was never put in BLOCKS.
      DeferredBlock<Block> block = BLOCK_REGISTRY.register(spec.id(),
        () -> RusticBasicBlocks.create(spec, key -> BLOCKS.get(key).get()));
      BLOCKS.put(spec.id(), block);
      // Stake crops get no block item of their own.
      if (spec.shape() != ContentSpec.Shape.STAKE_CROP) {
        ITEMS.put(spec.id(), ITEM_REGISTRY.register(spec.id(),
          () -> RusticPlantItems.createBlockItem(spec, block.get())));
      }
    }

    // Each wood gets a cabinet block and a BlockItem. The id set on the properties has to match
    // the registry name, which is why name is reused in both ResourceKeys.
    for (String wood : RusticCabinetVariants.WOODS) {
      String name = "cabinet_" + wood;
      DeferredBlock<Block> block = BLOCK_REGISTRY.register(name,
        () -> new RusticCabinetBlock(Block.Properties.of()
          .strength(2.0F)
          .noOcclusion()
          .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("rustic", name))), wood));
      BLOCKS.put(name, block);
      ITEMS.put(name, ITEM_REGISTRY.register(name,
        () -> new BlockItem(block.get(), new Item.Properties()
          .useBlockDescriptionPrefix()
          .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rustic", name))))));
    }

    // The tied stake is registered as a block only and gets no entry in ITEMS.
    BLOCKS.put("stake_tied", BLOCK_REGISTRY.register("stake_tied",
      () -> new RusticTiedStakeBlock(Block.Properties.of()
        .strength(1.0F, 5.0F)
        .sound(SoundType.WOOD)
        .ignitedByLava()
        .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("rustic", "stake_tied"))))));

    for (ContentSpec spec : RusticContent.ITEMS) {
      if (!RusticPortingScope.readyItem(spec)) continue;
      ITEMS.put(spec.id(), ITEM_REGISTRY.register(spec.id(), () -> {
        // Buckets are tied to fluids by name: for an id fluid_bucket_X, the suffix X is looked up
        // as a fluid id. A real bucket is built only when that fluid exists and is a world fluid.
        // Otherwise the id falls back to a basic item, so a missing or non-world fluid still
        // produces an item.
        if (spec.id().startsWith("fluid_bucket_")) {
          return RusticFluidSpec.byId(spec.id().substring("fluid_bucket_".length()))
            .filter(RusticFluidSpec::worldFluid)
            .map(RusticNeoForgeWorldFluids::newBucket)
            .orElseGet(() -> RusticBasicItems.create(spec));
        }
        return RusticBasicItems.create(spec);
      }));
    }
  }

  private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
    Registries.CREATIVE_MODE_TAB, "rustic");

  static {
    // A single tab holds all content and uses grapes as its icon; the icon lookup throws if grapes
    // has no entry in ITEMS.
    TABS.register("rustic", () ->
      CreativeModeTab.builder()
        .title(net.minecraft.network.chat.Component.translatable("itemGroup.rustic.decor"))
        .icon(() -> new ItemStack(ITEMS.get("grapes").get()))
        .displayItems((parameters, output) -> {
          ITEMS.forEach((name, holder) -> {
            // Vase and elixir are left out here because a bare stack would carry no variant or
            // recipe data. Vases are added once per variant below, and alchemy outputs are added
            // last. Content the config hides is left out too.
            if (!name.equals("vase") && !name.equals("elixir") && RusticFeatureGate.isContentVisible(name, RusticSettings.get())) {
              output.accept(holder.get());
            }
          });
          // Adds one vase stack per variant, in the order RusticVaseItem.ORDER gives, each tagged
          // with its variant before it is added.
          for (int variant : RusticVaseItem.ORDER) {
            ItemStack vase = new ItemStack(ITEMS.get("vase").get());
            RusticVaseItem.setVariant(vase, variant);
            output.accept(vase);
          }

          // Alchemy outputs come from the recipe list so each stack carries its recipe data, and
          // they appear after all other items.
          RusticAlchemyRecipes.displayRecipes().forEach(recipe -> output.accept(recipe.output()));
        })
        .build());
  }

  /**
   * Registers two client-to-server payloads, each under the version string 1.
   */
  private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
    event.registrar("1")
      .playToServer(RusticVaseScrollPayload.TYPE, RusticVaseScrollPayload.CODEC,
        (payload, context) -> context.enqueueWork(() ->
          RusticVaseItem.cycleHeld(context.player(), payload.direction())));
    event.registrar("1")
      .playToServer(RusticFireAttackPayload.TYPE, RusticFireAttackPayload.CODEC,
        (payload, context) -> {
          // The fire attack is carried out only when the sender is a ServerPlayer; for any other
          // sender the handler does nothing.
          if (context.player() instanceof net.minecraft.server.level.ServerPlayer player) {
            RusticFirePowerAttack.fire(player);
          }
        });
  }

  private static void commonSetup(final FMLCommonSetupEvent event) {
    // Queued with enqueueWork so the fire values and the registry check run on the main thread
    // after registration has finished.
    event.enqueueWork(() -> {
      try {
        // FireBlock.setFlammable is not public, so fire spread values are set reflectively
        Method setter = FireBlock.class.getDeclaredMethod(
          "setFlammable", Block.class, int.class, int.class);
        // setAccessible can throw InaccessibleObjectException under module rules, which is why
        // that exception is caught alongside the reflective ones.
        setter.setAccessible(true);
        FireBlock fire = (FireBlock) Blocks.FIRE;
        for (ContentSpec spec : RusticContent.BLOCKS) {
          DeferredBlock<Block> holder = BLOCKS.get(spec.id());
          // Content skipped by the porting scope has no holder and is ignored.
          if (holder == null) continue;
          int burn = RusticFireBehavior.flammability(spec);
          // Only blocks with positive flammability are set. The values are passed as encouragement
          // then flammability, matching the Block, int, int signature looked up above.
          if (burn > 0) {
            setter.invoke(fire, holder.get(), RusticFireBehavior.encouragement(spec), burn);
          }
        }
      } catch (ReflectiveOperationException | java.lang.reflect.InaccessibleObjectException e) {
        // One failure ends the whole loop, so blocks after the failing one get no fire values. The
        // error is logged and setup continues with the Dynamic Trees check.
        LOGGER.error("Could not register Rustic wood fire spread values on NeoForge", e);
      }

      // Only logs whether the two log blocks ended up in the block registry; nothing is registered
      // here.
      if (ModList.get().isLoaded("dynamictrees")) {
        for (String id : new String[] { "log_olive", "log_ironwood" }) {
          net.minecraft.resources.Identifier key = Identifier.fromNamespaceAndPath("rustic", id);
          if (!net.minecraft.core.registries.BuiltInRegistries.BLOCK.containsKey(key)) {
            LOGGER.error("Dynamic Trees primitive is missing after registry setup: {}", key);
          } else {
            LOGGER.info("Dynamic Trees primitive registered on NeoForge: {}", key);
          }
        }
      }
    });
  }

  /**
   * Used when Dynamic Trees is off. It adds a built-in client pack of native tree models at the
   * top of the pack order, so its models take precedence over packs below it. The first check
   * ignores the event for server data packs.
   */
  private static void registerNativeTreeModelFallback(final AddPackFindersEvent event) {
    if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
    event.addPackFinders(
      Identifier.fromNamespaceAndPath("rustic", "resourcepacks/native_tree_models"),
      PackType.CLIENT_RESOURCES,
      Component.literal("Rustic native tree models"),
      PackSource.BUILT_IN,
      true,
      Pack.Position.TOP);
  }

  /**
   * Counterpart of the fallback above: it points at the dynamic_tree_models folder and is
   * registered instead of the fallback when Dynamic Trees is enabled.
   */
  private static void registerDynamicTreeModels(final AddPackFindersEvent event) {
    if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
    event.addPackFinders(
      Identifier.fromNamespaceAndPath("rustic", "resourcepacks/dynamic_tree_models"),
      PackType.CLIENT_RESOURCES,
      Component.literal("Rustic Dynamic Trees 1.8 models"),
      PackSource.BUILT_IN,
      true,
      Pack.Position.TOP);
  }

  /**
   * Runs after the static initializers, so BLOCKS and ITEMS are already complete here.
   */
  public RusticNeoForge(final IEventBus modBus, final ModContainer container) {
    container.registerConfig(ModConfig.Type.COMMON, RusticNeoForgeConfig.SPEC);
    // The client config and fluid rendering listeners are added only on the client distribution.
    if (FMLEnvironment.getDist() == Dist.CLIENT) {
      RusticNeoForgeClientConfig.register(container);
      modBus.addListener(RusticNeoForgeWorldFluids::registerClientExtensions);
      modBus.addListener(RusticNeoForgeWorldFluids::registerFluidModels);
    }
    modBus.addListener(RusticNeoForgeConfig::onLoad);
    modBus.addListener(RusticNeoForgeConfig::onReload);

    // Common initialization and the Dynamic Trees setup run before any register is attached to the
    // bus. The setup returns whether the integration is active, and that flag decides which tree
    // model pack listener is added.
    RusticCommon.init();
    boolean dynamicTreesEnabled = RusticNeoForgeDynamicTrees.setup(modBus, LOGGER);
    RusticDynamicTreesBootstrap.tryRegister(dynamicTreesEnabled, LOGGER::info);
    if (dynamicTreesEnabled) {
      modBus.addListener(RusticNeoForge::registerDynamicTreeModels);
    } else {
      modBus.addListener(RusticNeoForge::registerNativeTreeModelFallback);
    }
    modBus.addListener(RusticNeoForge::registerPayloads);
    modBus.addListener(RusticNeoForge::commonSetup);
    // The bind calls hand over method references and lambdas, not resolved objects. Each one
    // resolves only when called, so a DeferredHolder behind it is looked up then rather than now.
    RusticSeats.bind(CHAIR_SEAT::get);
    RusticBeeMotes.bind(BEE_MOTE::get);
    RusticAlchemySmokeContent.bind(ALCHEMY_SMOKE::get);
    RusticTomatoProjectile.bind(TOMATO_PROJECTILE::get);
    RusticEffects.bind(() -> SHAME, () -> FIRE_POWER);
    RusticEffects.bindAlchemy(() -> IRON_SKIN, () -> FEATHER, () -> BLAZING_TRAIL);
    RusticEffects.bindBeverages(() -> FULL, () -> MAGIC_RESISTANCE, () -> WITHER_WARD,
      () -> UNDYING, () -> TIPSY, () -> FULLMETAL);
    // The name lookups bound here throw if a key is absent from its map, the same rule the block
    // entity suppliers follow.
    RusticStakeContent.bind(key -> BLOCKS.get(key).get(), key -> ITEMS.get(key).get());
    RusticCrushingTubContent.bind(CRUSHING_TUB_BE::get, key -> ITEMS.get(key).get());
    RusticProcessingContent.bind(EVAPORATING_BASIN_BE::get, LIQUID_BARREL_BE::get,
      STORAGE_BARREL_BE::get);
    RusticCabinetContent.bind(CABINET_BE::get, CABINET_RECIPE::get,
      () -> ITEMS.get("cabinet").get());
    RusticOilingContent.bind(OLIVE_OILING_RECIPE::get);
    RusticOilingContent.bindVanta(VANTA_OILING_RECIPE::get);
    RusticVaseContent.bind(VASE_BE::get);
    RusticBasicItemsHolder.bind(key -> ITEMS.get(key).get());
    RusticElixirRegistry.bind(() -> ITEMS.get("elixir").get());
    RusticAlchemyContent.bind(CONDENSER_BE::get, CONDENSER_MENU::get,
      ADVANCED_CONDENSER_MENU::get, () -> BLOCKS.get("condenser").get(),
      () -> BLOCKS.get("condenser_advanced").get(), () -> BLOCKS.get("retort").get(),
      () -> BLOCKS.get("retort_advanced").get());
    RusticBrewingContent.bind(BREWING_BARREL_BE::get, BREWING_BARREL_MENU::get);
    RusticApiaryContent.bind(APIARY_BE::get, APIARY_MENU::get,
      () -> ITEMS.get("bee").get(), () -> ITEMS.get("honeycomb").get());
    RusticWildberryBushBlock.bindBerries(() -> ITEMS.get("wildberries").get());
    // Attaching the registers to the mod bus is what makes their stored suppliers run when
    // NeoForge fires registration.
    RusticNeoForgeWorldFluids.register(modBus);
    PARTICLES.register(modBus);
    FEATURES.register(modBus);
    EFFECTS.register(modBus);
    ENTITIES.register(modBus);
    BLOCK_ENTITIES.register(modBus);
    MENUS.register(modBus);
    BLOCK_REGISTRY.register(modBus);
    CONDITIONS.register(modBus);
    RECIPES.register(modBus);
    ITEM_REGISTRY.register(modBus);
    TABS.register(modBus);
    LOGGER.info("Rustic Recrafted {} initialized successfully (NeoForge).",
      container.getModInfo().getVersion());
    // The counts are the map sizes, which among blocks include fluid blocks and the tied stake.
    // They are known before registration because the static initializers already filled the maps.
    LOGGER.info("Registered {} blocks and {} items (deferred registration).",
      BLOCKS.size(), ITEMS.size());
    LOGGER.info("Dynamic Trees compatibility: {}.",
      dynamicTreesEnabled ? "enabled" : "disabled");
  }
}
