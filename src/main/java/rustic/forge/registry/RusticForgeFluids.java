/*
 * Registers with Forge the Rustic fluids that exist in the world. Each RusticFluidSpec whose
 * worldFluid() is true gets a FluidType, a still and a flowing fluid, a liquid block and a bucket.
 * register(bus) must run first: it calls prepare(), which queues every entry on the four
 * DeferredRegisters and stores their RegistryObjects in per-spec EnumMaps. The entry suppliers
 * read those maps only when Forge builds the entries, so each entry can refer to its siblings
 * before they exist. The liquid block can lift or sink an entity, depending on the block under a
 * source column, and it adds an effect for some fluids.
 */
package rustic.forge.registry;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import rustic.common.RusticFluidSpec;

/** Forge fluid, bucket, block, and texture registration for the Rustic fluids that exist in the world. */
public final class RusticForgeFluids {
    /**
     * All four registers use the rustic namespace. prepare() fills them, and they take effect only
     * after register(bus) attaches them.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
        DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "rustic");
    public static final DeferredRegister<Fluid> FLUIDS =
        DeferredRegister.create(ForgeRegistries.FLUIDS, "rustic");
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "rustic");
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "rustic");

    /**
     * These maps are filled by prepare(). A spec whose worldFluid() is false gets no entry, so
     * lookups for it return null.
     */
    private static final Map<RusticFluidSpec, RegistryObject<FluidType>> TYPES =
        new EnumMap<>(RusticFluidSpec.class);
    private static final Map<RusticFluidSpec, RegistryObject<FlowingFluid>> STILL =
        new EnumMap<>(RusticFluidSpec.class);
    private static final Map<RusticFluidSpec, RegistryObject<FlowingFluid>> FLOWING =
        new EnumMap<>(RusticFluidSpec.class);
    private static final Map<RusticFluidSpec, RegistryObject<Block>> FLUID_BLOCKS =
        new EnumMap<>(RusticFluidSpec.class);
    private static final Map<RusticFluidSpec, RegistryObject<Item>> BUCKETS =
        new EnumMap<>(RusticFluidSpec.class);
    /**
     * Makes prepare() run its body once, so later calls do not queue the same ids again.
     */
    private static boolean prepared;

    private RusticForgeFluids() {}

    public static void register(IEventBus bus) {
        // prepare() has to run before the registers are attached, so that every entry is already
        // queued by then.
        prepare();
        FLUID_TYPES.register(bus);
        FLUIDS.register(bus);
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }

    private static void prepare() {
        if (prepared) return;
        prepared = true;
        // Types are queued in a pass of their own, ahead of any fluid.
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (spec.worldFluid()) TYPES.put(spec, FLUID_TYPES.register(spec.id(), () -> createType(spec)));
        }
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (!spec.worldFluid()) continue;
            // Source and flowing each build their own properties(spec) object when their supplier
            // runs. By then all five maps hold this spec.
            STILL.put(spec, FLUIDS.register(spec.id(), () -> new Source(spec, properties(spec))));
            FLOWING.put(spec, FLUIDS.register("flowing_" + spec.id(), () -> new Flowing(spec, properties(spec))));
        }
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (!spec.worldFluid()) continue;
            // The block supplier reaches the still fluid lazily through its RegistryObject. The
            // bucket supplier calls get() on the still fluid when the bucket is built, so that
            // fluid must already be registered at that point.
            RegistryObject<Block> block = BLOCKS.register(spec.id(), () -> new WorldFluidBlock(spec, STILL.get(spec), liquidProperties()));
            RegistryObject<Item> bucket = ITEMS.register(spec.bucketItemId(), () -> new BucketItem(STILL.get(spec).get(), new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));
            FLUID_BLOCKS.put(spec, block);
            BUCKETS.put(spec, bucket);
            // Also publishes the block and the bucket under their ids in the shared
            // RusticForgeContent maps.
            RusticForgeContent.BLOCK_MAP.put(spec.id(), block);
            RusticForgeContent.ITEM_MAP.put(spec.bucketItemId(), bucket);
        }
    }

    /**
     * Returns a new properties object on each call, so no two fluid blocks share one. The chain
     * sets MapColor.f_283864_, a 100.0F value, PushReaction.DESTROY and SoundType.f_279557_.
     */
    private static BlockBehaviour.Properties liquidProperties() {
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_()
            .m_60978_(100.0F).m_278166_(PushReaction.DESTROY).m_222994_().m_278788_()
            .m_60918_(SoundType.f_279557_);
    }

    private static FluidType createType(RusticFluidSpec spec) {
        FlowProfile profile = profile(spec);
        // Density and viscosity come from the spec's FlowProfile, and the description key is
        // block.rustic.<id>. Swimming and drowning are allowed, while boating and conversion to
        // source are not.
        FluidType.Properties settings = FluidType.Properties.create()
            .descriptionId("block.rustic." + spec.id())
            .density(profile.density).viscosity(profile.viscosity).temperature(300)
            .canSwim(true).canDrown(true)
            .supportsBoating(false).canConvertToSource(false)
            .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
            .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_);
        return new FluidType(settings) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                // Textures resolve to rustic:block/fluids/<id>_still, <id>_flow and <id>_overlay.
                // Each ResourceLocation is built once per extension instance.
                consumer.accept(new IClientFluidTypeExtensions() {
                    private final ResourceLocation still = RusticForgeFluids.id("block/fluids/" + spec.id() + "_still");
                    private final ResourceLocation flowing = RusticForgeFluids.id("block/fluids/" + spec.id() + "_flow");
                    private final ResourceLocation overlay = RusticForgeFluids.id("block/fluids/" + spec.id() + "_overlay");

                    @Override public ResourceLocation getStillTexture() { return still; }
                    @Override public ResourceLocation getFlowingTexture() { return flowing; }
                    @Override public ResourceLocation getOverlayTexture() { return overlay; }
                    // Opaque white in ARGB leaves the colours of the textures unchanged.
                    @Override public int getTintColor() { return 0xFFFFFFFF; }
                });
            }
        };
    }

    /**
     * Links this spec's type, still and flowing RegistryObjects. The block is found lazily through
     * FLUID_BLOCKS and cast to LiquidBlock. Slope distance, level decrease and tick rate come from
     * the FlowProfile.
     */
    private static ForgeFlowingFluid.Properties properties(RusticFluidSpec spec) {
        FlowProfile p = profile(spec);
        return new ForgeFlowingFluid.Properties(TYPES.get(spec), STILL.get(spec), FLOWING.get(spec))
            .block(() -> (LiquidBlock) FLUID_BLOCKS.get(spec).get())
            .bucket(BUCKETS.get(spec)).slopeFindDistance(p.slopeDistance)
            .levelDecreasePerBlock(p.levelDecrease).tickRate(p.tickRate).explosionResistance(100.0F);
    }

    /**
     * Returns true only for fluid_bucket_ followed by the id of a spec whose worldFluid() is true.
     * For example, fluid_bucket_foo is looked up as foo. Null ids, ids without the prefix and
     * unknown ids give false.
     */
    public static boolean isWorldBucketId(String id) {
        if (id == null || !id.startsWith("fluid_bucket_")) return false;
        String fluid = id.substring("fluid_bucket_".length());
        return RusticFluidSpec.byId(fluid).map(RusticFluidSpec::worldFluid).orElse(false);
    }

    /**
     * All three throw NullPointerException for a spec whose worldFluid() is false, since its map
     * entry is null. They also need the entry to be registered already.
     */
    public static FlowingFluid still(RusticFluidSpec spec) { return STILL.get(spec).get(); }
    public static FlowingFluid flowing(RusticFluidSpec spec) { return FLOWING.get(spec).get(); }
    public static Block fluidBlock(RusticFluidSpec spec) { return FLUID_BLOCKS.get(spec).get(); }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("rustic", path);
    }

    /**
     * Honey looks 1 block for slopes, loses 4 levels per block and updates every 28 ticks, against
     * 5, 1 and 5 for the default. Olive oil and ale wort sit between these at 3, 2 and 10. Density
     * and viscosity rise in the same order.
     */
    private static FlowProfile profile(RusticFluidSpec spec) {
        return switch (spec) {
            case HONEY -> new FlowProfile(1, 4, 28, 1400, 5500);
            case OLIVE_OIL, ALE_WORT -> new FlowProfile(3, 2, 10, 1100, 2000);
            default -> new FlowProfile(5, 1, 5, 1050, 1100);
        };
    }

    /**
     * The first three fields feed ForgeFlowingFluid.Properties, and density and viscosity feed
     * FluidType.Properties.
     */
    private record FlowProfile(int slopeDistance, int levelDecrease, int tickRate, int density, int viscosity) {}

    /**
     * This class and Flowing both override m_5486_ to return false for every state, position,
     * fluid and direction. The spec argument is not stored.
     */
    private static final class Source extends ForgeFlowingFluid.Source {
        Source(RusticFluidSpec spec, ForgeFlowingFluid.Properties properties) { super(properties); }
        @Override protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) { return false; }
    }

    private static final class Flowing extends ForgeFlowingFluid.Flowing {
        Flowing(RusticFluidSpec spec, ForgeFlowingFluid.Properties properties) { super(properties); }
        @Override protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) { return false; }
    }

    /**
     * Each time m_7892_ is called for an entity inside this block, it may push the entity up or
     * down and then apply the effect for this fluid.
     */
    private static final class WorldFluidBlock extends LiquidBlock {
        private final RusticFluidSpec spec;

        WorldFluidBlock(RusticFluidSpec spec, RegistryObject<FlowingFluid> source, BlockBehaviour.Properties properties) {
            super(source, properties); this.spec = spec;
        }

        @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
            super.m_7892_(state, level, pos, entity);
            // The push happens only when f_46443_ is false and the fluid state at pos passes
            // m_76170_. liftDirection then picks the sign from what lies under the column.
            if (!level.f_46443_ && level.m_6425_(pos).m_76170_()) {
                int direction = liftDirection(level, pos);
                if (direction != 0) {
                    Vec3 velocity = entity.m_20184_();
                    // Clamps the middle velocity component to 0.10..0.24 when lifting and to
                    // -0.24..-0.10 when sinking. For example, when lifting, 0.05 becomes 0.10, 0.5
                    // becomes 0.24 and -0.3 becomes 0.10.
                    double vy = direction > 0 ? Math.min(0.24, Math.max(velocity.f_82480_, 0.10))
                        : Math.max(-0.24, Math.min(velocity.f_82480_, -0.10));
                    entity.m_20334_(velocity.f_82479_, vy, velocity.f_82481_);
                    entity.f_19864_ = true;
                }
            }
            // Honey halves all three velocity components on every call and on both sides, so (0.4,
            // -0.2, 0.0) becomes (0.2, -0.1, 0.0). Because this runs after the push, a lifted
            // entity in honey ends at 0.05..0.12.
            if (spec == RusticFluidSpec.HONEY) {
                Vec3 velocity = entity.m_20184_();
                entity.m_20334_(velocity.f_82479_ * 0.50, velocity.f_82480_ * 0.50, velocity.f_82481_ * 0.50);
            } else if (!level.f_46443_ && spec == RusticFluidSpec.GOLDEN_APPLE_JUICE
                && entity instanceof LivingEntity living && entity.f_19797_ % 10 == 0) {
                // Applies to living entities only, when f_46443_ is false and f_19797_ is a
                // multiple of 10. It gives MobEffects.f_19605_ for 100 ticks at amplifier 0, as
                // ambient and visible.
                living.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0, true, true));
            }
        }
    }

    /** Looks down the source column for the block under it: 1 to lift, -1 to sink, 0 otherwise. */
    private static int liftDirection(Level world, BlockPos pos) {
        // Checks at most 32 positions below pos. The scan stops early once m_123342_() - depth
        // drops below world.m_141937_().
        for (int depth = 1; depth <= 32 && pos.m_123342_() - depth >= world.m_141937_(); depth++) {
            BlockPos below = pos.m_6625_(depth);
            FluidState fluid = world.m_6425_(below);
            // Passes over positions that hold a non-empty fluid which passes m_76170_ and m_6212_
            // against the fluid at pos, so the scan walks down through the column.
            if (!fluid.m_76178_() && fluid.m_76170_()
                && fluid.m_76152_().m_6212_(world.m_6425_(pos).m_76152_())) continue;
            Block block = world.m_8055_(below).m_60734_();
            // The first position that breaks the column decides the result. Blocks.f_50135_ gives
            // 1, Blocks.f_50450_ gives -1 and anything else gives 0, so two matching cells and
            // then f_50135_ at depth 3 return 1.
            return block == Blocks.f_50135_ ? 1 : block == Blocks.f_50450_ ? -1 : 0;
        }
        // Reached when the bound is hit or when all 32 positions continue the column.
        return 0;
    }
}
