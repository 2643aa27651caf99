/*
 * Connects the mod's client side to Forge's mod event bus. Client setup pairs menu types with
 * screen constructors and assigns render layers to fluids and blocks. Other handlers register
 * particle providers, item and block tint handlers, entity and block-entity renderers, and an
 * extra render layer on living-entity renderers. Each public static method handles one Forge event
 * and reads registry holders from RusticForgeContent and the sibling registry classes, so those
 * holders must already be registered when the event fires.
 */
package rustic.forge.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.LoggerFactory;

import rustic.common.ContentSpec;
import rustic.common.RusticContent;
import rustic.common.RusticFluidSpec;
import rustic.forge.registry.RusticForgeAlchemy;
import rustic.forge.registry.RusticForgeApiary;
import rustic.forge.registry.RusticForgeContent;
import rustic.forge.registry.RusticForgeDecor;
import rustic.forge.registry.RusticForgeElixirItem;
import rustic.forge.registry.RusticForgeEntities;
import rustic.forge.registry.RusticForgeFluidContainers;
import rustic.forge.registry.RusticForgeFluids;
import rustic.forge.registry.RusticForgeMachines;
import rustic.forge.registry.RusticForgeParticles;
import rustic.forge.registry.RusticForgeStorage;

@Mod.EventBusSubscriber(modid = "rustic", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RusticForgeClient {
    private RusticForgeClient() {}

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Runs right away on the event's thread, while the work passed to enqueueWork is deferred
        // to the main client thread, where the screen and render-layer tables below are changed.
        RusticForgeConfigScreen.registerFactory();
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(RusticForgeAlchemy.BREWING_BARREL_MENU.get(), (menu, inventory, title) -> new RusticForgeAlchemyScreens.BrewingBarrel(menu, inventory, title));
            MenuScreens.m_96206_(RusticForgeAlchemy.CONDENSER_MENU.get(), (menu, inventory, title) -> new RusticForgeAlchemyScreens.Condenser(menu, inventory, title));
            MenuScreens.m_96206_(RusticForgeAlchemy.ADVANCED_CONDENSER_MENU.get(), (menu, inventory, title) -> new RusticForgeAlchemyScreens.AdvancedCondenser(menu, inventory, title));
            MenuScreens.m_96206_(RusticForgeApiary.APIARY_MENU.get(), (menu, inventory, title) -> new RusticForgeApiaryScreen(menu, inventory, title));
            // Rustic's four storage screens are registered only when the Quark path reports false,
            // meaning Quark is absent or its bridge failed.
            if (!RusticForgeClient.registerQuarkStorageScreens()) {
                MenuScreens.m_96206_(RusticForgeStorage.BARREL_MENU.get(), (menu, inventory, title) -> new RusticForgeStorageScreens.Barrel(menu, inventory, title));
                MenuScreens.m_96206_(RusticForgeStorage.VASE_MENU.get(), (menu, inventory, title) -> new RusticForgeStorageScreens.Vase(menu, inventory, title));
                MenuScreens.m_96206_(RusticForgeStorage.CABINET_MENU.get(), (menu, inventory, title) -> new RusticForgeStorageScreens.Cabinet(menu, inventory, title));
                MenuScreens.m_96206_(RusticForgeStorage.CABINET_DOUBLE_MENU.get(), (menu, inventory, title) -> new RusticForgeStorageScreens.CabinetDouble(menu, inventory, title));
            }
            // Only fluids that exist in the world have still and flowing blocks, and both variants
            // are separate fluids, so each needs its own layer.
            for (RusticFluidSpec spec : RusticFluidSpec.values()) {
                if (spec.worldFluid()) {
                    ItemBlockRenderTypes.setRenderLayer(RusticForgeFluids.still(spec), RenderType.m_110466_());
                    ItemBlockRenderTypes.setRenderLayer(RusticForgeFluids.flowing(spec), RenderType.m_110466_());
                }
            }
            // Each block spec whose shape is listed in needsCutout gets the cutout render layer.
            for (ContentSpec spec : RusticContent.BLOCKS) {
                if (RusticForgeClient.needsCutout(spec)) {
                    RegistryObject<Block> holder = RusticForgeContent.BLOCK_MAP.get(spec.id());
                    // A spec id missing from BLOCK_MAP, or a holder that was never filled, is
                    // skipped silently rather than failing setup.
                    if (holder != null && holder.isPresent()) {
                        ItemBlockRenderTypes.setRenderLayer(holder.get(), RenderType.m_110463_());
                    }
                }
            }
        });
    }

    /** Installs Quark's storage screens through a reflective bridge; returns false so Rustic's own screens are used instead. */
    private static boolean registerQuarkStorageScreens() {
        // Without Quark this returns false at once, with no reflection attempted.
        if (!ModList.get().isLoaded("quark")) return false;
        try {
            // The bridge is looked up by name at runtime, so this class never links against Quark
            // classes directly.
            Class<?> bridge = Class.forName("rustic.forge.compat.quark.RusticForgeQuarkClient");
            bridge.getMethod("registerStorageScreens").invoke(null);
            // True only once the bridge method returns without throwing, which tells the caller to
            // skip Rustic's storage screens.
            return true;
        } catch (ReflectiveOperationException | LinkageError error) {
            LoggerFactory.getLogger(RusticForgeClient.class).warn(
                    "Quark is loaded but Rustic could not install Quark storage screens; falling back to normal Rustic screens",
                    error);
            return false;
        }
    }

    @SubscribeEvent
    public static void particleProviders(RegisterParticleProvidersEvent event) {
        // Each particle type is paired with a factory that receives the type's sprite set.
        event.registerSpriteSet(RusticForgeParticles.BEE_MOTE.get(), RusticForgeBeeParticle.Factory::new);
        event.registerSpriteSet(RusticForgeParticles.ALCHEMY_SMOKE.get(),
                RusticForgeAlchemySmokeParticle.Factory::new);
    }

    @SubscribeEvent
    public static void itemColors(RegisterColorHandlersEvent.Item event) {
        // The elixir handler is registered only if the elixir item exists in ITEM_MAP; otherwise
        // it is skipped.
        RegistryObject<Item> elixir = RusticForgeContent.ITEM_MAP.get("elixir");
        if (elixir != null) event.register((stack, tintIndex) -> {
            // Only tint layer 0 is colored; any other layer returns white, which leaves its
            // texture unchanged.
            if (tintIndex != 0) return 0xFFFFFF;
            MobEffect effect = RusticForgeElixirItem.effect(stack);
            // A stack whose effect cannot be read gets a fixed fallback color instead of an effect
            // color.
            return effect == null ? 0x385DC6 : effect.m_19484_();
        }, elixir.get());
        RegistryObject<Item> cabinet = RusticForgeContent.ITEM_MAP.get("cabinet");
        if (cabinet != null) {
            // Layer 0 of a cabinet item takes the color of the material read from the stack, so
            // the item matches the placed block's tint.
            event.register((stack, tintIndex) -> tintIndex == 0
                    ? RusticForgeStorage.cabinetColor(RusticForgeStorage.materialFromCabinetStack(stack))
                    : 0xFFFFFF, cabinet.get());
        }
        // One handler is shared by all seven drink bottles and tints only layer 2 by the stack's
        // quality band.
        event.register((stack, tintIndex) -> {
            if (tintIndex != 2) return 0xFFFFFF;
            // A negative quality is clamped to 0 and so falls to the lowest band. For example,
            // 0.75 fails the first test and passes 0.69999, giving the second color, and 0.1
            // passes none and gets the last.
            float quality = Math.max(0.0f, RusticForgeFluidContainers.quality(stack));
            // The bounds 0.89999 and 0.69999 sit just below 0.9 and 0.7, so a float quality of 0.9
            // or 0.7 that lands slightly under the exact value still reaches the higher band.
            if (quality >= 0.89999f) return 0xC29311;
            if (quality >= 0.69999f) return 0x4A7ABD;
            if (quality >= 0.5f) return 0xDBD3BD;
            if (quality >= 0.35f) return 0xDBD3BD;
            if (quality >= 0.2f) return 0xBAA911;
            return 0x222222;
        }, RusticForgeContent.item("fluid_bottle_ale"),
                RusticForgeContent.item("fluid_bottle_cider"),
                RusticForgeContent.item("fluid_bottle_iron_wine"),
                RusticForgeContent.item("fluid_bottle_mead"),
                RusticForgeContent.item("fluid_bottle_wildberry_wine"),
                RusticForgeContent.item("fluid_bottle_wine"),
                RusticForgeContent.item("fluid_bottle_ambrosia"));
        // These items get a constant color on every layer, because a held item has no world
        // position from which to sample a biome.
        event.register((stack, tintIndex) -> 0x48B518,
                RusticForgeContent.item("leaves_apple"),
                RusticForgeContent.item("leaves_olive"),
                RusticForgeContent.item("leaves_ironwood"),
                RusticForgeContent.item("wildberry_bush"));
    }

    @SubscribeEvent
    public static void blockColors(RegisterColorHandlersEvent.Block event) {
        event.register((state, level, pos, tintIndex) -> {
            // Only layer 1 of a lattice state that has the leaf-style property is tinted; every
            // other case returns white.
            if (tintIndex != 1 || !state.m_61138_(RusticForgeDecor.LatticeBlock.LEAF_STYLE)) return 0xFFFFFF;
            RusticForgeDecor.LatticeBlock.LeafStyle style = state.m_61143_(RusticForgeDecor.LatticeBlock.LEAF_STYLE);
            if (style == RusticForgeDecor.LatticeBlock.LeafStyle.SPRUCE) return 0x619961;
            if (style == RusticForgeDecor.LatticeBlock.LeafStyle.BIRCH) return 0x80A755;
            if (style == RusticForgeDecor.LatticeBlock.LeafStyle.CHERRY
                    || style == RusticForgeDecor.LatticeBlock.LeafStyle.AZALEA
                    || style == RusticForgeDecor.LatticeBlock.LeafStyle.FLOWERING_AZALEA
                    || style == RusticForgeDecor.LatticeBlock.LeafStyle.NONE) return 0xFFFFFF;
            // Leaf styles not matched above take the biome color at the block's position; with no
            // level or position, such as during item rendering, a fixed fallback is used.
            return level != null && pos != null ? BiomeColors.m_108804_(level, pos) : 0x48B518;
        }, RusticForgeContent.block("iron_lattice"));
        // All five leafy blocks share one handler that ignores the tint index and always returns
        // the biome color, or the fixed fallback without a position.
        event.register((state, level, pos, tintIndex) -> level != null && pos != null
                ? BiomeColors.m_108804_(level, pos) : 0x48B518,
                RusticForgeContent.block("grape_leaves"), RusticForgeContent.block("leaves_apple"),
                RusticForgeContent.block("leaves_olive"), RusticForgeContent.block("leaves_ironwood"),
                RusticForgeContent.block("wildberry_bush"));
        // Only layer 0 of the cabinet is tinted.
        event.register((state, level, pos, tintIndex) -> {
            if (tintIndex != 0) return 0xFFFFFF;
            if (level != null && pos != null) {
                // The color comes from the block entity at the position, so it follows whatever
                // material that cabinet holds.
                BlockEntity be = level.m_7702_(pos);
                if (be instanceof RusticForgeStorage.CabinetBlockEntity cabinet) return RusticForgeStorage.cabinetColor(cabinet.getMaterial());
            }
            // Reached when there is no level or position, or the block entity there is not a
            // cabinet, for example before it has loaded.
            return 0xB18455;
        }, RusticForgeContent.block("cabinet"));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The seat entity is drawn with a renderer that draws nothing, while the tomato projectile
        // renders as its item.
        event.registerEntityRenderer(RusticForgeEntities.CHAIR_SEAT.get(), NoopRenderer::new);
        event.registerEntityRenderer(RusticForgeEntities.TOMATO.get(), ThrownItemRenderer::new);
        event.registerBlockEntityRenderer(RusticForgeMachines.CRUSHING_TUB_BE.get(),
                RusticForgeMachineRenderers.CrushingTub::new);
        event.registerBlockEntityRenderer(RusticForgeMachines.EVAPORATING_BASIN_BE.get(),
                RusticForgeMachineRenderers.EvaporatingBasin::new);
        event.registerBlockEntityRenderer(RusticForgeMachines.LIQUID_BARREL_BE.get(),
                RusticForgeMachineRenderers.LiquidBarrel::new);
        event.registerBlockEntityRenderer(RusticForgeStorage.CABINET_BE.get(), RusticForgeCabinetRenderer::new);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Every registered entity type is checked, and the layer is added only where the renderer
        // built for it is a living-entity renderer.
        for (EntityType<?> entityType : BuiltInRegistries.f_256780_) {
            if (entityType == EntityType.f_20532_) continue;
            EntityRenderer<?> renderer = event.getEntityRenderer(entityType);
            if (renderer instanceof LivingEntityRenderer<?, ?> living) {
                // The raw cast lets one generic layer attach to a living renderer whatever its
                // entity and model type parameters are.
                living.m_115326_(new RusticForgeIronSkinLayer<>((RenderLayerParent) living));
            }
        }
        // Player renderers are kept per skin model rather than per entity type, so each skin's
        // renderer needs the layer added separately.
        for (String skin : event.getSkins()) {
            EntityRenderer<? extends Player> renderer = event.getPlayerSkin(skin);
            if (renderer instanceof LivingEntityRenderer<?, ?> living) {
                living.m_115326_(new RusticForgeIronSkinLayer<>((RenderLayerParent) living));
            }
        }
    }

    /**
     * Decides by block shape whether a block is drawn with the cutout layer.
     */
    private static boolean needsCutout(ContentSpec spec) {
        return switch (spec.shape()) {
            case DOOR, TRAPDOOR, FENCE, FENCE_GATE, CHAIR, TABLE, ROPE, LATTICE,
                 SIX_FACING, FIVE_FACING, PLANT, CROP_STAKE, STAKE_CROP, LEAVES,
                 SAPLING, WILDBERRY, BEEHIVE, GRAPE_STEM, GRAPE_LEAVES,
                 APPLE_SEEDS, APPLE_SAPLING, APPLE_LEAVES, APIARY, BARREL,
                 LIQUID_BARREL, EVAPORATING_BASIN, BREWING_BARREL, CANDLE_DOUBLE,
                 CANDLE_LEVER, CHANDELIER, IRON_TORCH, WOOD_LANTERN, GARGOYLE, VASE,
                 CABINET -> true;
            // Any shape not listed, including shapes added to the enum later, keeps the default
            // render layer.
            default -> false;
        };
    }
}
