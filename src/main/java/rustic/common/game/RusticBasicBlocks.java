/*
 * Builds one block from a content spec in three steps: base properties are picked by the spec's
 * material, then replaced for leaf shapes and for wrought_iron_block, and the block class is
 * finally chosen by shape, often with further property tweaks. The previousBlock function resolves
 * another block by id, and only the stairs branch calls it, so a stairs spec's base block must
 * already be resolvable when the stairs are built. A spec that fails the porting check, or whose
 * material or shape has no case, throws IllegalArgumentException.
 */
package rustic.common.game;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;

import rustic.common.ContentSpec;
import rustic.common.RusticPortingScope;
import rustic.common.config.RusticSettings;

public final class RusticBasicBlocks {
    private RusticBasicBlocks() {}

    public static Block create(ContentSpec spec, Function<String, Block> previousBlock) {
        // The porting check comes first, so a spec that is not ready fails before any properties
        // are built.
        if (!RusticPortingScope.ready(spec)) throw new IllegalArgumentException("Unported Rustic block: " + spec.id());
        // Each material sets map colour, strength (destroy time, then explosion resistance when
        // two values are given) and sound; for example, STONE gives 1.5 hardness and 6.0
        // resistance and needs the correct tool to drop.
        BlockBehaviour.Properties properties = switch (spec.material()) {
            case STONE -> BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6.0f).sound(SoundType.STONE).requiresCorrectToolForDrops();
            case WOOD -> BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava();
            case CLAY -> BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).strength(1.0f, 4.0f).sound(SoundType.STONE);
            case PLANT -> BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).strength(0.0f).sound(SoundType.GRASS).noOcclusion().noCollision().randomTicks();
            case METAL -> BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(2.0f, 6.0f).sound(SoundType.METAL);
            case NONE -> BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.0f).sound(SoundType.METAL);
            // Any material without a case above throws here.
            default -> throw new IllegalArgumentException("Unsupported vanilla material: " + spec.material());
        };
        BlockBehaviour.Properties props = properties;
        // The three leaf shapes discard the material-based properties completely, so a leaf spec
        // gets plant colour, 0.2 strength and grass sound whatever its material is.
        if (spec.shape() == ContentSpec.Shape.LEAVES || spec.shape() == ContentSpec.Shape.APPLE_LEAVES || spec.shape() == ContentSpec.Shape.GRAPE_LEAVES) {
            props = BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).strength(0.2F).sound(SoundType.GRASS).noOcclusion().randomTicks();
        }
        // This runs after the leaf override, so it wins over both earlier choices; it raises
        // hardness from METAL's 2.0 to 6.0 and adds the tool requirement.
        if (spec.id().equals("wrought_iron_block")) {
            props = BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(6.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops();
        }
        // The registry key is attached before the shape switch constructs anything, so every
        // branch receives properties that already carry the rustic id.
        props = props.setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("rustic", spec.id())));
        // Lanterns and chandeliers need the correct tool even when their material alone would not
        // require it.
        if (spec.shape() == ContentSpec.Shape.SIX_FACING || spec.shape() == ContentSpec.Shape.CHANDELIER) {
            props = props.requiresCorrectToolForDrops();
        }
        return switch (spec.shape()) {
            case CUBE -> new Block(props);
            case PILLAR -> new RotatedPillarBlock(props);
            case SLAB -> new SlabBlock(props);
            case WALL -> new WallBlock(props);
            // Stairs copy the default state of their base block, looked up through previousBlock
            // with the spec's baseBlockId.
            case STAIRS -> new StairBlock(previousBlock.apply(spec.baseBlockId()).defaultBlockState(), props);
            case FENCE -> new FenceBlock(props);
            case FENCE_GATE -> new FenceGateBlock(WoodType.OAK, props);
            case DOOR -> new DoorBlock(BlockSetType.OAK, props.noOcclusion());
            case TRAPDOOR -> new TrapDoorBlock(BlockSetType.OAK, props.noOcclusion());
            // The gargoyle uses the same class with the flag set to true and occlusion turned off.
            case HORIZONTAL_FACING -> new RusticFacingDecorationBlock(props, false);
            case GARGOYLE -> new RusticFacingDecorationBlock(props.noOcclusion(), true);
            // These three shapes share one class and differ only in the Kind passed to it.
            case SIX_FACING -> new RusticAttachedLightBlock(props, RusticAttachedLightBlock.Kind.LANTERN);
            case FIVE_FACING -> new RusticAttachedLightBlock(props, RusticAttachedLightBlock.Kind.CANDLE);
            case CANDLE_DOUBLE -> new RusticAttachedLightBlock(props, RusticAttachedLightBlock.Kind.DOUBLE_CANDLE);
            case CHAIR -> new RusticChairBlock(props);
            case TABLE -> new RusticTableBlock(props);
            case ROPE -> new RusticRopeBlock(props);
            case LATTICE -> new RusticLatticeBlock(props.requiresCorrectToolForDrops());
            // Setting strength here overrides the strength taken from the material.
            case CANDLE_LEVER -> new RusticCandleLeverBlock(props.strength(1.0f));
            case CHANDELIER -> new RusticChandelierBlock(props.strength(2.0f).sound(SoundType.ANVIL));
            case IRON_TORCH -> new RusticIronTorchBlock(props.strength(0.0f));
            case PLANT -> {
                // Mooncap mushrooms glow faintly
                BlockBehaviour.Properties herbProperties = spec.id().equals("mooncap_mushroom") ? props.lightLevel(state -> 8) : props;
                // The habitat is chosen by id, and any plant id not listed falls back to PLAINS.
                RusticHerbBlock.Habitat habitat = switch (spec.id()) {
                    case "aloe_vera" -> RusticHerbBlock.Habitat.DESERT;
                    case "core_root", "mooncap_mushroom", "deathstalk_mushroom" -> RusticHerbBlock.Habitat.CAVE;
                    default -> RusticHerbBlock.Habitat.PLAINS;
                };
                yield new RusticHerbBlock(herbProperties, habitat);
            }
            // The offset type is read from the settings once, when the block is built, so a
            // change needs a restart to apply.
            case WILDBERRY -> new RusticWildberryBushBlock(props.strength(0.2f).offsetType(RusticSettings.get().wildberryBushOffset ? BlockBehaviour.OffsetType.XZ : BlockBehaviour.OffsetType.NONE));
            case CROP_STAKE -> new RusticCropStakeBlock(props.strength(1.0f));
            // Only chili_crop maps to CHILI; every other stake crop id becomes TOMATO.
            case STAKE_CROP -> new RusticStakeCropBlock(props.strength(0.0f), spec.id().equals("chili_crop") ? RusticStakeCropBlock.Crop.CHILI : RusticStakeCropBlock.Crop.TOMATO);
            case FERTILE_SOIL -> new RusticFertileSoilBlock(props.mapColor(MapColor.DIRT).strength(0.6f).sound(SoundType.GRAVEL));
            case WOOD_LANTERN -> new RusticWoodLanternBlock(props.strength(1.0f));
            case APIARY -> new RusticApiaryBlock(props.strength(2.0f).noOcclusion());
            case CRUSHING_TUB -> new RusticCrushingTubBlock(props.strength(2.0f).noOcclusion());
            case EVAPORATING_BASIN -> new RusticEvaporatingBasinBlock(props.strength(1.25f).sound(SoundType.STONE).noOcclusion());
            case LIQUID_BARREL -> new RusticLiquidBarrelBlock(props.strength(2.0f).noOcclusion());
            case BARREL -> new RusticStorageBarrelBlock(props.strength(2.0f).noOcclusion());
            case CABINET -> new RusticCabinetBlock(props.strength(2.0f).noOcclusion());
            case VASE -> new RusticVaseBlock(props.strength(1.0f).sound(SoundType.DECORATED_POT).noOcclusion());
            case BREWING_BARREL -> new RusticBrewingBarrelBlock(props.strength(2.0f).noOcclusion());
            case ALCHEMY_RETORT -> new RusticAlchemyRetortBlock(props.strength(2.5f).noOcclusion());
            case ALCHEMY_CONDENSER -> new RusticAlchemyCondenserBlock(props.strength(3.0f).noOcclusion());
            case GRAPE_STEM -> new RusticGrapeStemBlock(props.strength(0.0f));
            case GRAPE_LEAVES -> new RusticGrapeLeavesBlock(props.strength(0.2f));
            // This reapplies the leaf properties already set above, so a leaf spec ends with the
            // same values either way.
            case LEAVES -> new TintedParticleLeavesBlock(0.0f, props.mapColor(MapColor.PLANT).strength(0.2F).sound(SoundType.GRASS).noOcclusion().randomTicks());
            case APPLE_SEEDS -> new RusticAppleSeedsBlock(props);
            case APPLE_SAPLING -> new RusticTreeSaplingBlock(props, RusticTreeGenerator.Kind.APPLE);
            case APPLE_LEAVES -> new RusticAppleLeavesBlock(props.mapColor(MapColor.PLANT).strength(0.2F).sound(SoundType.GRASS).noOcclusion().randomTicks());
            // Only sapling_olive grows an olive tree; any other sapling id gets IRONWOOD.
            case SAPLING -> new RusticTreeSaplingBlock(props, spec.id().equals("sapling_olive") ? RusticTreeGenerator.Kind.OLIVE : RusticTreeGenerator.Kind.IRONWOOD);
            case BEEHIVE -> new RusticBeehiveBlock(props.mapColor(MapColor.COLOR_YELLOW).strength(0.5f).sound(SoundType.SLIME_BLOCK).noOcclusion());
            // Any shape without a case above throws, after the properties have already been built.
            default -> throw new IllegalArgumentException("Unsupported vanilla shape: " + spec.shape());
        };
    }
}
