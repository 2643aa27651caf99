/*
 * Registers all of the mod's game content with the Fabric and Minecraft registries at startup:
 * blocks, block items, items, block entity types, menus, recipe serializers, mob effects,
 * entities, particles, world-gen features, network payloads and a creative tab. Content specs from
 * the shared common module drive most of the block and item loops, and each created object is
 * stored in the static BLOCKS and ITEMS maps under its plain id. Those maps and the static type
 * fields are then handed to common-side classes through bind calls, mostly as suppliers or map
 * lookups. The registration steps depend on one another, so their order matters: config first,
 * then blocks, then items, then the types built from those blocks.
 */
package rustic.fabric;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rustic.common.ContentSpec;
import rustic.common.config.RusticFeatureGate;
import rustic.common.config.RusticSettings;
import rustic.common.game.RusticAlchemyCondenserBlockEntity;
import rustic.common.game.RusticAlchemyMenu;
import rustic.common.game.RusticBasicBlocks;

/**
 * Entry point run once by the Fabric loader; every public static field below stays null until
 * onInitialize reaches the step that assigns it.
 */
public final class RusticFabric implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("Rustic Recrafted");
    /** Blocks keyed by content id. */
    public static final Map<String, Block> BLOCKS = new LinkedHashMap<>();
    /** Items keyed by content id. */
    public static final Map<String, Item> ITEMS = new LinkedHashMap<>();

    /**
     * Particle, entity, block entity, menu and recipe serializer handles; common-side code reads
     * them only through the suppliers passed to its bind methods, so a read before assignment sees
     * null.
     */
    public static net.minecraft.core.particles.SimpleParticleType BEE_MOTE;
    public static net.minecraft.core.particles.SimpleParticleType ALCHEMY_SMOKE;
    public static CreativeModeTab RUSTIC_TAB;
    public static net.minecraft.world.entity.EntityType<rustic.common.game.RusticChairSeatEntity> CHAIR_SEAT;
    public static net.minecraft.world.entity.EntityType<rustic.common.game.RusticTomatoProjectile> TOMATO_PROJECTILE;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticApiaryBlockEntity> APIARY_BE;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticCrushingTubBlockEntity> CRUSHING_TUB_BE;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticEvaporatingBasinBlockEntity> EVAPORATING_BASIN_BE;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticLiquidBarrelBlockEntity> LIQUID_BARREL_BE;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticStorageBarrelBlockEntity> STORAGE_BARREL_BE;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticCabinetBlockEntity> CABINET_BE;
    public static net.minecraft.world.item.crafting.RecipeSerializer<rustic.common.game.RusticCabinetRecipe> CABINET_RECIPE;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticVaseBlockEntity> VASE_BE;
    public static net.minecraft.world.inventory.MenuType<rustic.common.game.RusticApiaryMenu> APIARY_MENU;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticBrewingBarrelBlockEntity> BREWING_BARREL_BE;
    public static net.minecraft.world.inventory.MenuType<rustic.common.game.RusticBrewingBarrelMenu> BREWING_BARREL_MENU;
    public static net.minecraft.world.level.block.entity.BlockEntityType<rustic.common.game.RusticAlchemyCondenserBlockEntity> CONDENSER_BE;
    public static net.minecraft.world.inventory.MenuType<rustic.common.game.RusticAlchemyMenu> CONDENSER_MENU;
    public static net.minecraft.world.inventory.MenuType<rustic.common.game.RusticAlchemyMenu> ADVANCED_CONDENSER_MENU;

    /**
     * Builds a namespaced id in the "rustic" namespace, so id("vase") gives rustic:vase; every
     * registration here uses it, which keeps registry ids equal to the BLOCKS and ITEMS map keys.
     */
    private static net.minecraft.resources.Identifier id(String name) {
        return net.minecraft.resources.Identifier.fromNamespaceAndPath("rustic", name);
    }

    /**
     * Registers the four Dynamic Trees primitive blocks (olive and ironwood logs
     * and leaves) ahead of the regular content registration.
     *
     * Idempotent: ids that are already registered are skipped.
     */
    public static synchronized void registerDynamicTreesPrimitiveLogs() {
        // Looks up each of these ids in the shared block specs and registers it as a block only,
        // with no item; onInitialize later finds these entries already in BLOCKS, reuses them and
        // only adds their block items.
        for (String primitive : new String[] {"log_olive", "log_ironwood",
                "leaves_olive", "leaves_ironwood"}) {
            // The synchronized method plus this check keeps a second call from registering the
            // same id twice, which the registry would reject.
            if (BLOCKS.containsKey(primitive)) continue;
            // A missing spec for one of these ids stops startup with an IllegalStateException
            // instead of skipping the block.
            ContentSpec spec = rustic.common.RusticContent.BLOCKS.stream()
                    .filter(block -> block.id().equals(primitive)).findFirst()
                    .orElseThrow(() -> new IllegalStateException(
                            "Missing Rustic Dynamic Trees primitive spec: " + primitive));
            // The BLOCKS::get lookup only sees blocks put into the map so far, so anything this
            // factory resolves through it is limited to entries registered earlier.
            Block block = RusticBasicBlocks.create(spec, BLOCKS::get);
            net.minecraft.core.Registry.register(
                    net.minecraft.core.registries.BuiltInRegistries.BLOCK, id(primitive), block);
            // Recorded after registration so the main block loop in onInitialize treats this id as
            // already registered.
            BLOCKS.put(primitive, block);
            LOGGER.info("Early Dynamic Trees primitive registered: rustic:{}", primitive);
        }
    }

    /**
     * Steps run top to bottom, and later steps read maps and fields filled by earlier ones; moving
     * a block entity or bind step above the loops that fill BLOCKS and ITEMS would hand it missing
     * entries.
     */
    @Override
    public void onInitialize() {
        // Common initialisation runs before anything else, ahead of config loading and all
        // registration below.
        rustic.common.RusticCommon.init();

        // Load the config file; write the defaults out when it does not exist yet.
        try {
            // The config path is resolved under the loader's config directory, so the file sits
            // beside other mods' configs.
            var cfgDir = net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir();
            var cfgPath = cfgDir.resolve("rustic-recrafted.properties");
            // Settings are applied before any other step, so the compat flag below and the
            // creative tab's visibility filter both see the values read from the file.
            rustic.common.config.RusticSettings.apply(
                    rustic.common.config.RusticConfigStore.load(cfgPath));
            // A default file is written only when none exists; it holds the settings now in
            // effect, so an existing file is never overwritten here.
            if (!java.nio.file.Files.exists(cfgPath)) {
                rustic.common.config.RusticConfigStore.save(cfgPath,
                        rustic.common.config.RusticSettings.get());
            }
        } catch (java.io.IOException ex) {
            // An IOException from either loading or saving lands here; when loading fails, apply
            // is never reached and the settings keep the state they had before this block.
            LOGGER.warn("Unable to load Rustic configuration, using defaults", ex);
        }

        // Registered before any content, ahead of the block and item loops.
        RusticFleshSmeltingCondition.register();

        // Compat is active only when both the setting is on and the dynamictrees mod is loaded; a
        // true setting alone is not enough.
        boolean dynamicTreesCompat = rustic.common.config.RusticSettings.get().enableDynamicTreesCompat
                && FabricLoader.getInstance().isModLoaded("dynamictrees");
        // The bootstrap receives the combined flag and a logging callback, so it can report
        // through this mod's logger.
        rustic.common.compat.dynamictrees.RusticDynamicTreesBootstrap.tryRegister(
                dynamicTreesCompat, LOGGER::info);
        // These compat and world-fluid hooks are registered before the content loops; the later
        // bucket step uses RusticFabricWorldFluids::createBucket.
        rustic.fabric.compat.dynamictrees.RusticFabricDynamicTreesCompat.register();
        rustic.fabric.compat.forestry.RusticFabricForestryCompat.register();
        rustic.fabric.compat.quark.RusticFabricQuarkCompat.register();
        // Must come before the item loop, which builds fluid buckets through this class.
        rustic.fabric.RusticFabricWorldFluids.register();
        // Bee mote particle.
        BEE_MOTE = net.minecraft.core.Registry.register(
                net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE,
                id("bee_mote"), FabricParticleTypes.simple());
        // The supplier reads the static field at call time, so the binding always returns the
        // registered particle type.
        rustic.common.game.RusticBeeMotes.bind(() -> BEE_MOTE);
        // Alchemy smoke particle.
        ALCHEMY_SMOKE = net.minecraft.core.Registry.register(
                net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE,
                id("alchemy_smoke"), FabricParticleTypes.simple());
        // Bound the same way as the bee mote, through a supplier over the static field.
        rustic.common.game.RusticAlchemySmokeContent.bind(() -> ALCHEMY_SMOKE);
        // Registered before the block loop, like the other hooks above it.
        rustic.fabric.RusticFabricSeedDrops.register();

        // World generation: the features are registered before the biome
        // modifications that place them.
        Registry.register(BuiltInRegistries.FEATURE, id("wild_plants"),
                new rustic.common.game.RusticWildPlantsFeature(
                        net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC));
        // Cave and nether herbs share one feature class and differ only in the Habitat value
        // passed in.
        Registry.register(BuiltInRegistries.FEATURE, id("cave_herbs"),
                new rustic.common.game.RusticUndergroundHerbsFeature(
                        net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC,
                        rustic.common.game.RusticUndergroundHerbsFeature.Habitat.CAVE));
        Registry.register(BuiltInRegistries.FEATURE, id("nether_herbs"),
                new rustic.common.game.RusticUndergroundHerbsFeature(
                        net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC,
                        rustic.common.game.RusticUndergroundHerbsFeature.Habitat.NETHER));
        // The boolean picks the nether variant: false here for the overworld, true on the next
        // registration.
        Registry.register(BuiltInRegistries.FEATURE, id("slate_overworld"),
                new rustic.common.game.RusticSlateFeature(
                        net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC, false));
        Registry.register(BuiltInRegistries.FEATURE, id("slate_nether"),
                new rustic.common.game.RusticSlateFeature(
                        net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC, true));
        // These calls register the feature code only; the placed features named in the biome
        // modifications below must exist under the same ids in data files, or nothing is placed.
        Registry.register(BuiltInRegistries.FEATURE, id("natural_trees"),
                new rustic.common.game.RusticNaturalTreesFeature(
                        net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC));
        // Trees and wild plants go into the overworld vegetal step, cave herbs into the
        // underground decoration step, nether herbs into the nether vegetal step, and both slate
        // variants into the ore step of their dimension.
        net.fabricmc.fabric.api.biome.v1.BiomeModifications.addFeature(
                net.fabricmc.fabric.api.biome.v1.BiomeSelectors.foundInOverworld(),
                net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.PLACED_FEATURE,
                        id("natural_trees")));
        net.fabricmc.fabric.api.biome.v1.BiomeModifications.addFeature(
                net.fabricmc.fabric.api.biome.v1.BiomeSelectors.foundInOverworld(),
                net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.PLACED_FEATURE,
                        id("wild_plants")));
        net.fabricmc.fabric.api.biome.v1.BiomeModifications.addFeature(
                net.fabricmc.fabric.api.biome.v1.BiomeSelectors.foundInOverworld(),
                net.minecraft.world.level.levelgen.GenerationStep.Decoration.UNDERGROUND_DECORATION,
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.PLACED_FEATURE,
                        id("cave_herbs")));
        net.fabricmc.fabric.api.biome.v1.BiomeModifications.addFeature(
                net.fabricmc.fabric.api.biome.v1.BiomeSelectors.foundInTheNether(),
                net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.PLACED_FEATURE,
                        id("nether_herbs")));
        net.fabricmc.fabric.api.biome.v1.BiomeModifications.addFeature(
                net.fabricmc.fabric.api.biome.v1.BiomeSelectors.foundInOverworld(),
                net.minecraft.world.level.levelgen.GenerationStep.Decoration.UNDERGROUND_ORES,
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.PLACED_FEATURE,
                        id("slate_overworld")));
        net.fabricmc.fabric.api.biome.v1.BiomeModifications.addFeature(
                net.fabricmc.fabric.api.biome.v1.BiomeSelectors.foundInTheNether(),
                net.minecraft.world.level.levelgen.GenerationStep.Decoration.UNDERGROUND_ORES,
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.PLACED_FEATURE,
                        id("slate_nether")));
        // Vase scrolling: the server cycles the held vase in the sent direction.
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.serverboundPlay().register(
                rustic.common.game.RusticVaseScrollPayload.TYPE,
                rustic.common.game.RusticVaseScrollPayload.CODEC);
        // The server receives only a direction from the client; cycleHeld then works on whatever
        // the sending player is holding at that moment.
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.registerGlobalReceiver(
                rustic.common.game.RusticVaseScrollPayload.TYPE,
                (payload, ctx) -> rustic.common.game.RusticVaseItem.cycleHeld(
                        ctx.player(), payload.direction()));
        // Fire power attack requested by the client, carried out on the server.
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.serverboundPlay().register(
                rustic.common.game.RusticFireAttackPayload.TYPE,
                rustic.common.game.RusticFireAttackPayload.CODEC);
        // The payload carries no data that the handler reads; the attack is run for the sending
        // player only.
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.registerGlobalReceiver(
                rustic.common.game.RusticFireAttackPayload.TYPE,
                (payload, ctx) -> rustic.common.game.RusticFirePowerAttack.fire(ctx.player()));

        // Blocks not yet ready for this port are skipped entirely: they get no block, no item and
        // no flammability entry, and any later BLOCKS.get for their id returns null.
        for (ContentSpec block : rustic.common.RusticContent.BLOCKS) {
            if (!rustic.common.RusticPortingScope.ready(block)) continue;
            // An entry already in the map comes from registerDynamicTreesPrimitiveLogs; it is
            // reused instead of registered again, but still gets its block item below.
            Block resolved = BLOCKS.get(block.id());
            if (resolved == null) {
                // Specs are created in list order, so the BLOCKS::get lookup only finds blocks
                // from earlier specs or the early primitives.
                resolved = RusticBasicBlocks.create(block, BLOCKS::get);
                Registry.register(BuiltInRegistries.BLOCK, id(block.id()), resolved);
                BLOCKS.put(block.id(), resolved);
            }
            // Stake crops get no block item.
            if (block.shape() != rustic.common.ContentSpec.Shape.STAKE_CROP) {
                // Block items come from the plant-item factory with the already resolved block;
                // each item id is the same as its block id.
                Item blockItem = Registry.register(BuiltInRegistries.ITEM, id(block.id()),
                        rustic.common.game.RusticPlantItems.createBlockItem(block, resolved));
                ITEMS.put(block.id(), blockItem);
            }
        }

        // Flammability and fire encouragement for the blocks that burn.
        net.fabricmc.fabric.api.registry.FlammableBlockRegistry fire =
                net.fabricmc.fabric.api.registry.FlammableBlockRegistry.getDefaultInstance();
        // Walks every spec again, but the null check skips any spec the first loop did not
        // register.
        for (ContentSpec block : rustic.common.RusticContent.BLOCKS) {
            Block resolved = BLOCKS.get(block.id());
            if (resolved == null) continue;
            // Only a positive flammability adds an entry; zero or negative leaves the block
            // fireproof as far as this registry knows.
            int flammability = rustic.common.game.RusticFireBehavior.flammability(block);
            if (flammability > 0) {
                // Encouragement is passed before flammability, matching the parameter order of the
                // registry's add method.
                fire.add(resolved, rustic.common.game.RusticFireBehavior.encouragement(block), flammability);
            }
        }

        // Cabinets: one block + block item per wood.
        for (String wood : rustic.common.game.RusticCabinetVariants.WOODS) {
            // A wood named x gives the id cabinet_x, shared by the block, its item and the list of
            // blocks in the cabinet block entity type.
            String cabinetId = "cabinet_" + wood;
            // The resource key set on the properties must name the same id the block is registered
            // under just below.
            var props = BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()
                    .setId(ResourceKey.create(Registries.BLOCK, id(cabinetId)));
            // Cabinets are registered here rather than in the spec loop, so they bypass the
            // readiness filter and the flammability pass.
            Block cabinet = Registry.register(BuiltInRegistries.BLOCK, id(cabinetId),
                    new rustic.common.game.RusticCabinetBlock(props, wood));
            BLOCKS.put(cabinetId, cabinet);
            // useBlockDescriptionPrefix gives the item the block's translation key instead of its
            // own item key.
            ITEMS.put(cabinetId, Registry.register(BuiltInRegistries.ITEM, id(cabinetId),
                    new BlockItem(cabinet, new Item.Properties().useBlockDescriptionPrefix()
                            .setId(ResourceKey.create(Registries.ITEM, id(cabinetId))))));
        }
        // Tied stake: block only, no item of its own.
        BLOCKS.put("stake_tied", Registry.register(BuiltInRegistries.BLOCK, id("stake_tied"),
                new rustic.common.game.RusticTiedStakeBlock(
                        BlockBehaviour.Properties.of().strength(1.0F, 5.0F).sound(SoundType.WOOD)
                        .ignitedByLava().setId(ResourceKey.create(Registries.BLOCK, id("stake_tied"))))));

        // Items not ready for this port are skipped, so ITEMS has no entry for their id.
        for (ContentSpec item : rustic.common.RusticContent.ITEMS) {
            if (!rustic.common.RusticPortingScope.readyItem(item)) continue;
            // fluid_bucket_<fluid> gets a bucket for the matching fluid, falling
            // back to a basic item when no such fluid exists.
            net.minecraft.world.item.Item resolved = item.id().startsWith("fluid_bucket_")
                    ? rustic.common.RusticFluidSpec.byId(item.id().substring("fluid_bucket_".length()))
                            .<net.minecraft.world.item.Item>map(
                                    rustic.fabric.RusticFabricWorldFluids::createBucket)
                            .orElseGet(() -> rustic.common.game.RusticBasicItems.create(item))
                    : rustic.common.game.RusticBasicItems.create(item);
            // Map key and registry path are both the spec id, so ITEMS.get and the registry agree.
            ITEMS.put(item.id(), Registry.register(BuiltInRegistries.ITEM, id(item.id()), resolved));
        }
        // Bound only after every item loop, so the lookup covers spec items, block items and
        // cabinet items.
        rustic.common.game.RusticBasicItemsHolder.bind(ITEMS::get);
        // The supplier is read on each call; if no elixir item was registered it yields null.
        rustic.common.game.RusticElixirRegistry.bind(() -> ITEMS.get("elixir"));

        // Alchemy condensers (basic + advanced) share one block entity type and
        // have separate menus.
        CONDENSER_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("condenser"),
                FabricBlockEntityTypeBuilder.create(RusticAlchemyCondenserBlockEntity::new,
                        BLOCKS.get("condenser"), BLOCKS.get("condenser_advanced")).build());
        // Both menus build the same menu class; the boolean tells it whether it serves the
        // advanced condenser.
        CONDENSER_MENU = Registry.register(BuiltInRegistries.MENU, id("condenser"),
                new MenuType<>((id, inv) -> new RusticAlchemyMenu(id, inv, false), FeatureFlags.VANILLA_SET));
        ADVANCED_CONDENSER_MENU = Registry.register(BuiltInRegistries.MENU, id("condenser_advanced"),
                new MenuType<>((id, inv) -> new RusticAlchemyMenu(id, inv, true), FeatureFlags.VANILLA_SET));
        // Retort blocks are passed as lookups as well, although no block entity type is built for
        // them here.
        rustic.common.game.RusticAlchemyContent.bind(() -> CONDENSER_BE, () -> CONDENSER_MENU,
                () -> ADVANCED_CONDENSER_MENU,
                () -> BLOCKS.get("condenser"), () -> BLOCKS.get("condenser_advanced"),
                () -> BLOCKS.get("retort"), () -> BLOCKS.get("retort_advanced"));

        CRUSHING_TUB_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("crushing_tub"),
                FabricBlockEntityTypeBuilder.create(rustic.common.game.RusticCrushingTubBlockEntity::new,
                        BLOCKS.get("crushing_tub")).build());
        // Gets the item map lookup as well as its block entity type.
        rustic.common.game.RusticCrushingTubContent.bind(() -> CRUSHING_TUB_BE, ITEMS::get);

        EVAPORATING_BASIN_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("evaporating_basin"),
                FabricBlockEntityTypeBuilder.create(rustic.common.game.RusticEvaporatingBasinBlockEntity::new,
                        BLOCKS.get("evaporating_basin")).build());
        LIQUID_BARREL_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("liquid_barrel"),
                FabricBlockEntityTypeBuilder.create(rustic.common.game.RusticLiquidBarrelBlockEntity::new,
                        BLOCKS.get("liquid_barrel")).build());
        STORAGE_BARREL_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("barrel"),
                FabricBlockEntityTypeBuilder.create(rustic.common.game.RusticStorageBarrelBlockEntity::new,
                        BLOCKS.get("barrel")).build());
        rustic.common.game.RusticProcessingContent.bind(() -> EVAPORATING_BASIN_BE, () -> LIQUID_BARREL_BE,
                () -> STORAGE_BARREL_BE);

        // The cabinet block entity spans the plain "cabinet" block plus every per-wood cabinet
        // registered above, so a new wood only needs adding to WOODS.
        CABINET_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("cabinet"),
                FabricBlockEntityTypeBuilder.create(rustic.common.game.RusticCabinetBlockEntity::new,
                        java.util.stream.Stream.concat(java.util.stream.Stream.of("cabinet"),
                                rustic.common.game.RusticCabinetVariants.WOODS.stream().map(wood -> "cabinet_" + wood))
                                .map(BLOCKS::get)
                                .toArray(Block[]::new)).build());
        // The serializer instance lives on the recipe class; this registers it under
        // rustic:cabinet and hands it to the content binding.
        CABINET_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id("cabinet"),
                rustic.common.game.RusticCabinetRecipe.SERIALIZER);
        rustic.common.game.RusticCabinetContent.bind(() -> CABINET_BE, () -> CABINET_RECIPE,
                () -> ITEMS.get("cabinet"));

        // Kept in a local that the supplier captures, since no static field stores it.
        var oilingSerializer = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                id("olive_oiling"), rustic.common.game.RusticOliveOilingRecipe.SERIALIZER);
        rustic.common.game.RusticOilingContent.bind(() -> oilingSerializer);
        // Attacks on living entities go through the Vanta oil handler; the
        // attack itself always passes on.
        net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.register(
                (player, level, hand, target, hit) -> {
                    // Only living targets reach the oil handler; other entities such as item
                    // frames are passed over.
                    if (target instanceof net.minecraft.world.entity.LivingEntity living) {
                        rustic.common.game.RusticVantaOil.onAttack(player, living,
                                player.getItemInHand(hand));
                    }
                    // PASS in every case, so the oil handler never cancels or replaces the vanilla
                    // attack.
                    return net.minecraft.world.InteractionResult.PASS;
                });
        // A glass bottle used on a world-fluid source scoops it into that fluid's bottle.
        RusticBottleFluidInteraction.register();
        // Bound through a separate method from the olive oiling serializer, so both stay available
        // to the oiling content.
        var vantaOilingSerializer = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                id("vanta_oiling"), rustic.common.game.RusticVantaOilingRecipe.SERIALIZER);
        rustic.common.game.RusticOilingContent.bindVanta(() -> vantaOilingSerializer);

        // Registered after the vase scroll receiver, which only needs the item and not this type.
        VASE_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("vase"),
                FabricBlockEntityTypeBuilder.create(rustic.common.game.RusticVaseBlockEntity::new,
                        BLOCKS.get("vase")).build());
        rustic.common.game.RusticVaseContent.bind(() -> VASE_BE);

        BREWING_BARREL_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("brewing_barrel"),
                FabricBlockEntityTypeBuilder.create(rustic.common.game.RusticBrewingBarrelBlockEntity::new,
                        BLOCKS.get("brewing_barrel")).build());
        // The menu factory is the menu's own constructor reference, with no extra flag, unlike the
        // condenser menus.
        BREWING_BARREL_MENU = Registry.register(BuiltInRegistries.MENU, id("brewing_barrel"),
                new MenuType<>(rustic.common.game.RusticBrewingBarrelMenu::new, FeatureFlags.VANILLA_SET));
        rustic.common.game.RusticBrewingContent.bind(() -> BREWING_BARREL_BE, () -> BREWING_BARREL_MENU);

        APIARY_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("apiary"),
                FabricBlockEntityTypeBuilder.create(rustic.common.game.RusticApiaryBlockEntity::new,
                        BLOCKS.get("apiary")).build());
        // Bound below together with the bee and honeycomb item lookups, which read ITEMS on each
        // call.
        APIARY_MENU = Registry.register(BuiltInRegistries.MENU, id("apiary"),
                new MenuType<>(rustic.common.game.RusticApiaryMenu::new, FeatureFlags.VANILLA_SET));
        rustic.common.game.RusticApiaryContent.bind(() -> APIARY_BE, () -> APIARY_MENU,
                () -> ITEMS.get("bee"), () -> ITEMS.get("honeycomb"));

        // Gets live map lookups, so it also sees entries put after this call, such as blocks and
        // items added later.
        rustic.common.game.RusticStakeContent.bind(BLOCKS::get, ITEMS::get);

        // Custom mob effects.
        MobEffect shame = Registry.register(BuiltInRegistries.MOB_EFFECT, id("shame"),
                new rustic.common.game.RusticEffects.Shame());
        // Each effect is registered first and then wrapped as a holder inside its supplier; the
        // holder comes from the registry, which is why wrapping waits until after registration.
        MobEffect firePower = Registry.register(BuiltInRegistries.MOB_EFFECT, id("fire_power"),
                new rustic.common.game.RusticEffects.FirePower());
        rustic.common.game.RusticEffects.bind(
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(shame),
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(firePower));
        // Alchemy effects.
        MobEffect ironskin = Registry.register(BuiltInRegistries.MOB_EFFECT, id("ironskin"),
                new rustic.common.game.RusticEffects.IronSkin());
        // Alchemy effects go through a separate bind method from the shame and fire power effects.
        MobEffect feather = Registry.register(BuiltInRegistries.MOB_EFFECT, id("feather"),
                new rustic.common.game.RusticEffects.Feather());
        MobEffect blazing = Registry.register(BuiltInRegistries.MOB_EFFECT, id("blazing_trail"),
                new rustic.common.game.RusticEffects.BlazingTrail());
        rustic.common.game.RusticEffects.bindAlchemy(
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ironskin),
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(feather),
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(blazing));
        // Beverage effects.
        MobEffect full = Registry.register(BuiltInRegistries.MOB_EFFECT, id("full"),
                new rustic.common.game.RusticEffects.Full());
        // Beverage effects follow the same pattern: register, then bind holders wrapped on demand.
        MobEffect magicResistance = Registry.register(BuiltInRegistries.MOB_EFFECT, id("magic_resistance"),
                new rustic.common.game.RusticEffects.MagicResistance());
        MobEffect witherWard = Registry.register(BuiltInRegistries.MOB_EFFECT, id("wither_ward"),
                new rustic.common.game.RusticEffects.WitherWard());
        MobEffect undying = Registry.register(BuiltInRegistries.MOB_EFFECT, id("undying"),
                new rustic.common.game.RusticEffects.Undying());
        MobEffect tipsy = Registry.register(BuiltInRegistries.MOB_EFFECT, id("tipsy"),
                new rustic.common.game.RusticEffects.Tipsy());
        MobEffect fullmetal = Registry.register(BuiltInRegistries.MOB_EFFECT, id("fullmetal"),
                new rustic.common.game.RusticEffects.Fullmetal());
        rustic.common.game.RusticEffects.bindBeverages(
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(full),
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(magicResistance),
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(witherWard),
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(undying),
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(tipsy),
                () -> BuiltInRegistries.MOB_EFFECT.wrapAsHolder(fullmetal));

        // Tomato projectile entity.
        TOMATO_PROJECTILE = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("tomato"),
                net.minecraft.world.entity.EntityType.Builder
                        .<rustic.common.game.RusticTomatoProjectile>of(rustic.common.game.RusticTomatoProjectile::new,
                                net.minecraft.world.entity.MobCategory.MISC)
                        .sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10).noSave()
                        .build(ResourceKey.create(Registries.ENTITY_TYPE, id("tomato"))));
        // Tomatoes are 0.25 by 0.25 blocks, tracked within 4 chunks, synced every 10 ticks, and
        // noSave keeps them out of saved chunk data.
        rustic.common.game.RusticTomatoProjectile.bind(() -> TOMATO_PROJECTILE);
        // Wildberry bush drop.
        rustic.common.game.RusticWildberryBushBlock.bindBerries(() -> ITEMS.get("wildberries"));

        // Chair seat entity.
        CHAIR_SEAT = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("chair_seat"),
                net.minecraft.world.entity.EntityType.Builder
                        .<rustic.common.game.RusticChairSeatEntity>of(rustic.common.game.RusticChairSeatEntity::new,
                                net.minecraft.world.entity.MobCategory.MISC)
                        .sized(0.0F, 0.0F).passengerAttachments(0.0F).noSummon()
                        .clientTrackingRange(4)
                        .build(ResourceKey.create(Registries.ENTITY_TYPE, id("chair_seat"))));
        // The seat has zero size and no passenger offset, and noSummon keeps it out of the summon
        // command.
        rustic.common.game.RusticSeats.bind(() -> CHAIR_SEAT);

        // displayItems runs whenever the tab contents are built, not at registration, so it reads
        // ITEMS and the current settings at that time.
        RUSTIC_TAB = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id("rustic"),
                CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                        .title(Component.translatable("itemGroup.rustic.decor"))
                        .icon(() -> new ItemStack(ITEMS.get("grapes")))
                        .displayItems((ctx, out) -> {
                            // ITEMS is a LinkedHashMap, so items appear in the order they were
                            // registered: spec blocks, cabinets, spec items.
                            ITEMS.forEach((itemId, item) ->
                                    // Every registered item except the elixir,
                                    // the vase, the cabinet and content the config hides.
                                    {
                                        // Vase and elixir are left out here because they are added
                                        // below as variant stacks or recipe outputs; the
                                        // hidden-content check uses the settings loaded at startup
                                        // unless they were applied again later.
                                        if (!itemId.equals("elixir") && !itemId.equals("vase")
                                                && !itemId.equals("cabinet")
                                                && RusticFeatureGate.isContentVisible(itemId, RusticSettings.get())) out.accept(item);
                                    });
                            // One vase stack per variant.
                            for (int variant : rustic.common.game.RusticVaseItem.ORDER) {
                                // A fresh stack for each variant in ORDER, so the tab shows one
                                // vase per variant in that order.
                                var vase = new net.minecraft.world.item.ItemStack(ITEMS.get("vase"));
                                // The variant is written onto the new stack before it is added.
                                rustic.common.game.RusticVaseItem.setVariant(vase, variant);
                                out.accept(vase);
                            }
                            // The output of each alchemy display recipe.
                            rustic.common.game.RusticAlchemyRecipes.displayRecipes()
                                    .forEach(recipe -> out.accept(recipe.output()));
                        })
                        .build());

        // Falls back to "unknown" when no mod container with the id "rustic" is found.
        String modVersion = net.fabricmc.loader.api.FabricLoader.getInstance()
                .getModContainer("rustic").map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
        LOGGER.info("Rustic Recrafted {} initialized successfully (Fabric).", modVersion);
        // Counts include the early primitives, cabinets and the tied stake as well as the spec
        // blocks.
        LOGGER.info("Registered {} blocks and {} items.", BLOCKS.size(),
                ITEMS.size());
        // Reports the combined flag, so "disabled" may mean either the setting is off or the mod
        // is absent.
        LOGGER.info("Dynamic Trees compatibility: {}.",
                dynamicTreesCompat ? "enabled" : "disabled");
    }
}
