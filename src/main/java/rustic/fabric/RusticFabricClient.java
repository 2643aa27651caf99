/*
 * Registers this mod's client-side rendering and screen hooks once at client startup. It covers
 * item tooltips, a textured model for each world fluid, a body layer and HUD overlay, particle
 * providers, block tints, block entity and entity renderers, and menu screens. Tint lambdas are
 * written against the private TintColor interface and wrapped by blockTint into BlockTintSource.
 * Outside the world, blockTint passes a null level and position, which foliage reads as the item
 * view. The fluid loop needs RusticFabricWorldFluids.register to have run first, because source
 * and flowing return the EnumMap's null for a spec that was never put.
 */
package rustic.fabric;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import rustic.common.RusticFluidSpec;
import rustic.common.client.RusticAlchemyScreen;
import rustic.common.client.RusticApiaryScreen;
import rustic.common.client.RusticBrewingBarrelScreen;
import rustic.common.client.RusticCabinetColors;
import rustic.common.client.RusticCabinetRenderer;
import rustic.common.client.RusticCrushingTubRenderer;
import rustic.common.client.RusticEvaporatingBasinRenderer;
import rustic.common.client.RusticFullmetalOverlay;
import rustic.common.client.RusticMetallicBodyLayer;
import rustic.common.client.RusticTankSurfaceRenderer;
import rustic.common.client.RusticVantaTooltips;
import rustic.common.client.particle.RusticAlchemySmokeParticle;
import rustic.common.client.particle.RusticBeeParticle;
import rustic.common.game.RusticCabinetBlock;
import rustic.common.game.RusticCabinetVariants;
import rustic.common.game.RusticLatticeBlock;
import rustic.common.game.RusticLiquidBarrelBlockEntity;

/**
 * Fabric client initializer. Registers tooltips, world-fluid renderers, the metallic body
 * layer, the HUD overlay, particles, block tints, renderers and menu screens.
 */
public final class RusticFabricClient implements ClientModInitializer {

    /**
     * Each registration here is independent of the others. All of them read holders in
     * RusticFabric or RusticFabricWorldFluids that must already be filled.
     */
    @Override
    public void onInitializeClient() {
        // Vanta tooltip lines on item stacks.
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> RusticVantaTooltips.add(stack, lines));

        // Custom flowing world fluids: still / flow / overlay textures with an untinted color.
        for (RusticFluidSpec fluid : RusticFluidSpec.values()) {
            // Non-world specs have no source or flowing fluid in RusticFabricWorldFluids, so they
            // get no fluid model.
            if (!fluid.worldFluid()) continue;
            // For a spec whose id is "x", the three textures become rustic:block/fluids/x_still,
            // x_flow and x_overlay.
            String base = "block/fluids/" + fluid.id();
            // ARGB.opaque(0xFFFFFF) yields 0xFFFFFFFF, a white multiplier that leaves the
            // textures' own colors as drawn.
            FluidRenderingRegistry.register(
                    RusticFabricWorldFluids.source(fluid),
                    RusticFabricWorldFluids.flowing(fluid),
                    new FluidModel.Unbaked(
                            new Material(Identifier.fromNamespaceAndPath("rustic", base + "_still")),
                            new Material(Identifier.fromNamespaceAndPath("rustic", base + "_flow")),
                            new Material(Identifier.fromNamespaceAndPath("rustic", base + "_overlay")),
                            BlockTintSources.constant(ARGB.opaque(0xFFFFFF))));
        }

        // Full Metal body layer, added to every living entity renderer.
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((type, renderer, helper, context) -> {
            // The callback runs for each living entity renderer, so every renderer gets its own
            // layer instance wrapping itself. The raw type matches whatever entity type the
            // renderer draws.
            RusticMetallicBodyLayer layer = new RusticMetallicBodyLayer<>(renderer);
            helper.register(layer);
        });

        // Full Metal HUD overlay, drawn after the other HUD elements.
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("rustic", "fullmetal_overlay"),
                (graphics, deltaTracker) -> RusticFullmetalOverlay.render(graphics));

        // Bee mote particle.
        ParticleProviderRegistry.getInstance().register(RusticFabric.BEE_MOTE, RusticBeeParticle.Provider::new);
        // Alchemy smoke particle.
        ParticleProviderRegistry.getInstance().register(RusticFabric.ALCHEMY_SMOKE,
                RusticAlchemySmokeParticle.Provider::new);

        // Lattice: the first layer is untinted; the leaf layer tints by its leaf style.
        BlockColorRegistry.register(List.of(
                blockTint((state, level, pos) -> -1),
                blockTint((state, level, pos) -> {
                    // Only the block state is needed to pick the style, so this branch also works
                    // in the item view, where level and pos are null.
                    RusticLatticeBlock.LeafStyle leaves = state.getValue(RusticLatticeBlock.LEAF_STYLE);
                    return switch (leaves) {
                        // Spruce and birch use fixed colors regardless of biome.
                        case SPRUCE -> 0xFF619961;  // spruce foliage
                        case BIRCH -> 0xFF80A755;   // birch foliage
                        // Opaque white leaves these textures untinted. NONE is here because there
                        // are no leaves to color.
                        case CHERRY, AZALEA, FLOWERING_AZALEA, NONE -> 0xFFFFFFFF;
                        // Every remaining style follows the biome's foliage, or the item-view
                        // green when there is no level.
                        default -> foliage(level, pos);
                    };
                })
        ), RusticFabric.BLOCKS.get("iron_lattice"));

        // Wild leaf sheets read the biome's foliage tint.
        BlockColorRegistry.register(List.of(blockTint((state, level, pos) -> foliage(level, pos))),
                RusticFabric.BLOCKS.get("grape_leaves"), RusticFabric.BLOCKS.get("leaves_olive"),
                RusticFabric.BLOCKS.get("leaves_ironwood"), RusticFabric.BLOCKS.get("leaves_apple"),
                RusticFabric.BLOCKS.get("wildberry_bush"));

        // Dynamic Trees' own olive/ironwood leaves exist only with the companion installed.
        if (FabricLoader.getInstance().isModLoaded("dynamictrees")) {
            // getOptional skips any id the companion does not register, so a missing block adds no
            // tint instead of failing.
            for (String leaf : new String[]{"olive_leaves", "ironwood_leaves"}) {
                Identifier id = Identifier.fromNamespaceAndPath("dynamictrees", leaf);
                BuiltInRegistries.BLOCK.getOptional(id).ifPresent(block ->
                        BlockColorRegistry.register(List.of(blockTint((state, level, pos) -> foliage(level, pos))), block));
            }
        }

        // Cabinet faces tint by wood.
        BlockColorRegistry.register(List.of(blockTint((state, level, pos) -> {
            // A state from some other block falls back to -1, which is 0xFFFFFFFF: opaque white
            // and no visible tint.
            if (!(state.getBlock() instanceof RusticCabinetBlock cabinet)) return -1;
            // The RGB comes from the cabinet's material and the alpha is forced to full. For
            // example, 0x00A0522D becomes 0xFFA0522D.
            return 0xFF000000 | (RusticCabinetColors.color(cabinet.material()) & 0x00FFFFFF);
        })),
                RusticCabinetVariants.WOODS.stream()
                        .map(wood -> RusticFabric.BLOCKS.get("cabinet_" + wood))
                        .toArray(Block[]::new));

        // Block entity and entity renderers.
        BlockEntityRenderers.register(RusticFabric.CABINET_BE, ctx -> new RusticCabinetRenderer());
        // The cabinet renderer ignores the context, so it is built by a lambda; these two
        // constructors take it directly.
        BlockEntityRenderers.register(RusticFabric.CRUSHING_TUB_BE, RusticCrushingTubRenderer::new);
        BlockEntityRenderers.register(RusticFabric.EVAPORATING_BASIN_BE, RusticEvaporatingBasinRenderer::new);
        // The F suffix makes these float divisions: 3 / 16F is 0.1875, while 3 / 16 would be the
        // integer 0.
        BlockEntityRenderers.register(RusticFabric.LIQUID_BARREL_BE, ctx -> new RusticTankSurfaceRenderer<>(
                RusticLiquidBarrelBlockEntity.CAPACITY, 3 / 16F, 13 / 16F, 2 / 16F, 13 / 16F));
        // The seat entity draws nothing at all.
        EntityRendererRegistry.register(RusticFabric.CHAIR_SEAT, NoopRenderer::new);
        EntityRendererRegistry.register(RusticFabric.TOMATO_PROJECTILE, ThrownItemRenderer::new);

        // Menu screens; both condenser tiers share the alchemy screen.
        MenuScreens.register(RusticFabric.APIARY_MENU, RusticApiaryScreen::new);
        MenuScreens.register(RusticFabric.BREWING_BARREL_MENU, RusticBrewingBarrelScreen::new);
        // Both menu types open the same screen class.
        MenuScreens.register(RusticFabric.CONDENSER_MENU, RusticAlchemyScreen::new);
        MenuScreens.register(RusticFabric.ADVANCED_CONDENSER_MENU, RusticAlchemyScreen::new);
    }

    /**
     * World calls pass through the real level and position, but color(state) passes nulls. Every
     * TintColor given here must therefore accept a null level and pos.
     */
    private static BlockTintSource blockTint(
            TintColor color) {
        return new BlockTintSource() {
            @Override
            public int colorInWorld(BlockState state,
                                    BlockAndTintGetter level,
                                    BlockPos pos) {
                return color.color(state, level, pos);
            }

            @Override
            public int color(BlockState state) {
                return color.color(state, null, null);
            }
        };
    }

    /**
     * In the world, the biome's averaged foliage RGB gets full alpha, so 0x59AE30 becomes
     * 0xFF59AE30. If either argument is null, a fixed green is returned instead.
     */
    private static int foliage(BlockAndTintGetter level,
                               BlockPos pos) {
        return level == null || pos == null
                ? 0xFF48B518 // item view: a bright canopy green
                : 0xFF000000 | (BiomeColors
                .getAverageFoliageColor(level, pos) & 0x00FFFFFF);
    }

    /**
     * Tint callback shared by the world and item paths. Level and pos are null on the item path,
     * so implementations must handle that.
     */
    @FunctionalInterface
    private interface TintColor {
        int color(BlockState state,
                  BlockAndTintGetter level,
                  BlockPos pos);
    }
}
