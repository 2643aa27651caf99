/*
 * Drives the mod's NeoForge client code the way the game would. Registration events are posted on
 * the mod bus and the registrations read back from the returned event, and game events are posted
 * on NeoForge.EVENT_BUS with the client's player at POS. Tests that need a server side first call
 * connected(), so that what the client's handlers send shows up on a real server player and its
 * level. Settings a test changes are reset to a fresh RusticConfig after each test, so no test
 * sees another's configuration.
 */
package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestClient.*;
import static rustic.RusticTestGame.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.joml.Vector4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.ModelSubmit;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec2;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import rustic.common.RusticFluidFog;
import rustic.common.RusticFluidSpec;
import rustic.common.client.RusticCrushingTubRenderer;
import rustic.common.client.RusticEvaporatingBasinRenderer;
import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;
import rustic.common.game.RusticEffects;
import rustic.common.game.RusticLatticeBlock;
import rustic.common.game.RusticVaseItem;

/**
 * The NeoForge client: the client registrations, posted on the mod bus as the game posts them at
 * client start, and the client's game events, posted on NeoForge.EVENT_BUS where the game would.
 */
@Tag("neoforge")
class RusticNeoForgeClientTest {
	/**
	 * Both players stand here: client(POS) places the client's player, and connected() puts the
	 * server player at the same block.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Runs after every test, so an edit such as the config screen's enableSlate toggle cannot
	 * carry into later tests.
	 */
	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	/** A server player for the client to be connected as, standing where the client's player stands. */
	private static ServerPlayer connected() {
		ServerPlayer player = player(level(), POS, Direction.SOUTH);
		// Connects this player on the client's packet path; the vase and fireball tests then read
		// their results off this player and its level.
		ClientPacketDistributor.connect(player);
		return player;
	}

	/** The mouse wheel: the event first; the game turns the hotbar unless it was cancelled. */
	private static void scroll(Minecraft minecraft, double delta) {
		// Keeps the game's order: when a handler cancels the event, as sneak-scrolling with a vase
		// does, MouseHandler never sees the delta and the hotbar stays where it was.
		if (!NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled())
			new MouseHandler(minecraft).onScroll(0L, 0.0, delta);
	}

	private static void attack() {
		// Posts the key-mapping trigger the game fires on an attack click; the fire-power handler
		// on the client reacts to it.
		NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0));
	}

	@Test
	void theClientGivesBlockEntitiesEntitiesMenusParticlesAndLatticeLeavesTheirLooks() {
		client(POS);
		// Each modBus().post returns the posted event after the mod's listeners have run, so its
		// registrations can be read straight back.
		var renderers = modBus().post(new EntityRenderersEvent.RegisterRenderers());
		var context = new BlockEntityRendererProvider.Context(new ItemModelResolver());
		// The tub and basin renderers are checked by exact class, while the other block entities
		// and both entities only need some renderer.
		assertInstanceOf(RusticCrushingTubRenderer.class, renderers.getBlockEntityRenderer(RusticNeoForge.CRUSHING_TUB_BE.get()).create(context));
		assertInstanceOf(RusticEvaporatingBasinRenderer.class,
				renderers.getBlockEntityRenderer(RusticNeoForge.EVAPORATING_BASIN_BE.get()).create(context));
		assertNotNull(renderers.getBlockEntityRenderer(RusticNeoForge.CABINET_BE.get()).create(context));
		assertNotNull(renderers.getBlockEntityRenderer(RusticNeoForge.LIQUID_BARREL_BE.get()).create(context));
		assertNotNull(renderers.getEntityRenderer(RusticNeoForge.CHAIR_SEAT.get()).create(new EntityRendererProvider.Context()));
		assertNotNull(renderers.getEntityRenderer(RusticNeoForge.TOMATO_PROJECTILE.get()).create(new EntityRendererProvider.Context()));

		var screens = modBus().post(new RegisterMenuScreensEvent());
		// Every menu type must have a screen, and the menu id in the message names any that is
		// missing.
		for (var menu : List.of(RusticNeoForge.APIARY_MENU, RusticNeoForge.BREWING_BARREL_MENU, RusticNeoForge.CONDENSER_MENU,
				RusticNeoForge.ADVANCED_CONDENSER_MENU))
			assertNotNull(screens.getScreen(menu.get()), menu.getId().toString());
		var particles = modBus().post(new RegisterParticleProvidersEvent());
		assertNotNull(particles.getProvider(RusticNeoForge.BEE_MOTE.get()).create(sprites("bee", 1)));
		assertNotNull(particles.getProvider(RusticNeoForge.ALCHEMY_SMOKE.get()).create(sprites("smoke", 1)));

		var lattice = modBus().post(new RegisterColorHandlersEvent.Block()).getColor(block("iron_lattice"));
		var spruce = block("iron_lattice").defaultBlockState().setValue(RusticLatticeBlock.LEAF_STYLE, RusticLatticeBlock.LeafStyle.SPRUCE);
		// On a spruce-leafed lattice, tint index 1 gets 0x619961, while index 0 returns 0xFFFFFF,
		// which multiplies to no tint at all.
		assertEquals(0x619961, lattice.getColor(spruce, null, null, 1));
		assertEquals(0xFFFFFF, lattice.getColor(spruce, null, null, 0));
		// Item tints are read as ARGB, so they must be opaque.
		var items = modBus().post(new RegisterColorHandlersEvent.Item());
		// Both colors carry 0xFF in the alpha byte; with 0x00 there, the ARGB tint would draw the
		// item fully transparent.
		assertEquals(0xFF72502E, items.getColor(item("cabinet_spruce")).getColor(stack("cabinet_spruce", 1), 0));
		assertEquals(0xFF48B518, items.getColor(item("leaves_olive")).getColor(stack("leaves_olive", 1), 0));
	}

	@Test
	void theConfigScreenListsTheEntriesAndTheWorldgenSectionAndAppliesAnEditOnLeaving() throws IOException {
		Minecraft minecraft = client(POS);
		// The config screen comes from the IConfigScreenFactory extension on the mod's container
		// and is built with the plain mods screen as its parent, so leaving it returns there.
		ModContainer mod = ModList.get().getModContainerById("rustic").orElseThrow();
		Screen mods = new Screen(Component.literal("Mods")) {
		};
		minecraft.setScreen(mods);
		minecraft.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, mods));
		// Opening the COMMON type lists each entry as "key : value" and the Worldgen section as
		// its own button.
		click(minecraft.screen, "neoforge.configuration.uitext.type.common");
		List<String> shown = minecraft.screen.children().stream().map(widget -> widget.getMessage().getString()).toList();
		assertTrue(shown.contains("config.rustic.fleshSmelting : true") && shown.contains("config.rustic.brewingTime : 12000")
				&& shown.contains("Worldgen"), shown.toString());

		click(minecraft.screen, "Worldgen");
		// click returns whether a widget with that message was found, so this also proves the
		// entry shows its default value true.
		assertTrue(click(minecraft.screen, "config.rustic.enableSlate : true"));
		// Still true here, because the Worldgen screen holds the edit until Done leaves it.
		assertTrue(RusticSettings.get().enableSlate, "applied only on leaving");
		// Leaving Worldgen applies the edit to RusticSettings and writes it to
		// config/rustic-common.toml under the working folder.
		click(minecraft.screen, "gui.done");
		assertFalse(RusticSettings.get().enableSlate);
		assertTrue(Files.readAllLines(Path.of("config", "rustic-common.toml")).contains("enableSlate = false"));
		// Two more Done presses leave the common section and then the config screen, landing on
		// the parent passed to createScreen.
		click(minecraft.screen, "gui.done");
		click(minecraft.screen, "gui.done");
		assertSame(mods, minecraft.screen);
	}

	@Test
	void honeyTintsTheFogAndHasItsOverlayAndItsStillAndFlowingTextures() {
		Minecraft minecraft = client(POS);
		var honey = NeoForgeRegistries.FLUID_TYPES.getValue(Identifier.fromNamespaceAndPath("rustic", "honey"));
		var extensions = modBus().post(new RegisterClientExtensionsEvent()).getFluidType(honey);
		Vector4f fog = new Vector4f(0.0F, 0.0F, 1.0F, 0.5F);
		// Only the passed fog vector is changed; honey writes its color into x, y and z and leaves
		// w as it was.
		extensions.modifyFogColor(new Camera(), 0.0F, minecraft.level, 12, 0.0F, fog);
		// Packs the channels back into 0xRRGGBB. For example, 1.0, 0.5 and 0.0 round to 255, 128
		// and 0, which gives 0xFF8000.
		int rgb = Math.round(fog.x * 255) << 16 | Math.round(fog.y * 255) << 8 | Math.round(fog.z * 255);
		// The mask drops the alpha byte of RusticFluidFog.color, so only RGB is compared and w is
		// checked on its own.
		assertEquals(RusticFluidFog.color(RusticFluidSpec.HONEY) & 0xFFFFFF, rgb);
		assertEquals(0.5F, fog.w);
		assertEquals(Identifier.fromNamespaceAndPath("rustic", "textures/block/fluids/honey_overlay.png"),
				extensions.getRenderOverlayTexture(minecraft));

		// Fluid models are looked up by fluid, and the flowing variant must map to the very same
		// model object as the source.
		var models = modBus().post(new RegisterFluidModelsEvent());
		Fluid source = RusticNeoForgeWorldFluids.source(RusticFluidSpec.HONEY);
		var model = models.getModel(source);
		assertEquals(new Material(Identifier.fromNamespaceAndPath("rustic", "block/fluids/honey_still")), model.stillMaterial());
		assertEquals(new Material(Identifier.fromNamespaceAndPath("rustic", "block/fluids/honey_flow")), model.flowMaterial());
		assertSame(model, models.getModel(RusticNeoForgeWorldFluids.source(RusticFluidSpec.HONEY).getFlowing()));
	}

	@Test
	void sneakScrollingWithAVaseTurnsTheServersVaseOneStepPerNotchInsteadOfTheHotbar() {
		Minecraft minecraft = client(POS);
		// Both sides hold a vase and sneak: the client decides whether to cancel the scroll, and
		// the server's stack is the one whose variant changes.
		ServerPlayer server = connected();
		for (Player player : List.of(minecraft.player, server)) {
			player.setItemInHand(InteractionHand.MAIN_HAND, stack("vase", 1));
			player.setShiftKeyDown(true);
		}
		// The variants follow the same order in which the creative tab lists vases in
		// RusticNeoForgeStartTest.
		scroll(minecraft, 2.5);
		assertEquals(2, RusticVaseItem.variant(server.getMainHandItem()), "three steps along 0, 5, 6, 2");
		// The slot stays at 0 because the cancelled event never reached MouseHandler.
		assertEquals(0, minecraft.player.getInventory().getSelectedSlot());

		minecraft.player.setShiftKeyDown(false);
		// Without sneaking the event is not cancelled: a delta of -1.0 moves the hotbar from slot
		// 0 to slot 1, and the vase keeps variant 2.
		scroll(minecraft, -1.0);
		assertEquals(2, RusticVaseItem.variant(server.getMainHandItem()));
		assertEquals(1, minecraft.player.getInventory().getSelectedSlot());
	}

	@Test
	void anAttackWithFirePowerAsksTheServerForAFireballUnlessSneaking() {
		Minecraft minecraft = client(POS);
		ServerPlayer server = connected();
		ServerLevel level = (ServerLevel) server.level();
		// Fire power on the server alone sends nothing, because the attack is handled on the
		// client side, whose player lacks the effect; the level stays empty.
		server.addEffect(new MobEffectInstance(RusticEffects.firePower(), 600));
		attack();
		assertTrue(level.getEntities().isEmpty(), "the client has no fire power");

		minecraft.player.addEffect(new MobEffectInstance(RusticEffects.firePower(), 600));
		attack();
		// One attack with fire power on the client spawns exactly one SmallFireball on the server.
		assertEquals(1, level.getEntities().stream().filter(SmallFireball.class::isInstance).count());
		tick(level, 8);
		// Eight server ticks pass before the sneaking attack, and the count staying at one shows
		// that this attack asked for no fireball.
		minecraft.player.setShiftKeyDown(true);
		attack();
		assertEquals(1, level.getEntities().stream().filter(SmallFireball.class::isInstance).count());
	}

	/** A player renderer, as the game builds one per skin model. */
	private static final class PlayerRenderer
			extends LivingEntityRenderer<LocalPlayer, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
		/**
		 * The body model has no parts, and the check below filters submits by texture, so only the
		 * mod's fullmetal layer can match.
		 */
		PlayerRenderer() {
			super(new EntityRendererProvider.Context(), new EntityModel<>(new ModelPart(List.of(), Map.of())) {
			}, 0.5F);
		}

		@Override
		public LivingEntityRenderState createRenderState() {
			return new LivingEntityRenderState();
		}

		@Override
		public Identifier getTextureLocation(LivingEntityRenderState state) {
			// Any texture works here, since only submits whose texture path contains "fullmetal"
			// are counted.
			return Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
		}
	}

	@Test
	void fullmetalCoversTheScreenAndThePlayersBodyInMetal() {
		Minecraft minecraft = client(POS);
		minecraft.player.addEffect(new MobEffectInstance(RusticEffects.fullmetal(), 600));
		// The GUI extractor records every quad drawn, which lets the test add up the area covered.
		GuiGraphicsExtractor hud = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(hud));
		// The areas of all drawn quads must add up to GUI_WIDTH × GUI_HEIGHT, the whole GUI.
		assertEquals(Minecraft.GUI_WIDTH * Minecraft.GUI_HEIGHT, hud.drawn.stream().mapToInt(quad -> quad.width() * quad.height()).sum());

		// Where the game posts them: the layers once it has built its renderers, the render-state modifiers at client start.
		PlayerRenderer renderer = new PlayerRenderer();
		// Only the WIDE skin's renderer is supplied, and the mod's AddLayers listener adds its
		// fullmetal layer to it.
		modBus().post(new EntityRenderersEvent.AddLayers(Map.of(), Map.of(PlayerSkin.Model.WIDE, renderer)));
		var modifiers = modBus().post(new RegisterRenderStateModifiersEvent());
		LivingEntityRenderState state = renderer.createRenderState();
		renderer.extractRenderState(minecraft.player, state, 0.0F);
		// Modifiers run after extraction, as the game runs them, so whatever the fullmetal layer
		// reads from the state is set before submit.
		modifiers.applyModifiers(renderer, minecraft.player, state);
		SubmitNodeCollector collector = new SubmitNodeCollector();
		renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
		// Exactly one model submit carries a fullmetal texture, and its color must be 0xB8FFFFFF.
		assertEquals(List.of(0xB8FFFFFF), collector.submitted.stream().filter(ModelSubmit.class::isInstance).map(ModelSubmit.class::cast)
				.filter(model -> model.renderType().texture().getPath().contains("fullmetal")).map(ModelSubmit::color).toList());
	}

	@Test
	void fullmetalKeepsOnlyTheBowZoomAndHoldsTheMovementKeys() {
		LocalPlayer player = client(POS).player;
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
		// As the bow's use starts drawing it; then 10 ticks of drawing.
		player.startUsingItem(InteractionHand.MAIN_HAND);
		// Ten ticks of drawing give the bow a zoom that differs from 1.0.
		for (int i = 0; i < 10; i++)
			player.tick();
		// Where the game posts it: with the modifier it computed from the player's speed.
		assertEquals(1.2F, NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, 1.2F)).getNewFovModifier());
		player.addEffect(new MobEffectInstance(RusticEffects.fullmetal(), 600));
		// With fullmetal the incoming 1.2 is dropped and only the bow zoom is kept: 10 ticks / 20
		// = 0.5, squared to 0.25, times 0.15 gives 0.0375, and 1 − 0.0375 = 0.9625.
		assertEquals(0.9625F, NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, 1.2F)).getNewFovModifier(), 1e-6F);
		player.stopUsingItem();
		// Once the bow is no longer in use there is no zoom to keep, so the modifier is exactly
		// 1.0.
		assertEquals(1.0F, NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, 1.2F)).getNewFovModifier());

		// Where the game posts it: once the keys of this tick are read, before the player moves by them.
		player.input.keyPresses = new Input(true, false, false, false, true, false, false);
		player.input.moveVector = new Vec2(0.0F, 1.0F);
		NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, player.input));
		// The fullmetal effect added above is still active, so the handler zeroes the move vector
		// and clears jump.
		assertEquals(List.of(0.0F, 0.0F), List.of(player.input.moveVector.x, player.input.moveVector.y));
		assertFalse(player.input.keyPresses.jump());
	}
}
