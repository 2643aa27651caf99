/*
 * Turns the mod's content specs into game objects at startup and lists them in creative tabs.
 * register() first creates two entity types and hands off to status effects, special recipes and
 * fluids. It then builds a block from every spec in RusticContent.BLOCKS and an item from every
 * spec in RusticContent.ITEMS, storing each result by id in the BLOCKS and ITEMS maps. Block
 * entity types and screen handler types are created only after that, because they fetch their
 * blocks from BLOCKS. The tab contents come from lambdas that read the same maps and the feature
 * gate when a tab is filled, and a single sort key, decorOrder, sets both the block registration
 * order and the tab order.
 */
package rustic.fabric.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2349;
import net.minecraft.class_2354;
import net.minecraft.class_2378;
import net.minecraft.class_2465;
import net.minecraft.class_2482;
import net.minecraft.class_2487;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2544;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_3917;
import net.minecraft.class_4174;
import net.minecraft.class_4719;
import net.minecraft.class_4970;
import net.minecraft.class_7701;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import rustic.common.ContentSpec;
import rustic.common.RusticContent;
import rustic.common.config.RusticFeatureGate;
import rustic.fabric.config.RusticFabricConfig;
import rustic.fabric.worldgen.RusticTreeGenerator;

public final class RusticFabricContent {
    /**
     * Maps content id to registered block. Being a LinkedHashMap, it keeps the sorted registration
     * order. It is filled by registerBlock and by the hand-added tied stake, and read by block
     * entity setup, seed item creation and the flammability call.
     */
    public static final Map<String, class_2248> BLOCKS = new LinkedHashMap<>();
    /**
     * Maps content id to registered item, in registration order. Block items are added by
     * registerBlock, except for STAKE_CROP and GRAPE_LEAVES blocks, which get none. Standalone
     * items are added by registerItem. Every tab lambda looks items up here by id.
     */
    public static final Map<String, class_1792> ITEMS = new LinkedHashMap<>();

    /**
     * All public type fields stay null until register() assigns them.
     */
    public static class_1299<RusticChairSeatEntity> CHAIR_SEAT;
    public static class_1299<RusticTomatoEntity> TOMATO_ENTITY;
    /**
     * The tied stake has no ContentSpec, so register() creates it directly rather than through
     * registerBlock.
     */
    public static class_2248 STAKE_TIED;

    /**
     * Each block entity type is bound to one or more blocks fetched from BLOCKS, so these fields
     * are assigned only after block registration.
     */
    public static class_2591<RusticApiaryBlockEntity> APIARY_BLOCK_ENTITY;
    public static class_2591<RusticCrushingTubBlockEntity> CRUSHING_TUB_BLOCK_ENTITY;

    public static class_2591<RusticBarrelBlockEntity> BARREL_BLOCK_ENTITY;
    public static class_2591<RusticLiquidBarrelBlockEntity> LIQUID_BARREL_BLOCK_ENTITY;

    public static class_2591<RusticEvaporatingBasinBlockEntity> EVAPORATING_BASIN_BLOCK_ENTITY;

    public static class_2591<RusticBrewingBarrelBlockEntity> BREWING_BARREL_BLOCK_ENTITY;

    public static class_2591<RusticCondenserBlockEntity> CONDENSER_BLOCK_ENTITY;
    public static class_2591<RusticVaseBlockEntity> VASE_BLOCK_ENTITY;

    public static class_2591<RusticCabinetBlockEntity> CABINET_BLOCK_ENTITY;

    /**
     * One screen handler type per menu, assigned at the end of register() under the same ids as
     * the matching blocks.
     */
    public static class_3917<RusticApiaryScreenHandler> APIARY_SCREEN;

    public static class_3917<RusticBrewingBarrelScreenHandler> BREWING_BARREL_SCREEN;

    public static class_3917<RusticCondenserScreenHandler> CONDENSER_SCREEN;
    public static class_3917<RusticAdvancedCondenserScreenHandler> ADVANCED_CONDENSER_SCREEN;
    public static class_3917<RusticVaseScreenHandler> VASE_SCREEN;

    public static class_3917<RusticBarrelScreenHandler> BARREL_SCREEN;

    public static class_3917<RusticCabinetScreenHandler> CABINET_SCREEN;

    public static class_3917<RusticCabinetDoubleScreenHandler> CABINET_DOUBLE_SCREEN;

    /**
     * Holds only static state and methods, so it is never instantiated.
     */
    private RusticFabricContent() {
    }

    /**
     * Must run once, before anything reads the public fields or maps. The order of steps matters.
     * Blocks come before items because registerItem wraps blocks from BLOCKS in seed items. Both
     * come before block entity types, which take their valid blocks from BLOCKS. The creative tab
     * hooks come last.
     */
    public static void register() {
        // A 0 by 0 sized entity type registered under rustic:chair_seat. The string passed to
        // method_5905 repeats the same full id.
        CHAIR_SEAT = class_2378.method_10230(class_7923.field_41177, id("chair_seat"), class_1299.class_1300
                .method_5903(RusticChairSeatEntity::new, class_1311.field_17715)
                .method_17687(0F, 0F)
                .method_5904()
                .method_5901()
                .method_5905("rustic:chair_seat"));
        // A 0.25 by 0.25 sized entity type registered under rustic:tomato, built with the values 4
        // and 10 passed to method_27299 and method_27300.
        TOMATO_ENTITY = class_2378.method_10230(class_7923.field_41177, id("tomato"), class_1299.class_1300
                .method_5903(RusticTomatoEntity::new, class_1311.field_17715)
                .method_17687(0.25F, 0.25F)
                .method_27299(4)
                .method_27300(10)
                .method_5904()
                .method_5905("rustic:tomato"));

        // These three run before any block or item is built. registerItem later asks
        // RusticFluids.isWorldBucketId which item ids to skip.
        RusticStatusEffects.register();
        RusticSpecialRecipes.register();
        RusticFluids.register();
        // Blocks are registered in decorOrder order, not spec list order, and BLOCKS inherits that
        // sequence. The stream sort is stable, so specs with equal keys keep their list order. A
        // STAIRS block reads its base block from BLOCKS while being built, so the sort must leave
        // each base ahead of its stairs.
        RusticContent.BLOCKS.stream().sorted((a, b) -> Integer.compare(decorOrder(a), decorOrder(b))).forEach(RusticFabricContent::registerBlock);
        // Uses Fabric's default flammability registry with burn chance 60 and spread chance 100.
        // It must follow block registration because it reads core_root from BLOCKS.
        FlammableBlockRegistry.getDefaultInstance().add(BLOCKS.get("core_root"), 60, 100);
        // Registered straight into the block registry and then put into BLOCKS by hand. No item is
        // made for it, because registerItem only walks RusticContent.ITEMS and no block item is
        // created here.
        STAKE_TIED = class_2378.method_10230(class_7923.field_41175, id("stake_tied"), new RusticTiedStakeBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15996).method_9629(1.0F, 5.0F).method_9626(class_2498.field_11547).method_50013()));
        BLOCKS.put("stake_tied", STAKE_TIED);
        // Items are registered after every block, so a seed item's BLOCKS.get(baseBlockId) finds
        // its crop block.
        RusticContent.ITEMS.forEach(RusticFabricContent::registerItem);

        // Every block lookup here relies on registerBlock having stored that id.
        APIARY_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("apiary"), FabricBlockEntityTypeBuilder.create(RusticApiaryBlockEntity::new, BLOCKS.get("apiary")).build());
        CRUSHING_TUB_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("crushing_tub"), FabricBlockEntityTypeBuilder.create(RusticCrushingTubBlockEntity::new, BLOCKS.get("crushing_tub")).build());
        BARREL_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("barrel"), FabricBlockEntityTypeBuilder.create(RusticBarrelBlockEntity::new, BLOCKS.get("barrel")).build());
        LIQUID_BARREL_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("liquid_barrel"), FabricBlockEntityTypeBuilder.create(RusticLiquidBarrelBlockEntity::new, BLOCKS.get("liquid_barrel")).build());
        EVAPORATING_BASIN_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("evaporating_basin"), FabricBlockEntityTypeBuilder.create(RusticEvaporatingBasinBlockEntity::new, BLOCKS.get("evaporating_basin")).build());
        BREWING_BARREL_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("brewing_barrel"), FabricBlockEntityTypeBuilder.create(RusticBrewingBarrelBlockEntity::new, BLOCKS.get("brewing_barrel")).build());
        // One block entity type serves both condenser and condenser_advanced, so both blocks share
        // RusticCondenserBlockEntity.
        CONDENSER_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("condenser"), FabricBlockEntityTypeBuilder.create(RusticCondenserBlockEntity::new, BLOCKS.get("condenser"), BLOCKS.get("condenser_advanced")).build());
        VASE_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("vase"), FabricBlockEntityTypeBuilder.create(RusticVaseBlockEntity::new, BLOCKS.get("vase")).build());
        CABINET_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("cabinet"), FabricBlockEntityTypeBuilder.create(RusticCabinetBlockEntity::new, BLOCKS.get("cabinet")).build());
        // All screen handler types are built from a constructor reference and the same
        // class_7701.field_40182 argument. condenser and condenser_advanced get separate handler
        // types even though they share one block entity type.
        APIARY_SCREEN = class_2378.method_10230(class_7923.field_41187, id("apiary"), new class_3917<>(RusticApiaryScreenHandler::new, class_7701.field_40182));
        BREWING_BARREL_SCREEN = class_2378.method_10230(class_7923.field_41187, id("brewing_barrel"), new class_3917<>(RusticBrewingBarrelScreenHandler::new, class_7701.field_40182));
        CONDENSER_SCREEN = class_2378.method_10230(class_7923.field_41187, id("condenser"), new class_3917<>(RusticCondenserScreenHandler::new, class_7701.field_40182));
        ADVANCED_CONDENSER_SCREEN = class_2378.method_10230(class_7923.field_41187, id("condenser_advanced"), new class_3917<>(RusticAdvancedCondenserScreenHandler::new, class_7701.field_40182));
        VASE_SCREEN = class_2378.method_10230(class_7923.field_41187, id("vase"), new class_3917<>(RusticVaseScreenHandler::new, class_7701.field_40182));
        BARREL_SCREEN = class_2378.method_10230(class_7923.field_41187, id("barrel"), new class_3917<>(RusticBarrelScreenHandler::new, class_7701.field_40182));
        CABINET_SCREEN = class_2378.method_10230(class_7923.field_41187, id("cabinet"), new class_3917<>(RusticCabinetScreenHandler::new, class_7701.field_40182));
        CABINET_DOUBLE_SCREEN = class_2378.method_10230(class_7923.field_41187, id("cabinet_double"), new class_3917<>(RusticCabinetDoubleScreenHandler::new, class_7701.field_40182));

        // Adds the visible, sorted blocks to the group keyed by class_7706.field_40195. decorTab
        // is false here, so PLANT blocks are kept in this listing.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).register(entries -> addSortedDecorBlocks(entries, false));
        // Adds ITEM-kind specs, in spec order, to the group keyed by class_7706.field_41062. book
        // and elixir are left out; book appears in the mod's decor tab, and elixir appears in the
        // alchemy tab only as a fallback.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> RusticContent.ITEMS.stream()
                .filter(spec -> spec.kind() == ContentSpec.Kind.ITEM && !spec.id().equals("book") && !spec.id().equals("elixir"))
                .forEach(spec -> entries.method_45421(ITEMS.get(spec.id()))));
        // Adds FOOD-kind specs, in spec order, to the group keyed by class_7706.field_41061, with
        // no feature gate check.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41061).register(entries -> RusticContent.ITEMS.stream()
                .filter(spec -> spec.kind() == ContentSpec.Kind.FOOD)
                .forEach(spec -> entries.method_45421(ITEMS.get(spec.id()))));
        // The mod's own tabs are registered last. Their entry lambdas read ITEMS only when a tab
        // is filled, not at this point.
        registerCreativeGroups();
    }

    /**
     * Registers three tabs, decor, farming and alchemy. Each has a translation key title, an icon
     * taken from ITEMS, and an entries lambda that decides the tab's order.
     */
    private static void registerCreativeGroups() {
        class_2378.method_10230(class_7923.field_44687, id("decor"), FabricItemGroup.builder()
                .method_47321(class_2561.method_43471("itemGroup.rustic.decor"))
                .method_47320(() -> new class_1799(ITEMS.get("slate")))
                .method_47317((context, entries) -> {
                    // book leads the decor tab.
                    entries.method_45421(ITEMS.get("book"));
                    // Passing true drops PLANT blocks here, because the farming tab lists them.
                    addSortedDecorBlocks(entries, true);
                    // vase appears once in the sorted block list and then twelve more times, once
                    // per variant from 1 to 12. Each copy writes its variant number under both
                    // RusticVaseVariant and CustomModelData; variant 3, for example, carries 3 in
                    // both. The null check skips these copies when no vase item was registered.
                    class_1792 vaseItem = ITEMS.get("vase");
                    if (vaseItem != null) {
                        for (int variant = 1; variant <= 12; variant++) {
                            class_1799 stack = new class_1799(vaseItem);
                            stack.method_7948().method_10569("RusticVaseVariant", variant);
                            stack.method_7948().method_10569("CustomModelData", variant);
                            entries.method_45420(stack);
                        }
                    }
                })
                .method_47324());

        class_2378.method_10230(class_7923.field_44687, id("farming"), FabricItemGroup.builder()
                .method_47321(class_2561.method_43471("itemGroup.rustic.farming"))
                .method_47320(() -> new class_1799(ITEMS.get("grapes")))
                .method_47317((context, entries) -> {
                    // Farming order: all FOOD items (not gated), then PLANT and CROP_STAKE blocks
                    // that pass the feature gate, then a fixed list of ids added without any gate
                    // check.
                    RusticContent.ITEMS.stream()
                            .filter(spec -> spec.kind() == ContentSpec.Kind.FOOD)
                            .forEach(spec -> entries.method_45421(ITEMS.get(spec.id())));
                    RusticContent.BLOCKS.stream()
                            .filter(spec -> (spec.shape() == ContentSpec.Shape.PLANT || spec.shape() == ContentSpec.Shape.CROP_STAKE)
                                    && RusticFeatureGate.isContentVisible(spec.id(), RusticFabricConfig.get()))
                            .forEach(spec -> entries.method_45421(ITEMS.get(spec.id())));
                    entries.method_45421(ITEMS.get("grape_stem"));
                    entries.method_45421(ITEMS.get("tomato_seeds"));
                    entries.method_45421(ITEMS.get("chili_pepper_seeds"));
                    entries.method_45421(ITEMS.get("bee"));
                    entries.method_45421(ITEMS.get("honeycomb"));
                    entries.method_45421(ITEMS.get("beeswax"));
                    // brewing_barrel is also listed here, even though addSortedDecorBlocks can
                    // list it in the decor tab too.
                    entries.method_45421(ITEMS.get("brewing_barrel"));
                })
                .method_47324());

        class_2378.method_10230(class_7923.field_44687, id("alchemy"), FabricItemGroup.builder()
                .method_47321(class_2561.method_43471("itemGroup.rustic.alchemy"))
                .method_47320(() -> new class_1799(ITEMS.get("beeswax")))
                .method_47317((context, entries) -> {
                    // elixirs records each result already emitted, so a result produced by several
                    // recipes, basic or advanced, appears once. Matching uses
                    // class_1799.method_31577 with a linear noneMatch scan per recipe, and basic
                    // results keep their place ahead of advanced ones.
                    List<class_1799> elixirs = new ArrayList<>();
                    for (RusticBasicAlchemyRecipes.Recipe recipe : RusticBasicAlchemyRecipes.all()) {
                        class_1799 stack = recipe.result();
                        if (elixirs.stream().noneMatch(existing -> class_1799.method_31577(existing, stack))) {
                            elixirs.add(stack);
                            entries.method_45420(stack);
                        }
                    }
                    for (RusticAdvancedAlchemyRecipes.Recipe recipe : RusticAdvancedAlchemyRecipes.all()) {
                        class_1799 stack = recipe.result();
                        if (elixirs.stream().noneMatch(existing -> class_1799.method_31577(existing, stack))) {
                            elixirs.add(stack);
                            entries.method_45420(stack);
                        }
                    }
                    // The plain elixir item is shown only when neither recipe list produced any
                    // result.
                    if (elixirs.isEmpty()) {
                        entries.method_45421(ITEMS.get("elixir"));
                    }
                    // A fixed list of alchemy ids, added without any feature gate check.
                    entries.method_45421(ITEMS.get("tallow"));
                    entries.method_45421(ITEMS.get("dust_tiny_iron"));
                    entries.method_45421(ITEMS.get("dust_gold"));
                    entries.method_45421(ITEMS.get("retort"));
                    entries.method_45421(ITEMS.get("condenser"));
                    entries.method_45421(ITEMS.get("retort_advanced"));
                    entries.method_45421(ITEMS.get("condenser_advanced"));
                    // Every bottle and bucket spec is picked by id prefix and added in spec list
                    // order.
                    RusticContent.ITEMS.stream()
                            .filter(spec -> spec.id().startsWith("fluid_bottle_") || spec.id().startsWith("fluid_bucket_"))
                            .forEach(spec -> entries.method_45421(ITEMS.get(spec.id())));
                })
                .method_47324());
    }

    /**
     * Builds settings in layers: a base chosen by material, then tweaks for PLANT and chain-like
     * shapes, then per-shape calls inside the constructor switch. The block is registered under
     * rustic:<id> and stored in BLOCKS, and most shapes also get a block item in ITEMS.
     */
    private static void registerBlock(ContentSpec spec) {
        // A switch expression over the enum with no default, so adding a material constant fails
        // to compile until it gets a case here.
        class_4970.class_2251 base = switch (spec.material()) {
            case STONE -> class_4970.class_2251.method_9637().method_31710(class_3620.field_16023).method_9629(2.0F, 6.0F).method_9626(class_2498.field_11544).method_29292();
            case WOOD -> class_4970.class_2251.method_9637().method_31710(class_3620.field_15996).method_9629(2.0F, 3.0F).method_9626(class_2498.field_11547).method_50013();
            case CLAY -> class_4970.class_2251.method_9637().method_31710(class_3620.field_16003).method_9632(1.0F).method_9626(class_2498.field_11529);
            case METAL -> class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_9632(2.0F).method_9626(class_2498.field_11533);
            case PLANT -> class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9626(class_2498.field_11535);
            case NONE -> class_4970.class_2251.method_9637().method_50012(class_3619.field_15974);
        };
        class_4970.class_2251 settings = base;
        // PLANT tweaks: mooncap_mushroom gets a state function that returns 8 for every state.
        // Every other PLANT except deathstalk_mushroom gets method_50013, the same call the WOOD
        // base ends with.
        if (spec.shape() == ContentSpec.Shape.PLANT) {
            if (spec.id().equals("mooncap_mushroom")) {
                settings = settings.method_9631(state -> 8);
            }
            if (!spec.id().equals("mooncap_mushroom") && !spec.id().equals("deathstalk_mushroom")) {
                settings = settings.method_50013();
            }
        }
        // LATTICE, SIX_FACING and CHANDELIER shapes, plus ROPE ids starting with chain, get
        // method_29292, the call the STONE base also ends with. For example, a rope id starting
        // with chain gets it, but any other rope id does not.
        boolean originalIronMaterial = spec.shape() == ContentSpec.Shape.LATTICE
                || spec.shape() == ContentSpec.Shape.SIX_FACING
                || spec.shape() == ContentSpec.Shape.CHANDELIER
                || (spec.shape() == ContentSpec.Shape.ROPE && spec.id().startsWith("chain"));
        if (originalIronMaterial) {
            settings = settings.method_29292();
        }
        // Built once and shared by the block and its block item, so both use the same rustic:<id>.
        class_2960 id = id(spec.id());
        class_2248 block = class_2378.method_10230(class_7923.field_41175, id, switch (spec.shape()) {
            case CUBE -> new class_2248(settings);
            case PILLAR -> new class_2465(settings);
            case SLAB -> new class_2482(settings);
            case WALL -> new class_2544(settings);
            // Reads its base block's default state from BLOCKS, so the base must already be
            // registered. If it is missing, BLOCKS.get returns null and the method_9564 call
            // throws NullPointerException, ending registration.
            case STAIRS -> new class_2510(BLOCKS.get(spec.baseBlockId()).method_9564(), settings);
            case FENCE -> new class_2354(settings);
            case FENCE_GATE -> new class_2349(settings, class_4719.field_21676);
            case DOOR -> new RusticDoorBlock(settings.method_22488());
            case TRAPDOOR -> new RusticTrapdoorBlock(settings.method_22488());
            case HORIZONTAL_FACING -> new RusticHorizontalFacingBlock(settings);
            // CHAIR and TABLE keep the material base and override only method_9632 with 1.0.
            case CHAIR -> new RusticChairBlock(settings.method_9632(1.0F));
            case TABLE -> new RusticTableBlock(settings.method_9632(1.0F));
            case LATTICE -> new RusticLatticeBlock(settings.method_22488());
            // For a ROPE id starting with chain, the block gets 1.0, the same sound value as the
            // METAL base (field_11533), and true for the constructor flag. Every other rope gets
            // 0.5, field_11543 and false.
            case ROPE -> new RusticRopeBlock(settings.method_9632(spec.id().startsWith("chain") ? 1.0F : 0.5F).method_9626(spec.id().startsWith("chain") ? class_2498.field_11533 : class_2498.field_11543), spec.id().startsWith("chain"));
            // The two attached light shapes share one class and differ in the boolean: true for
            // SIX_FACING, false for FIVE_FACING. They also differ in the value 2.0 versus 1.0.
            case SIX_FACING -> new RusticAttachedLightBlock(settings.method_9632(2.0F).method_9626(class_2498.field_11533), true);
            case FIVE_FACING -> new RusticAttachedLightBlock(settings.method_9632(1.0F).method_9626(class_2498.field_11533), false);
            // aloe_vera gets DESERT, and core_root and both mushrooms get CAVE. Every other PLANT
            // id defaults to PLAINS, so a new herb needs a case here to get a different habitat.
            case PLANT -> new RusticHerbBlock(settings, switch (spec.id()) {
                case "aloe_vera" -> RusticHerbBlock.Habitat.DESERT;
                case "core_root", "mooncap_mushroom", "deathstalk_mushroom" -> RusticHerbBlock.Habitat.CAVE;
                default -> RusticHerbBlock.Habitat.PLAINS;
            });
            // The lambda returns false for any state, world and position.
            case CROP_STAKE -> new RusticCropStakeBlock(settings.method_22488().method_51370().method_26236((state, world, pos) -> false));
            // leaves_olive gets "olives". Every other LEAVES id gets "ironberries", including any
            // newly added one.
            case LEAVES -> new RusticFruitLeavesBlock(settings.method_22488().method_9640().method_9632(0.2F).method_9626(class_2498.field_11535), spec.id().equals("leaves_olive") ? "olives" : "ironberries");
            // sapling_olive maps to OLIVE, and any other SAPLING id maps to IRONWOOD.
            case SAPLING -> new RusticTreeSaplingBlock(settings.method_22488().method_9634().method_9640().method_9618().method_9626(class_2498.field_11535), spec.id().equals("sapling_olive") ? RusticTreeGenerator.Kind.OLIVE : RusticTreeGenerator.Kind.IRONWOOD);
            // The wildberryBushOffset config value is read once, here, so changing it after
            // registration has no effect on the built block.
            case WILDBERRY -> new RusticWildberryBushBlock(settings.method_22488().method_9634().method_9640().method_9632(0.2F).method_9626(class_2498.field_11535).method_49229(RusticFabricConfig.get().wildberryBushOffset ? class_4970.class_2250.field_10657 : class_4970.class_2250.field_10656));
            case BEEHIVE -> new RusticBeehiveBlock(settings.method_22488().method_9632(0.5F).method_9626(class_2498.field_11545));
            case GRAPE_STEM -> new RusticGrapeStemBlock(settings.method_22488().method_9634().method_9640().method_9632(0.5F).method_9626(class_2498.field_11535));
            case GRAPE_LEAVES -> new RusticGrapeLeavesBlock(settings.method_22488().method_9640().method_9632(0.2F).method_9626(class_2498.field_11535));
            // FERTILE_SOIL ignores the material base and the earlier tweaks, building its settings
            // from scratch.
            case FERTILE_SOIL -> new RusticFertileSoilBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16000).method_9632(0.5F).method_9626(class_2498.field_11529));
            case APIARY -> new RusticApiaryBlock(settings.method_22488().method_9632(1.0F).method_9626(class_2498.field_11547));
            case CRUSHING_TUB -> new RusticCrushingTubBlock(settings.method_22488().method_9632(1.5F).method_9626(class_2498.field_11547));
            case BARREL -> new RusticBarrelBlock(settings.method_22488().method_9632(1.5F).method_9626(class_2498.field_11547));
            case LIQUID_BARREL -> new RusticLiquidBarrelBlock(settings.method_22488().method_9632(1.5F).method_9626(class_2498.field_11547).method_9640());
            case EVAPORATING_BASIN -> new RusticEvaporatingBasinBlock(settings.method_22488().method_9632(1.25F).method_9626(class_2498.field_11544));
            case BREWING_BARREL -> new RusticBrewingBarrelBlock(settings.method_22488().method_9632(1.5F).method_9626(class_2498.field_11547));
            case ALCHEMY_RETORT -> new RusticRetortBlock(settings.method_22488().method_9632(2.0F).method_9626(class_2498.field_11544));
            case ALCHEMY_CONDENSER -> new RusticCondenserBlock(settings.method_22488().method_9632(2.0F).method_9626(class_2498.field_11544));
            case CANDLE_DOUBLE -> new RusticDoubleCandleBlock(settings.method_9632(1.0F).method_9626(class_2498.field_11533));
            case CANDLE_LEVER -> new RusticCandleLeverBlock(settings.method_9632(1.0F).method_9626(class_2498.field_11533));
            case CHANDELIER -> new RusticChandelierBlock(settings.method_9632(2.0F).method_9626(class_2498.field_11531));
            case IRON_TORCH -> new RusticIronTorchBlock(settings.method_9632(0.0F).method_9626(class_2498.field_11533));
            case WOOD_LANTERN -> new RusticWoodLanternBlock(settings.method_9632(1.0F).method_9626(class_2498.field_11547));
            case GARGOYLE -> new RusticGargoyleBlock(settings.method_9632(1.0F).method_9626(class_2498.field_11544));
            case VASE -> new RusticVaseBlock(settings.method_9632(0.5F).method_9626(class_2498.field_11544));
            case CABINET -> new RusticCabinetBlock(settings.method_9632(2.5F).method_9626(class_2498.field_11547));
            case APPLE_SEEDS -> new RusticAppleSeedsBlock(settings.method_22488().method_9634().method_9640().method_9618().method_9626(class_2498.field_11535));
            case APPLE_SAPLING -> new RusticAppleSaplingBlock(settings.method_22488().method_9634().method_9640().method_9618().method_9626(class_2498.field_11535));
            case APPLE_LEAVES -> new RusticAppleLeavesBlock(settings.method_22488().method_9640().method_9632(0.2F).method_9626(class_2498.field_11535));
            // chili_crop passes 2, and every other stake crop passes 3. The supplied lambda
            // returns false for any state and position.
            case STAKE_CROP -> new RusticStakeCropBlock(settings.method_22488().method_51370().method_9634().method_26236((state, world, pos) -> false).method_9640(), spec.id().equals("chili_crop") ? 2 : 3);
            // A block spec whose shape is NONE aborts registration with this exception.
            case NONE -> throw new IllegalStateException("Non-block shape for " + spec.id());
        });
        // Stored before the item step, and stored even for the two shapes that return early below.
        BLOCKS.put(spec.id(), block);
        // These shapes get no block item, so ITEMS has no entry for their ids and
        // addSortedDecorBlocks filters them out. Their items come from registerItem.
        if (spec.shape() == ContentSpec.Shape.STAKE_CROP || spec.shape() == ContentSpec.Shape.GRAPE_LEAVES) {
            return;
        }

        class_1792.class_1793 itemSettings = new class_1792.class_1793();
        class_1747 item;
        // Three edible herb items reuse the food builder calls that registerItem uses for
        // nutrition, saturation and always-edible. cloudsbluff gets nutrition 2, saturation 0.2,
        // always-edible, and one effect built from field_5902 with 400 at chance 1.0.
        if (spec.id().equals("cloudsbluff")) {
            itemSettings.method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.2F)
                    .method_19240()
                    .method_19239(new class_1293(class_1294.field_5902, 400), 1.0F)
                    .method_19242());
            item = new RusticHerbFoodBlockItem(block, itemSettings);
        } else if (spec.id().equals("core_root") || spec.id().equals("ginseng")) {
            itemSettings.method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.3F).method_19242());
            item = new RusticHerbFoodBlockItem(block, itemSettings);
        } else if (spec.id().equals("marsh_mallow")) {
            itemSettings.method_19265(new class_4174.class_4175().method_19238(3).method_19237(0.3F).method_19242());
            item = new RusticHerbFoodBlockItem(block, itemSettings);
        } else {
            // Only vase gets RusticVaseBlockItem; every other block uses the plain class_1747
            // wrapper.
            if (spec.id().equals("vase")) {
                item = new RusticVaseBlockItem(block, itemSettings);
            } else {
                item = new class_1747(block, itemSettings);
            }
        }
        // Registered under the same id as its block and recorded in ITEMS for the tab lambdas.
        class_1792 blockItem = class_2378.method_10230(class_7923.field_41178, id, item);
        ITEMS.put(spec.id(), blockItem);
    }

    /**
     * Must run after every block is registered. Seed items wrap BLOCKS.get(baseBlockId), and stake
     * crop wiring needs the block instance.
     */
    private static void registerItem(ContentSpec spec) {
        // Ids accepted by RusticFluids.isWorldBucketId are skipped entirely, so this method puts
        // no ITEMS entry under them.
        if (RusticFluids.isWorldBucketId(spec.id())) {
            return;
        }
        class_1792.class_1793 settings = new class_1792.class_1793();
        // Bucket and bottle ids get method_7889(1), the same call book receives below.
        if (spec.id().startsWith("fluid_bucket_") || spec.id().startsWith("fluid_bottle_")) {
            settings.method_7889(1);
        }
        // Nutrition and saturation come from the spec. For example, a spec with nutrition 4 and
        // saturation 0.3 passes exactly those values.
        if (spec.kind() == ContentSpec.Kind.FOOD) {
            class_4174.class_4175 food = new class_4174.class_4175()
                    .method_19238(spec.nutrition())
                    .method_19237(spec.saturation());
            if (spec.alwaysEdible()) {
                food.method_19240();
            }
            // olives adds one effect built from field_5916 with the arguments 200, 1, false,
            // false, applied at chance 0.95.
            if (spec.id().equals("olives")) {
                food.method_19239(new class_1293(class_1294.field_5916, 200, 1, false, false), 0.95F);
            }
            settings.method_19265(food.method_19242());
        }

        // The first matching branch wins, so order matters. Any spec with a baseBlockId becomes a
        // seed item before any id check runs. The alcohol test runs before the general bottle
        // test: fluid_bottle_mead becomes RusticAlcoholBottleItem with "mead" (the 13-character
        // prefix is stripped). A bottle name missing from the alcohol list falls through to
        // RusticDrinkableFluidBottleItem.
        class_1792 item = spec.baseBlockId() != null
                ? new RusticStakeCropSeedItem(BLOCKS.get(spec.baseBlockId()), settings)
                : spec.id().equals("olives")
                ? new RusticOlivesItem(settings)
                : spec.id().equals("ironberries")
                ? new RusticIronberriesItem(settings)
                : spec.id().equals("tomato")
                ? new RusticTomatoItem(settings)
                : spec.id().equals("chili_pepper")
                ? new RusticChiliPepperItem(settings)
                : spec.id().equals("ghost_pepper")
                ? new RusticGhostPepperItem(settings)
                : spec.id().equals("grapes") || spec.id().equals("wildberries")
                ? new RusticFastFoodItem(settings)
                : spec.id().equals("book")
                ? new class_1792(settings.method_7889(1))
                : spec.id().equals("elixir")
                ? new RusticElixirItem(settings)
                : isAlcoholBottle(spec.id())
                ? new RusticAlcoholBottleItem(spec.id().substring("fluid_bottle_".length()), settings)
                : spec.id().startsWith("fluid_bottle_")
                ? new RusticDrinkableFluidBottleItem(spec.id().substring("fluid_bottle_".length()), settings)
                : new class_1792(settings);
        ITEMS.put(spec.id(), class_2378.method_10230(class_7923.field_41178, id(spec.id()), item));
        // Wires lazy suppliers into stake crops. Seeds resolve to this item, and the crop resolves
        // to tomato for tomato_seeds and to chili_pepper for any other seed id. The suppliers read
        // ITEMS when called, so the crop item need not exist yet.
        if (spec.baseBlockId() != null && BLOCKS.get(spec.baseBlockId()) instanceof RusticStakeCropBlock crop) {
            crop.setSeeds(() -> ITEMS.get(spec.id()));
            crop.setCrop(() -> ITEMS.get(spec.id().equals("tomato_seeds") ? "tomato" : "chili_pepper"));
        }
    }

    /**
     * Strips the fluid_bottle_ prefix and checks the remainder against seven names. For example,
     * fluid_bottle_wine yields "wine" and returns true, while a bare "wine" fails the prefix test
     * and returns false.
     */
    private static boolean isAlcoholBottle(String id) {
        if (!id.startsWith("fluid_bottle_")) {
            return false;
        }
        return switch (id.substring("fluid_bottle_".length())) {
            case "ale", "cider", "iron_wine", "mead", "wildberry_wine", "wine", "ambrosia" -> true;
            default -> false;
        };
    }

    /**
     * Lists blocks that have an item and pass the feature gate at call time. cabinet is excluded
     * because it is instead emitted once per material after each table. PLANT blocks are dropped
     * only when decorTab is true. Each remaining item is followed by any cabinet variant its id
     * triggers.
     */
    private static void addSortedDecorBlocks(class_1761.class_7704 entries, boolean decorTab) {
        RusticContent.BLOCKS.stream()
                .filter(spec -> ITEMS.containsKey(spec.id()))
                .filter(spec -> RusticFeatureGate.isContentVisible(spec.id(), RusticFabricConfig.get()))
                .filter(spec -> !spec.id().equals("cabinet"))
                .filter(spec -> !decorTab || spec.shape() != ContentSpec.Shape.PLANT)
                .sorted((a, b) -> Integer.compare(decorOrder(a), decorOrder(b)))
                .forEach(spec -> {
                    entries.method_45421(ITEMS.get(spec.id()));
                    addCabinetAfterFamilyTail(entries, spec.id());
                });
    }

    /**
     * Sort key shared by registration and tab listing. Spec indices 0 to 13 keep their own index.
     * Olive ids map to 100 to 111, ironwood ids to 120 to 131, and furniture ids to 160 to 181.
     * Anything else gets 1000 plus its index. For example, table_ironwood gives 120 + 11 = 131, a
     * spec at index 40 gives 1040, and a spec absent from the list has index -1, clamped to 0,
     * giving 1000.
     */
    private static int decorOrder(ContentSpec spec) {
        String id = spec.id();
        int original = RusticContent.BLOCKS.indexOf(spec);
        if (original >= 0 && original <= 13) {
            return original;
        }
        int olive = OLIVE_WOOD_ORDER.indexOf(id);
        if (olive >= 0) {
            return 100 + olive;
        }
        int ironwood = IRONWOOD_WOOD_ORDER.indexOf(id);
        if (ironwood >= 0) {
            return 120 + ironwood;
        }
        int furniture = VANILLA_FURNITURE_ORDER.indexOf(id);
        if (furniture >= 0) {
            return 160 + furniture;
        }
        return 1000 + Math.max(0, original);
    }

    /**
     * A list position is added to its base offset. The olive list can grow to 20 entries before
     * colliding with ironwood at 120, and the ironwood list to 40 entries before reaching 160.
     */
    private static final List<String> OLIVE_WOOD_ORDER = List.of(
            "log_olive", "planks_olive", "stairs_olive", "olive_slab", "fence_olive", "fence_gate_olive",
            "olive_door", "olive_trapdoor", "leaves_olive", "sapling_olive", "chair_olive", "table_olive"
    );
    private static final List<String> IRONWOOD_WOOD_ORDER = List.of(
            "log_ironwood", "planks_ironwood", "stairs_ironwood", "ironwood_slab", "fence_ironwood", "fence_gate_ironwood",
            "ironwood_door", "ironwood_trapdoor", "leaves_ironwood", "sapling_ironwood", "chair_ironwood", "table_ironwood"
    );
    /**
     * Chairs and tables alternate, so each table closes its wood pair and its cabinet variant
     * lands right after it.
     */
    private static final List<String> VANILLA_FURNITURE_ORDER = List.of(
            "chair_oak", "table_oak", "chair_spruce", "table_spruce", "chair_birch", "table_birch",
            "chair_jungle", "table_jungle", "chair_acacia", "table_acacia", "chair_big_oak", "table_big_oak",
            "chair_mangrove", "table_mangrove", "chair_cherry", "table_cherry", "chair_bamboo", "table_bamboo",
            "chair_crimson", "table_crimson", "chair_warped", "table_warped"
    );

    /**
     * Only table ids trigger output. Each maps to the material of its wood family, for example
     * table_olive to the planks_olive item, and a cabinet of that material is emitted. Tables sort
     * last within the olive and ironwood lists, so the cabinet ends its family. Any other id maps
     * to null and adds nothing.
     */
    private static void addCabinetAfterFamilyTail(class_1761.class_7704 entries, String id) {
        class_1792 material = switch (id) {
            case "table_olive" -> ITEMS.get("planks_olive");
            case "table_ironwood" -> ITEMS.get("planks_ironwood");
            case "table_oak" -> class_1802.field_8118;
            case "table_spruce" -> class_1802.field_8113;
            case "table_birch" -> class_1802.field_8191;
            case "table_jungle" -> class_1802.field_8842;
            case "table_acacia" -> class_1802.field_8651;
            case "table_big_oak" -> class_1802.field_8404;
            case "table_mangrove" -> class_1802.field_37507;
            case "table_cherry" -> class_1802.field_42687;
            case "table_bamboo" -> class_1802.field_40213;
            case "table_crimson" -> class_1802.field_22031;
            case "table_warped" -> class_1802.field_22032;
            default -> null;
        };
        if (material != null) {
            entries.method_45420(cabinetVariant(material));
        }
    }

    /**
     * Returns class_1799.field_8037 when cabinet or the material is missing. Otherwise it writes a
     * one-material stack into a new tag through method_7953 and stores that tag under "material"
     * on a cabinet stack.
     */
    private static class_1799 cabinetVariant(class_1792 material) {
        class_1792 cabinet = ITEMS.get("cabinet");
        if (cabinet == null || material == null) {
            return class_1799.field_8037;
        }
        class_1799 stack = new class_1799(cabinet);
        class_2487 materialTag = new class_2487();
        new class_1799(material).method_7953(materialTag);
        stack.method_7948().method_10566("material", materialTag);
        return stack;
    }

    /**
     * Pairs the fixed rustic namespace with the given path, so id("vase") names rustic:vase,
     * matching the "rustic:chair_seat" form used above.
     */
    private static class_2960 id(String path) {
        return new class_2960("rustic", path);
    }
}
