/*
 * Exercises the client-side mixin handlers by calling them directly, with anonymous subclasses of
 * each mixin class standing in for the woven target, on a fresh client per test. Results are read
 * from what the test client records: payloads sent through ClientPlayNetworking, whether a
 * callback was cancelled, the quads and sprites a GuiGraphicsExtractor collects, and the models a
 * SubmitNodeCollector receives. The render and HUD tests also switch settings off through
 * RusticSettings.apply, and the after-each hook restores the defaults.
 */
package rustic.fabric.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestClient.*;
import static rustic.RusticTestGame.*;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.ModelSubmit;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import rustic.common.client.RusticFullmetalOverlay;
import rustic.common.client.RusticMetallicBodyLayer;
import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;
import rustic.common.game.RusticEffects;
import rustic.common.game.RusticFireAttackPayload;
import rustic.common.game.RusticVaseScrollPayload;

/**
 * Nothing applies mixins here, so each handler is called where Mixin injects it into its target:
 * the head of Minecraft.startAttack and MouseHandler.onScroll, the tail of
 * LivingEntityRenderer.extractRenderState and Gui.extractRenderState.
 */
class RusticClientMixinsTest {
	private Minecraft minecraft;

	@AfterEach
	void defaults() {
		RusticSettings.apply(new RusticConfig());
	}

	@BeforeEach
	void freshClient() {
		minecraft = client(BlockPos.ZERO);
		// The sent-payload list is cleared so each test counts only its own payloads.
		ClientPlayNetworking.sent().clear();
	}

	private static Object inject(Object mixin, String handler, Object... arguments) throws ReflectiveOperationException {
		// Callers pass anonymous subclasses, so the handler is declared on the superclass, the
		// mixin class itself; the first method with that name is invoked, overloads are not told
		// apart, and a missing name throws NoSuchMethodException.
		for (Method method : mixin.getClass().getSuperclass().getDeclaredMethods())
			if (method.getName().equals(handler)) {
				method.setAccessible(true);
				return method.invoke(mixin, arguments);
			}
		throw new NoSuchMethodException(handler);
	}

	/** A player renderer, with the metal layer RusticFabricClient adds to every living entity renderer. */
	private static final class PlayerRenderer extends LivingEntityRenderer<LocalPlayer, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
		PlayerRenderer() {
			// The model has no parts; the metal layer added next is what the tests look for.
			super(new EntityRendererProvider.Context(), new EntityModel<>(new ModelPart(List.of(), Map.of())) {
			}, 0.5F);
			addLayer(new RusticMetallicBodyLayer<>(this));
		}

		@Override
		public LivingEntityRenderState createRenderState() {
			return new LivingEntityRenderState();
		}

		@Override
		public Identifier getTextureLocation(LivingEntityRenderState state) {
			return Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
		}
	}

	/** The metal models submitted in one frame of the player. */
	private List<ModelSubmit> metal(PlayerRenderer renderer) throws ReflectiveOperationException {
		// The steps follow the game's order: extract the state, run the capture handler as at the
		// tail of extractRenderState, then submit; only model submits whose texture path contains
		// fullmetal are kept.
		LivingEntityRenderState state = renderer.createRenderState();
		renderer.extractRenderState(minecraft.player, state, 0.0F);
		inject(new RusticMetallicBodyCaptureMixin() {
		}, "rustic$captureMetal", minecraft.player, state, 0.0F, new CallbackInfo());
		SubmitNodeCollector collector = new SubmitNodeCollector();
		renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
		return collector.submitted.stream().filter(ModelSubmit.class::isInstance).map(ModelSubmit.class::cast)
				.filter(model -> model.renderType().texture().getPath().contains("fullmetal")).toList();
	}

	@Test
	void fullmetalCoversTheScreenAndTheBodyInMetalOnlyWhileItLasts() throws ReflectiveOperationException {
		PlayerRenderer renderer = new PlayerRenderer();
		GuiGraphicsExtractor hud = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		RusticFullmetalOverlay.render(hud);
		// Without the effect neither the HUD overlay nor the metal layer draws anything.
		assertTrue(hud.drawn.isEmpty());
		assertTrue(metal(renderer).isEmpty());

		minecraft.player.addEffect(new MobEffectInstance(RusticEffects.fullmetal(), 600));
		RusticFullmetalOverlay.render(hud);
		// With the effect the overlay is drawn as four quads whose areas add up to exactly the
		// GUI's width times height, all with the same colour and overlay texture.
		assertEquals(4, hud.drawn.size());
		assertEquals(Minecraft.GUI_WIDTH * Minecraft.GUI_HEIGHT, hud.drawn.stream().mapToInt(quad -> quad.width() * quad.height()).sum());
		assertTrue(hud.drawn.stream().allMatch(quad -> quad.color() == 0xF5FFFFFF
				&& quad.what().equals(Identifier.fromNamespaceAndPath("rustic", "textures/misc/fullmetal_overlay.png"))));
		List<ModelSubmit> sheen = metal(renderer);
		assertEquals(1, sheen.size());
		// The body gets a single metal model, with a colour different from the overlay's.
		assertEquals(0xB8FFFFFF, sheen.get(0).color());

		RusticConfig cfg = new RusticConfig();
		// The entry is written as Minecraft:Player and still takes the metal layer off this player
		// renderer.
		cfg.ironSkinRendererBlacklist = List.of("Minecraft:Player");
		RusticSettings.apply(cfg);
		assertTrue(metal(renderer).isEmpty(), "a blacklisted entity got the metal layer");
	}

	@Test
	void sneakScrollingWithAVaseSendsOneStepPerNotchInsteadOfTurningTheHotbar() throws ReflectiveOperationException {
		minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, stack("vase", 1));
		minecraft.player.setShiftKeyDown(true);
		CallbackInfo scroll = new CallbackInfo();
		inject(new RusticVaseScrollMixin() {
		}, "rustic$onVaseScroll", 0L, 0.0, 2.5, scroll);
		assertTrue(scroll.isCancelled());
		assertEquals(Collections.nCopies(3, new RusticVaseScrollPayload(1)), ClientPlayNetworking.sent());

		minecraft.player.setShiftKeyDown(false);
		CallbackInfo plain = new CallbackInfo();
		inject(new RusticVaseScrollMixin() {
		}, "rustic$onVaseScroll", 0L, 0.0, -1.0, plain);
		assertFalse(plain.isCancelled());
		assertEquals(3, ClientPlayNetworking.sent().size());
	}

	@Test
	void anAttackWithFirePowerAsksTheServerForAFireballUnlessSneaking() throws ReflectiveOperationException {
		var mixin = new RusticFirePowerClientMixin() {
		};
		// The handler reads the player from the mixin's own field, which the test fills with the
		// client's player.
		mixin.player = minecraft.player;
		inject(mixin, "rustic$firePowerAttack", new CallbackInfoReturnable<>(false));
		assertTrue(ClientPlayNetworking.sent().isEmpty());

		minecraft.player.addEffect(new MobEffectInstance(RusticEffects.firePower(), 600));
		inject(mixin, "rustic$firePowerAttack", new CallbackInfoReturnable<>(false));
		assertEquals(List.of(new RusticFireAttackPayload()), ClientPlayNetworking.sent());
		minecraft.player.setShiftKeyDown(true);
		inject(mixin, "rustic$firePowerAttack", new CallbackInfoReturnable<>(false));
		// Sneaking stops the request, so the list still holds only the one payload sent before.
		assertEquals(1, ClientPlayNetworking.sent().size());
	}

	@Test
	void armourAbove20PointsAndToughnessGetTheirRowsUnlessSwitchedOff() throws ReflectiveOperationException {
		minecraft.player.getAttribute(Attributes.ARMOR).setBaseValue(30);
		minecraft.player.getAttribute(Attributes.ARMOR_TOUGHNESS).setBaseValue(5);
		GuiGraphicsExtractor hud = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		inject(new InGameHudRusticParityMixin() {
		}, "rustic$renderExtendedArmor", hud, DeltaTracker.ZERO, new CallbackInfo());
		// Both the extra armour row and the toughness row are drawn 49 pixels above the bottom of
		// the GUI.
		int y = Minecraft.GUI_HEIGHT - 49;
		// The 10 points above 20 fill five of the row's ten icons.
		assertEquals(Stream.concat(Collections.nCopies(5, "hud/armor_full").stream(), Collections.nCopies(5, "hud/armor_empty").stream()).toList(),
				hud.drawn.stream().filter(drawn -> drawn.kind().equals("sprite")).map(drawn -> ((Identifier) drawn.what()).getPath()).toList());
		// The toughness row runs right to left, mirroring the armour bar.
		assertEquals(IntStream.range(0, 10).mapToObj(icon -> Minecraft.GUI_WIDTH / 2 + 82 - icon * 8).toList(),
				hud.drawn.stream().filter(drawn -> drawn.kind().equals("texture")).map(GuiGraphicsExtractor.Drawn::x).toList());
		assertTrue(hud.drawn.stream().allMatch(drawn -> drawn.y() == y));

		RusticConfig off = new RusticConfig();
		off.extraArmorHud = false;
		off.armorToughnessHud = false;
		RusticSettings.apply(off);
		GuiGraphicsExtractor none = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		inject(new InGameHudRusticParityMixin() {
		}, "rustic$renderExtendedArmor", none, DeltaTracker.ZERO, new CallbackInfo());
		RusticSettings.apply(new RusticConfig());
		assertTrue(none.drawn.isEmpty());
	}
}
