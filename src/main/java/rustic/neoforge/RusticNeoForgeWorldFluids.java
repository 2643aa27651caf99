/*
 * Creates the in-world fluids for each RusticFluidSpec whose worldFluid flag is set: a FluidType
 * plus a source and a flowing fluid. It also handles their client fog, screen overlay and fluid
 * models, and builds the matching liquid block and bucket. prepare fills the three EnumMaps with
 * deferred holders, and register attaches both deferred registers to the mod bus. source, newBlock
 * and newBucket only work after prepare and after the fluid registry has been filled. Honey, then
 * olive oil and ale wort, flow more slowly and spread less than the other fluids.
 */
package rustic.neoforge;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.fluid.FluidTintSource;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import rustic.common.RusticFluidFog;
import rustic.common.RusticFluidSpec;
import rustic.common.game.RusticWorldFluidBlock;

public final class RusticNeoForgeWorldFluids {

    /**
     * Fluid types go into NeoForge's fluid type registry and fluids into the vanilla fluid
     * registry, both under the "rustic" namespace.
     */
    private static final DeferredRegister<FluidType> TYPES =
        DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "rustic");
    private static final DeferredRegister<Fluid> FLUIDS =
        DeferredRegister.create(Registries.FLUID, "rustic");
    /**
     * The three maps share their keys: each world-fluid spec gets one entry in every map, and
     * other specs get none, so a lookup for them returns null.
     */
    private static final Map<RusticFluidSpec, DeferredHolder<FluidType, FluidType>> FLUID_TYPES =
        new EnumMap<>(RusticFluidSpec.class);
    private static final Map<RusticFluidSpec, DeferredHolder<Fluid, FlowingFluid>> SOURCES = new EnumMap<>(
        RusticFluidSpec.class);
    private static final Map<RusticFluidSpec, DeferredHolder<Fluid, FlowingFluid>> FLOWS = new EnumMap<>(
        RusticFluidSpec.class);
    /**
     * Ensures the holders are created only once, even if prepare is called both directly and
     * through register.
     */
    private static boolean prepared;

    private RusticNeoForgeWorldFluids() {}

    public static void prepare() {
        if (prepared) {
            return;
        }
        prepared = true;
        // Only suppliers are registered here; makeType and properties run later, when the
        // registries are filled. By then the maps already hold every holder that properties reads.
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (spec.worldFluid()) {
                FLUID_TYPES.put(spec, TYPES.register(spec.id(), () -> makeType(spec)));
            }
        }
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (spec.worldFluid()) {
                // The source and flowing fluids get separate Properties objects built from the
                // same three holders, so each can reach the other. An id x yields fluids x and
                // flowing_x.
                SOURCES.put(spec, FLUIDS.register(spec.id(), () -> new BaseFlowingFluid.Source(properties(spec))));
                FLOWS.put(spec, FLUIDS.register("flowing_" + spec.id(), () -> new BaseFlowingFluid.Flowing(properties(
                    spec))));
            }
        }
    }

    public static void register(IEventBus bus) {
        // Calling prepare here means callers need not call it first; the guard makes an earlier
        // call harmless.
        prepare();
        TYPES.register(bus);
        FLUIDS.register(bus);
    }

    private static FluidType makeType(RusticFluidSpec spec) {
        // Honey gets density 1400 and viscosity 5500, while every other world fluid gets 1050 and
        // 1100.
        int density = spec == RusticFluidSpec.HONEY ? 1400 : 1050;
        int viscosity = spec == RusticFluidSpec.HONEY ? 5500 : 1100;
        // canConvertToSource(false) means adjacent source blocks never create a new source.
        return new FluidType(FluidType.Properties.create().descriptionId(
                "block.rustic." + spec.id()).density(density).viscosity(viscosity).temperature(
                300).isWaterLike(true).canSwim(true).canDrown(true).canConvertToSource(false));
    }

    /**
     * One anonymous extension is built per world fluid, each capturing its own spec, so fog and
     * overlay differ by fluid. The FLUID_TYPES holder must already be bound when this event fires.
     */
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (spec.worldFluid()) {
                event.registerFluidType(new IClientFluidTypeExtensions() {
                    @Override
                    @SuppressWarnings("deprecation")
                    public void modifyFogColor(
                        net.minecraft.client.Camera camera,
                        float partialTick,
                        net.minecraft.client.multiplayer.ClientLevel level,
                        int renderDistance,
                        float darkenWorldAmount,
                        org.joml.Vector4f color) {
                        // Each byte of the RGB int is scaled to 0..1, for example 0xFF8000 gives
                        // 1.0, about 0.5, 0.0. Alpha keeps its current value.
                        int rgb = RusticFluidFog.color(spec);
                        color.set(
                            ((rgb >> 16) & 0xFF) / 255.0F,
                            ((rgb >> 8) & 0xFF) / 255.0F,
                            (rgb & 0xFF) / 255.0F,
                            color.w);
                    }

                    @Override
                    public net.minecraft.resources.Identifier getRenderOverlayTexture(net.minecraft.client.Minecraft client) {
                        // Gives, for example, rustic:textures/block/fluids/<id>_overlay.png as the
                        // overlay texture while the camera is in this fluid.
                        return net.minecraft.resources.Identifier.fromNamespaceAndPath(
                            "rustic",
                            "textures/block/fluids/" + spec.id() + "_overlay.png");
                    }
                },
                    FLUID_TYPES.get(spec).get());
            }
        }
    }

    public static void registerFluidModels(RegisterFluidModelsEvent event) {
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (spec.worldFluid()) {
                // Each model uses the sprites <id>_still, <id>_flow and <id>_overlay under
                // rustic:block/fluids, with a null tint source, and is bound to both the source
                // and the flowing fluid.
                String path = "block/fluids/" + spec.id();
                event.register(new FluidModel.Unbaked(
                    new Material(net.minecraft.resources.Identifier.fromNamespaceAndPath(
                        "rustic",
                        path + "_still")),
                    new Material(net.minecraft.resources.Identifier.fromNamespaceAndPath(
                        "rustic",
                        path + "_flow")),
                    new Material(net.minecraft.resources.Identifier.fromNamespaceAndPath(
                        "rustic",
                        path + "_overlay")),
                    (FluidTintSource) null),
                    SOURCES.get(spec),
                    FLOWS.get(spec));
            }
        }
    }

    private static BaseFlowingFluid.Properties properties(RusticFluidSpec spec) {
        // There are three tiers of slope distance, level drop per block and tick rate: honey
        // 1/4/28, olive oil and ale wort 3/2/10, and all others 5/1/5. With a drop of 4, honey's
        // first flowing block sits at level 8-4 = 4 and the next would reach 0, so honey spreads
        // one block; a drop of 1 spreads up to seven.
        int slope = spec == RusticFluidSpec.HONEY ? 1 : (spec == RusticFluidSpec.OLIVE_OIL
            || spec == RusticFluidSpec.ALE_WORT) ? 3 : 5;
        int drop = spec == RusticFluidSpec.HONEY ? 4 : (spec == RusticFluidSpec.OLIVE_OIL
            || spec == RusticFluidSpec.ALE_WORT) ? 2 : 1;
        int tick = spec == RusticFluidSpec.HONEY ? 28 : (spec == RusticFluidSpec.OLIVE_OIL
            || spec == RusticFluidSpec.ALE_WORT) ? 10 : 5;
        // The block and bucket are looked up by spec.id() and spec.bucketItemId() in
        // RusticNeoForge's maps only when the suppliers are called. The block under that id must
        // be a LiquidBlock for the cast.
        return new BaseFlowingFluid.Properties(FLUID_TYPES.get(spec), SOURCES.get(spec), FLOWS.get(spec))
            .block(() -> (LiquidBlock) RusticNeoForge.BLOCKS.get(spec.id()).get())
            .bucket(() -> RusticNeoForge.ITEMS.get(spec.bucketItemId()).get())
            .slopeFindDistance(slope)
            .levelDecreasePerBlock(drop)
            .tickRate(tick)
            .explosionResistance(100.0F);
    }

    /**
     * Throws if prepare has not run, since the map then has no holder for the spec.
     */
    public static FlowingFluid source(RusticFluidSpec spec) {
        return SOURCES.get(spec).get();
    }

    public static Block newBlock(RusticFluidSpec spec) {
        // The block is registered under the same id as the source fluid, which the block supplier
        // in properties relies on. With no collision, placement over it allowed and no loot table,
        // it behaves like a liquid and drops nothing.
        return new RusticWorldFluidBlock(spec, source(spec), BlockBehaviour.Properties.of().mapColor(MapColor.WATER).replaceable().noCollision().strength(100.0F).noLootTable().liquid().sound(SoundType.EMPTY).setId(
            net.minecraft.resources.ResourceKey.create(
                Registries.BLOCK,
                net.minecraft.resources.Identifier.fromNamespaceAndPath("rustic", spec.id()))));
    }

    public static Item newBucket(RusticFluidSpec spec) {
        // The bucket places the source fluid, stacks to 1 and leaves an empty bucket as its
        // crafting remainder.
        return new BucketItem(source(spec), new net.minecraft.world.item.Item.Properties().craftRemainder(Items.BUCKET).stacksTo(
            1).setId(net.minecraft.resources.ResourceKey.create(
            Registries.ITEM,
            net.minecraft.resources.Identifier.fromNamespaceAndPath("rustic", spec.bucketItemId()))));
    }
}
