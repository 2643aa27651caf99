/*
 * Builds the mod's blocks and items from the shared content specs and registers them with Forge
 * under the "rustic" namespace. It also keeps id-keyed maps of the resulting registry objects so
 * other code can look them up by id. register() drives the whole process: it calls
 * RusticCommon.init(), adds one block per block spec (usually with a block item), adds the extra
 * tied-stake block, adds one item per item spec, and only then attaches both registers to the
 * event bus. Every block and item is built inside a supplier lambda, so makeBlock and the item
 * constructors run when Forge fires registration, not during register(). The lookup helpers
 * resolve registry objects from the maps and can only return values after that has happened.
 */
package rustic.forge.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import rustic.common.ContentSpec;
import rustic.common.RusticCommon;
import rustic.common.RusticContent;
import rustic.forge.worldgen.RusticForgeTreeGenerator;

public final class RusticForgeContent {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rustic");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rustic");
    /**
     * Holds RegistryObject handles rather than blocks, so entries exist as soon as register()
     * runs, and LinkedHashMap keeps them in registration order.
     */
    public static final Map<String, RegistryObject<Block>> BLOCK_MAP = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Item>> ITEM_MAP = new LinkedHashMap<>();

    private RusticForgeContent() {}

    /**
     * Call order matters: the spec lists are read only after RusticCommon.init(), and each
     * registry entry is added before its register is attached to the bus.
     */
    public static void register(IEventBus bus) {
        RusticCommon.init();
        RusticContent.BLOCKS.forEach(RusticForgeContent::registerBlock);
        // stake_tied has no content spec, so it is added by hand with wood properties plus
        // m_60955_(). It gets a BLOCK_MAP entry so block("stake_tied") resolves, but it gets no
        // item.
        RegistryObject<Block> stakeTied = BLOCKS.register("stake_tied", () -> new RusticForgeTiedStakeBlock(woodProps().m_60955_()));
        BLOCK_MAP.put("stake_tied", stakeTied);
        RusticContent.ITEMS.forEach(RusticForgeContent::registerItem);
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }

    /**
     * Registers the block and, unless the shape is STAKE_CROP or GRAPE_LEAVES, a matching block
     * item under the same id. For example, a STAKE_CROP spec such as "tomato_crop" gets a block
     * but no ITEM_MAP entry, so item("tomato_crop") throws.
     */
    private static void registerBlock(ContentSpec spec) {
        var block = BLOCKS.register(spec.id(), () -> makeBlock(spec));
        BLOCK_MAP.put(spec.id(), block);
        if (spec.shape() == ContentSpec.Shape.STAKE_CROP || spec.shape() == ContentSpec.Shape.GRAPE_LEAVES) {
            return;
        }
        // The supplier calls block.get() only when the item is created, which relies on Forge
        // registering blocks before items.
        RegistryObject<Item> item = ITEMS.register(spec.id(), () -> {
            var props = new Item.Properties();
            if (spec.id().equals("vase")) {
                return new RusticForgeStorage.VaseBlockItem(block.get(), props);
            }
            if (spec.id().equals("cabinet")) {
                return new RusticForgeStorage.CabinetBlockItem(block.get(), props);
            }
            return new BlockItem(block.get(), props);
        });
        ITEM_MAP.put(spec.id(), item);
    }

    /**
     * Starts from the material's base properties and chains shape-specific settings onto them.
     * Every shape except NONE yields a block, and the switch covers every shape, so an added shape
     * needs its own case.
     */
    private static Block makeBlock(ContentSpec spec) {
        var props = properties(spec.material());
        return switch (spec.shape()) {
            case CUBE -> new Block(props);
            case PILLAR -> new RotatedPillarBlock(props);
            case SLAB -> new SlabBlock(props);
            case WALL -> new WallBlock(props);
            // The base block is looked up through a supplier, so the base may come later in the
            // spec list. Its id must still be in BLOCK_MAP by the time the stairs need it, or the
            // map lookup returns null and get() fails.
            case STAIRS -> new StairBlock(() -> BLOCK_MAP.get(spec.baseBlockId()).get().m_49966_(), props);
            case FENCE -> new FenceBlock(props);
            case FENCE_GATE -> new FenceGateBlock(props, WoodType.f_61830_);
            case DOOR -> new DoorBlock(props.m_60955_(), BlockSetType.f_271198_);
            case TRAPDOOR -> new TrapDoorBlock(props.m_60955_(), BlockSetType.f_271198_);
            case HORIZONTAL_FACING -> new RusticForgeBlockTypes.HorizontalBlock(props);
            case CHAIR -> new RusticForgeDecor.ChairBlock(props.m_60978_(1.0F));
            case TABLE -> new RusticForgeBlockTypes.TableBlock(props.m_60978_(1.0F));
            // The "chain" prefix is checked three times: "chain..." ids get 1.0F,
            // SoundType.f_56743_ and true, while any other rope id, for example "rope", gets 0.5F,
            // SoundType.f_56745_ and false.
            case ROPE -> new RusticForgeRopeBlock(props.m_60978_(spec.id().startsWith("chain") ? 1.0F : 0.5F).m_60918_(spec.id().startsWith("chain") ? SoundType.f_56743_ : SoundType.f_56745_), spec.id().startsWith("chain"));
            case LATTICE -> new RusticForgeDecor.LatticeBlock(props);
            case SIX_FACING -> new RusticForgeDecor.AttachedLightBlock(props.m_60978_(2.0F).m_60918_(SoundType.f_56743_), true);
            case FIVE_FACING -> new RusticForgeDecor.AttachedLightBlock(props.m_60978_(1.0F).m_60918_(SoundType.f_56743_), false);
            case PLANT -> {
                // Only "aloe_vera" maps to DESERT and the three listed ids map to CAVE; every
                // other plant id falls back to PLAINS.
                var habitat = switch (spec.id()) {
                    case "aloe_vera" -> RusticForgePlants.HerbHabitat.DESERT;
                    case "core_root", "mooncap_mushroom", "deathstalk_mushroom" -> RusticForgePlants.HerbHabitat.CAVE;
                    default -> RusticForgePlants.HerbHabitat.PLAINS;
                };
                yield new RusticForgePlants.HerbBlock(props, habitat);
            }
            case CROP_STAKE -> new RusticForgePlants.CropStakeBlock(props);
            // Seeds and produce follow "tomato_crop", and the number follows "chili_crop". Traced:
            // "tomato_crop" gives tomato_seeds, tomato, 3; "chili_crop" gives chili_pepper_seeds,
            // chili_pepper, 2; any other id gives the chili names with 3.
            case STAKE_CROP -> new RusticForgePlants.StakeCropBlock(props, spec.id().equals("tomato_crop") ? "tomato_seeds" : "chili_pepper_seeds", spec.id().equals("tomato_crop") ? "tomato" : "chili_pepper", spec.id().equals("chili_crop") ? 2 : 3);
            case LEAVES -> new RusticForgePlants.FruitLeavesBlock(props.m_60978_(0.2F).m_60918_(SoundType.f_56740_));
            // Only "sapling_olive" grows OLIVE trees; any other SAPLING id grows IRONWOOD.
            case SAPLING -> new RusticForgePlants.TreeSaplingBlock(props, spec.id().equals("sapling_olive") ? RusticForgeTreeGenerator.Kind.OLIVE : RusticForgeTreeGenerator.Kind.IRONWOOD);
            case WILDBERRY -> new RusticForgePlants.WildberryBushBlock(props.m_60978_(0.2F).m_60918_(SoundType.f_56740_));
            case GRAPE_STEM -> new RusticForgePlants.GrapeStemBlock(props.m_60978_(0.5F).m_60918_(SoundType.f_56740_));
            case GRAPE_LEAVES -> new RusticForgePlants.GrapeLeavesBlock(props.m_60978_(0.2F).m_60918_(SoundType.f_56740_));
            // Discards the material-based props and builds its own, so the spec's material has no
            // effect for this shape.
            case FERTILE_SOIL -> new RusticForgePlants.FertileSoilBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283762_).m_60978_(0.5F).m_60918_(SoundType.f_56739_));
            case APPLE_SEEDS -> new RusticForgePlants.AppleSeedsBlock(props.m_60918_(SoundType.f_56740_));
            case APPLE_SAPLING -> new RusticForgePlants.AppleSaplingBlock(props.m_60918_(SoundType.f_56740_));
            case APPLE_LEAVES -> new RusticForgePlants.AppleLeavesBlock(props.m_60978_(0.2F).m_60918_(SoundType.f_56740_));
            case APIARY -> new RusticForgeApiary.ApiaryBlock(props.m_60955_().m_60978_(1.5F).m_60918_(SoundType.f_56736_));
            case BREWING_BARREL -> new RusticForgeAlchemy.BrewingBarrelBlock(props.m_60955_().m_60978_(1.5F).m_60918_(SoundType.f_56736_));
            case ALCHEMY_RETORT -> new RusticForgeAlchemy.RetortBlock(props.m_60955_());
            case ALCHEMY_CONDENSER -> new RusticForgeAlchemy.CondenserBlock(props.m_60955_().m_60978_(2.0F).m_60918_(SoundType.f_56742_));
            case VASE -> new RusticForgeStorage.VaseBlock(props.m_60978_(0.5F).m_60918_(SoundType.f_56742_));
            case CABINET -> new RusticForgeStorage.CabinetBlock(props.m_60978_(2.5F).m_60918_(SoundType.f_56736_));
            case CANDLE_DOUBLE -> new RusticForgeDecor.DoubleCandleBlock(props.m_60978_(1.0F).m_60918_(SoundType.f_56743_));
            case CANDLE_LEVER -> new RusticForgeDecor.CandleLeverBlock(props.m_60978_(1.0F).m_60918_(SoundType.f_56743_));
            case IRON_TORCH -> new RusticForgeDecor.IronTorchBlock(props.m_60978_(1.0F).m_60918_(SoundType.f_56743_));
            case WOOD_LANTERN -> new RusticForgeDecor.WoodLanternBlock(props.m_60978_(1.0F).m_60918_(SoundType.f_56736_));
            case GARGOYLE -> new RusticForgeDecor.GargoyleBlock(props.m_60978_(1.0F).m_60918_(SoundType.f_56742_));
            case BEEHIVE -> new RusticForgeBeehiveBlock(props.m_60978_(0.5F).m_60918_(SoundType.f_56750_));
            case CRUSHING_TUB -> new RusticForgeMachines.CrushingTubBlock(props.m_60955_().m_60978_(1.5F).m_60918_(SoundType.f_56736_));
            case LIQUID_BARREL -> new RusticForgeMachines.LiquidBarrelBlock(props.m_60978_(1.5F).m_60918_(SoundType.f_56736_).m_60977_());
            case EVAPORATING_BASIN -> new RusticForgeMachines.EvaporatingBasinBlock(props.m_60978_(1.25F).m_60918_(SoundType.f_56742_));
            case CHANDELIER -> new RusticForgeDecor.ChandelierBlock(props.m_60978_(2.0F).m_60918_(SoundType.f_56743_));
            case BARREL -> new RusticForgeStorage.BarrelBlock(props.m_60978_(1.5F).m_60918_(SoundType.f_56736_));
            // Because makeBlock runs inside the supplier, a NONE block spec fails when Forge fires
            // block registration, not when register() runs.
            case NONE -> throw new IllegalStateException("Non-block shape for " + spec.id());
        };
    }

    /**
     * Ids accepted by RusticForgeFluids.isWorldBucketId are skipped entirely, so they get no
     * ITEM_MAP entry here and item() throws for them.
     */
    private static void registerItem(ContentSpec spec) {
        if (RusticForgeFluids.isWorldBucketId(spec.id())) {
            return;
        }
        RegistryObject<Item> item = ITEMS.register(spec.id(), () -> {
            var props = new Item.Properties();
            // Fluid buckets and bottles get m_41487_(1); "book" gets the same call further down.
            if (spec.id().startsWith("fluid_bucket_") || spec.id().startsWith("fluid_bottle_")) {
                props.m_41487_(1);
            }
            // The food builder takes nutrition and saturation from the spec. Only "olives" also
            // gets an effect, built with duration 200 and amplifier 1 and added with chance 0.95F.
            if (spec.kind() == ContentSpec.Kind.FOOD) {
                var food = new FoodProperties.Builder().m_38760_(spec.nutrition()).m_38758_(spec.saturation());
                if (spec.alwaysEdible()) {
                    food.m_38765_();
                }
                if (spec.id().equals("olives")) {
                    food.m_38762_(new MobEffectInstance(MobEffects.f_19604_, 200, 1, false, false), 0.95F);
                }
                props.m_41489_(food.m_38767_());
            }
            // Any spec with a base block id becomes a seed item bound to that block id. This check
            // runs before the id switch, so it wins over every case below.
            if (spec.baseBlockId() != null) {
                return new RusticForgePlants.StakeCropSeedItem(spec.baseBlockId(), props);
            }
            return switch (spec.id()) {
                case "olives" -> new RusticForgeConsumables.OlivesItem(props);
                case "ironberries" -> new RusticForgeConsumables.IronberriesItem(props);
                case "tomato" -> new RusticForgeConsumables.TomatoItem(props);
                case "chili_pepper" -> new RusticForgeConsumables.ChiliPepperItem(props);
                case "ghost_pepper" -> new RusticForgeConsumables.GhostPepperItem(props);
                case "grapes", "wildberries" -> new RusticForgeConsumables.FastFoodItem(props);
                case "book" -> new Item(props.m_41487_(1));
                case "elixir" -> new RusticForgeElixirItem(props);
                default -> {
                    // The alcohol check must come first because both branches match the
                    // "fluid_bottle_" prefix. For example, "fluid_bottle_mead" becomes
                    // AlcoholBottleItem("mead"), while "fluid_bottle_water" falls through to
                    // DrinkableFluidBottleItem("water"). Any other id gets a plain Item.
                    if (isAlcoholBottle(spec.id())) {
                        yield new RusticForgeConsumables.AlcoholBottleItem(spec.id().substring("fluid_bottle_".length()), props);
                    }
                    if (spec.id().startsWith("fluid_bottle_")) {
                        yield new RusticForgeConsumables.DrinkableFluidBottleItem(spec.id().substring("fluid_bottle_".length()), props);
                    }
                    yield new Item(props);
                }
            };
        });
        ITEM_MAP.put(spec.id(), item);
    }

    /**
     * The && short-circuits, so the substring is taken only when the prefix is present. The
     * remainder must exactly match one of the seven listed names, so "fluid_bottle_wine" is true
     * and "fluid_bottle_wine_old" is false.
     */
    private static boolean isAlcoholBottle(String id) {
        return id.startsWith("fluid_bottle_") && switch (id.substring("fluid_bottle_".length())) {
            case "ale", "cider", "iron_wine", "mead", "wildberry_wine", "wine", "ambrosia" -> true;
            default -> false;
        };
    }

    /**
     * Throws IllegalArgumentException for an id that was never registered. For a known id it
     * resolves the registry object, which works only after block registration has run.
     */
    public static Block block(String id) {
        var object = BLOCK_MAP.get(id);
        if (object == null) {
            throw new IllegalArgumentException("Unknown Rustic block: " + id);
        }
        return object.get();
    }

    /**
     * Same contract as block(): an unknown id throws, and a known id is resolved through the
     * registry object.
     */
    public static Item item(String id) {
        var object = ITEM_MAP.get(id);
        if (object == null) {
            throw new IllegalArgumentException("Unknown Rustic item: " + id);
        }
        return object.get();
    }

    /**
     * Unlike item(), this never throws. It returns null both for an unknown id and for an entry
     * whose registry object is not yet present, so callers can use it before or without
     * registration.
     */
    public static Item itemOrNull(String id) {
        var object = ITEM_MAP.get(id);
        return object == null || !object.isPresent() ? null : object.get();
    }

    /**
     * Gives the base properties for a material; makeBlock then chains shape-specific settings onto
     * them. NONE returns the bare builder with nothing set.
     */
    private static BlockBehaviour.Properties properties(ContentSpec.Material material) {
        return switch (material) {
            case STONE -> BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283947_)
                    .m_60913_(2.0F, 6.0F)
                    .m_60918_(SoundType.f_56742_)
                    .m_60999_();
            // WOOD shares woodProps() with the hand-registered tied stake, so both get the same
            // base settings.
            case WOOD -> woodProps();
            case CLAY -> BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283919_)
                    .m_60978_(1.0F)
                    .m_60918_(SoundType.f_56739_);
            case METAL -> BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(2.0F)
                    .m_60918_(SoundType.f_56743_);
            case PLANT -> BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283915_)
                    .m_60978_(0.2F)
                    .m_60918_(SoundType.f_56740_)
                    .m_60955_();
            case NONE -> BlockBehaviour.Properties.m_284310_();
        };
    }

    /**
     * Sets MapColor.f_283825_, the pair 2.0F/3.0F through m_60913_, the wood sound and
     * m_278183_(). Every WOOD-material spec and stake_tied start from this.
     */
    private static BlockBehaviour.Properties woodProps() {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283825_)
                .m_60913_(2.0F, 3.0F)
                .m_60918_(SoundType.f_56736_)
                .m_278183_();
    }
}
