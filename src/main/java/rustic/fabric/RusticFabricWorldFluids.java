/*
 * Registers each world fluid's source fluid, flowing fluid and liquid block, and builds its bucket
 * item. Three EnumMaps keyed by spec are filled by register and then read by source, flowing,
 * block and RusticFabricFlowingFluid. Before register runs, or for a non-world spec, these lookups
 * return null. createBucket needs register to have run first for world fluids. A spec with id "x"
 * is registered as fluid rustic:x, fluid rustic:flowing_x and block rustic:x.
 */
package rustic.fabric;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.MapColor;

import rustic.common.RusticFluidSpec;
import rustic.common.game.RusticWorldFluidBlock;

/**
 * Fabric registration holder for the {@link RusticFluidSpec#worldFluid() world} fluids: their
 * source and flowing fluids, liquid blocks and buckets, registered through the vanilla
 * registries.
 */
public final class RusticFabricWorldFluids {
    /**
     * The three maps hold entries only for specs whose worldFluid() is true.
     */
    private static final Map<RusticFluidSpec, FlowingFluid> SOURCES = new EnumMap<>(RusticFluidSpec.class);
    private static final Map<RusticFluidSpec, FlowingFluid> FLOWING = new EnumMap<>(RusticFluidSpec.class);
    private static final Map<RusticFluidSpec, LiquidBlock> BLOCKS = new EnumMap<>(RusticFluidSpec.class);

    private RusticFabricWorldFluids() {
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("rustic", path);
    }

    public static void register() {
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (!spec.worldFluid()) continue;
            SOURCES.put(spec, Registry.register(BuiltInRegistries.FLUID, id(spec.id()),
                    new RusticFabricFlowingFluid.Source(spec)));
            FLOWING.put(spec, Registry.register(BuiltInRegistries.FLUID, id("flowing_" + spec.id()),
                    new RusticFabricFlowingFluid.Flowing(spec)));
        }
        // Blocks are built in a second pass, after every fluid entry exists. Each block wraps the
        // source fluid looked up from SOURCES.
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (!spec.worldFluid()) continue;
            // The liquid block placed in the world for the source fluid.
            LiquidBlock block = new RusticWorldFluidBlock(spec, SOURCES.get(spec),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WATER)
                            .replaceable()
                            .noCollision()
                            .strength(100.0F)
                            .noLootTable()
                            .liquid()
                            .sound(SoundType.EMPTY)
                            .setId(ResourceKey.create(Registries.BLOCK, id(spec.id()))));
            // The block reuses the source fluid's path; ids in the fluid and block registries are
            // separate namespaces, so they do not collide.
            BLOCKS.put(spec, Registry.register(BuiltInRegistries.BLOCK, id(spec.id()), block));
        }
    }

    /**
     * Returns null for a non-world spec or when called before register.
     */
    public static FlowingFluid source(RusticFluidSpec spec) {
        return SOURCES.get(spec);
    }

    public static FlowingFluid flowing(RusticFluidSpec spec) {
        return FLOWING.get(spec);
    }

    public static LiquidBlock block(RusticFluidSpec spec) {
        return BLOCKS.get(spec);
    }

    /** The fluid's bucket: a {@link BucketItem} over the source fluid, or a plain item for non-world fluids. */
    public static Item createBucket(RusticFluidSpec spec) {
        // A bucket holds one fluid, so it never stacks.
        Item.Properties props = new Item.Properties()
                .stacksTo(1)
                .setId(ResourceKey.create(Registries.ITEM,
                        id(spec.bucketItemId())));
        // A non-world fluid's bucket is a plain item that cannot place anything.
        if (!spec.worldFluid()) return new Item(props);
        // Leaves an empty bucket behind as its crafting remainder.
        return new BucketItem(RusticFabricWorldFluids.source(spec), props.craftRemainder(Items.BUCKET));
    }
}
