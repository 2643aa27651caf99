/*
 * Client-only handlers on the mod event bus that connect the mod's content to rendering. They add
 * a metallic body layer to living and player renderers and register the hook that feeds that layer
 * its per-frame data. They also register particle providers, block and item tint handlers, menu
 * screens, and block-entity and entity renderers. Each static method runs when NeoForge fires its
 * matching registration event, and they share no state beyond the entries they read from
 * RusticNeoForge's registries with `.get()`. Block tint handlers return plain RGB, while item tint
 * handlers return ARGB with full alpha OR'd in.
 */
package rustic.neoforge;

import com.google.common.reflect.TypeToken;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderStateModifiersEvent;

import rustic.common.client.RusticAlchemyScreen;
import rustic.common.client.RusticApiaryScreen;
import rustic.common.client.RusticBrewingBarrelScreen;
import rustic.common.client.RusticCabinetColors;
import rustic.common.client.RusticCabinetRenderer;
import rustic.common.client.RusticCrushingTubRenderer;
import rustic.common.client.RusticEvaporatingBasinRenderer;
import rustic.common.client.RusticMetallicBodyLayer;
import rustic.common.client.RusticTankSurfaceRenderer;
import rustic.common.client.particle.RusticAlchemySmokeParticle;
import rustic.common.client.particle.RusticBeeParticle;
import rustic.common.game.RusticCabinetBlock;
import rustic.common.game.RusticCabinetVariants;
import rustic.common.game.RusticLatticeBlock;
import rustic.common.game.RusticLiquidBarrelBlockEntity;

/**
 * Subscribed only on the physical client, so none of these renderer and screen classes are touched
 * on a dedicated server.
 */
@EventBusSubscriber(modid = "rustic", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RusticNeoForgeClient {

    /**
     * Never instantiated; every handler is static.
     */
    private RusticNeoForgeClient() {}

    @SubscribeEvent
    public static void addMetallicLayers(EntityRenderersEvent.AddLayers event) {
        // Only renderers that are LivingEntityRenderer instances get the layer; renderers for
        // non-living entity types are skipped.
        for (EntityType<?> type : event.getEntityTypes()) {
            EntityRenderer<?, ?> entityRenderer = event.getRenderer(type);
            if (entityRenderer instanceof LivingEntityRenderer<?, ?, ?> renderer) {
                registerMetallicLayer(renderer);
            }
        }

        // Player renderers are kept per skin model apart from the entity-type renderers, so each
        // skin model needs its own layer, or players would render without it.
        for (PlayerSkin.Model skin : event.getSkins()) {
            EntityRenderer<? extends Player, ?> playerRenderer = event.getSkin(skin);
            if (playerRenderer instanceof LivingEntityRenderer<?, ?, ?> renderer) {
                registerMetallicLayer(renderer);
            }
        }
    }

    /**
     * Takes a raw LivingEntityRenderer so one helper serves renderers of any generic shape; the
     * unchecked warning comes from passing that raw renderer both to the layer and to addLayer.
     */
    @SuppressWarnings("unchecked")
    private static void registerMetallicLayer(LivingEntityRenderer renderer) {
        renderer.addLayer(new RusticMetallicBodyLayer(renderer));
    }

    /**
     * NeoForge's render-state hook: once a living renderer has extracted an entity, the metal layer
     * reads this frame's effects from it.
     */
    @SubscribeEvent
    public static void captureMetal(RegisterRenderStateModifiersEvent event) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the event
        // can match it against living renderers and run captureFromEntity for their entities.
        event.registerEntityModifier(new TypeToken<LivingEntityRenderer<LivingEntity, LivingEntityRenderState, ?>>() {},
                RusticMetallicBodyLayer::captureFromEntity);
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Each particle type gets a provider built from its sprite set.
        event.registerSpriteSet(RusticNeoForge.BEE_MOTE.get(), RusticBeeParticle.Provider::new);
        event.registerSpriteSet(RusticNeoForge.ALCHEMY_SMOKE.get(), RusticAlchemySmokeParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerColors(RegisterColorHandlersEvent.Block event) {
        event.register(
                (state, level, pos, tintIndex) -> {
                    // On the lattice only tint index 1 is coloured; every other tint index returns
                    // white, which leaves the texture unchanged.
                    if (tintIndex != 1) {
                        return 0xFFFFFF;
                    }
                    RusticLatticeBlock.LeafStyle leafStyle = state.getValue(RusticLatticeBlock.LEAF_STYLE);
                    // Spruce and birch use fixed colours, and azalea, flowering azalea, cherry and
                    // no leaves return white. Any other style takes the biome's averaged foliage
                    // colour, falling back to 0x48B518 when there is no level or position.
                    return switch (leafStyle) {
                        case SPRUCE -> 0x619961;
                        case BIRCH -> 0x80A755;
                        case AZALEA, FLOWERING_AZALEA -> 0xFFFFFF;
                        case NONE, CHERRY -> 0xFFFFFF;
                        default -> level != null && pos != null ? BiomeColors.getAverageFoliageColor(level, pos) : 0x48B518;
                    };
                },
                RusticNeoForge.BLOCKS.get("iron_lattice").get());

        event.register(
                (state, level, pos, tintIndex) -> {
                    // Cabinets tint only index 0, with a colour chosen from the block's own
                    // material rather than the biome.
                    if (tintIndex != 0) return 0xFFFFFF;
                    Block block = state.getBlock();
                    if (block instanceof RusticCabinetBlock cabinet) {
                        return RusticCabinetColors.color(cabinet.material());
                    }
                    return 0xFFFFFF;
                },
                RusticCabinetVariants.WOODS.stream()
                        .map(w -> RusticNeoForge.BLOCKS.get("cabinet_" + w).get())
                        .toArray(net.minecraft.world.level.block.Block[]::new));

        event.register(
                (state, level, pos, tintIndex) -> {
                    if (tintIndex != 0) return 0xFFFFFF;
                    // Same biome-foliage rule as the lattice default, applied to every grape
                    // leaves block on tint index 0.
                    return level != null && pos != null ? BiomeColors.getAverageFoliageColor(level, pos) : 0x48B518;
                },
                RusticNeoForge.BLOCKS.get("grape_leaves").get());

        // The extra leaves are tinted only when that mod is loaded, and getOptional skips any name
        // it has not registered instead of failing.
        if (ModList.get().isLoaded("dynamictrees")) {
            for (String name : new String[]{"olive_leaves", "ironwood_leaves"}) {
                Identifier id = Identifier.fromNamespaceAndPath("dynamictrees", name);
                BuiltInRegistries.BLOCK.getOptional(id).ifPresent(block ->
                        event.register(
                                (state, level, pos, tintIndex) -> {
                                    if (tintIndex != 0) return 0xFFFFFF;
                                    return level != null && pos != null
                                            ? BiomeColors.getAverageFoliageColor(level, pos)
                                            : 0x48B518;
                                },
                                block));
            }
        }

        // No tint index check here, so every tinted layer of these four blocks takes the foliage
        // colour.
        event.register(
                (state, level, pos, tintIndex) ->
                        level != null && pos != null
                                ? BiomeColors.getAverageFoliageColor(level, pos)
                                : 0x48B518,
                RusticNeoForge.BLOCKS.get("leaves_olive").get(),
                RusticNeoForge.BLOCKS.get("leaves_ironwood").get(),
                RusticNeoForge.BLOCKS.get("leaves_apple").get(),
                RusticNeoForge.BLOCKS.get("wildberry_bush").get());
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register(
                (stack, tintIndex) -> {
                    // Item tints need alpha: 0xFFFFFFFF is opaque white. The item's registry path,
                    // such as "cabinet_" plus a wood name, goes to RusticCabinetColors.color, and
                    // full alpha is OR'd onto its RGB result.
                    if (tintIndex != 0) return 0xFFFFFFFF;
                    String path = net.minecraft.core.registries.BuiltInRegistries.ITEM
                            .getKey(stack.getItem()).getPath();
                    return 0xFF000000 | RusticCabinetColors.color(path);
                },
                RusticCabinetVariants.WOODS.stream()
                        .map(w -> RusticNeoForge.ITEMS.get("cabinet_" + w).get())
                        .toArray(net.minecraft.world.item.Item[]::new));

        event.register(
                (stack, tintIndex) -> {
                    net.minecraft.world.item.alchemy.PotionContents contents =
                            stack.get(net.minecraft.core.component.DataComponents.POTION_CONTENTS);
                    // Layer 0 uses the potion's colour with its alpha masked off and replaced by
                    // 0xFF, or 0x385DC6 when the stack has no potion contents. For example, a null
                    // contents gives 0xFF385DC6. Every other layer is opaque white.
                    return tintIndex == 0 ? 0xFF000000 | ((contents != null ? contents.getColor() : 0x385DC6) & 0x00FFFFFF) : 0xFFFFFFFF;
                },
                RusticNeoForge.ITEMS.get("elixir").get());

        // Inventory stacks have no level or position to sample a biome from, so these items always
        // use the opaque form of the block fallback colour 0x48B518.
        event.register(
                (stack, tintIndex) -> 0xFF48B518,
                RusticNeoForge.ITEMS.get("leaves_olive").get(),
                RusticNeoForge.ITEMS.get("leaves_ironwood").get(),
                RusticNeoForge.ITEMS.get("leaves_apple").get(),
                RusticNeoForge.ITEMS.get("wildberry_bush").get());
    }

    @SubscribeEvent
    public static void registerMenus(RegisterMenuScreensEvent event) {
        // Each menu type is bound to a factory that builds its screen from the menu, the player
        // inventory and the title.
        event.register(RusticNeoForge.APIARY_MENU.get(),
                (menu, inv, title) -> new RusticApiaryScreen(menu, inv, title));
        event.register(RusticNeoForge.BREWING_BARREL_MENU.get(),
                (menu, inv, title) -> new RusticBrewingBarrelScreen(menu, inv, title));
        // Both condenser menus open the same screen, so each menu type produces a RusticAlchemyMenu.
        event.register(RusticNeoForge.CONDENSER_MENU.get(),
                (menu, inv, title) -> new RusticAlchemyScreen(menu, inv, title));
        event.register(RusticNeoForge.ADVANCED_CONDENSER_MENU.get(),
                (menu, inv, title) -> new RusticAlchemyScreen(menu, inv, title));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The cabinet renderer ignores the renderer context, unlike the constructor references
        // below.
        event.registerBlockEntityRenderer(RusticNeoForge.CABINET_BE.get(),
                ctx -> new RusticCabinetRenderer());
        event.registerBlockEntityRenderer(RusticNeoForge.CRUSHING_TUB_BE.get(),
                RusticCrushingTubRenderer::new);
        event.registerBlockEntityRenderer(RusticNeoForge.EVAPORATING_BASIN_BE.get(),
                RusticEvaporatingBasinRenderer::new);
        // The liquid barrel reuses the generic tank surface renderer with the barrel's capacity
        // and four bounds given as block fractions: 3/16, 13/16, 2/16 and 13/16.
        event.registerBlockEntityRenderer(RusticNeoForge.LIQUID_BARREL_BE.get(),
                ctx -> new RusticTankSurfaceRenderer<>(RusticLiquidBarrelBlockEntity.CAPACITY, 0.1875F, 0.8125F, 0.125F, 0.8125F));
        // The chair seat entity draws nothing.
        event.registerEntityRenderer(RusticNeoForge.CHAIR_SEAT.get(), NoopRenderer::new);
        // Tomato projectiles render as their item, like other thrown items.
        event.registerEntityRenderer(RusticNeoForge.TOMATO_PROJECTILE.get(), ThrownItemRenderer::new);
    }
}
