/*
 * Starts a test client at POS and checks client-side registrations through the paths the game
 * uses. It opens the almanac from its book and clicks through it, and gathers tooltip lines from
 * the Fabric tooltip event. It also calls the fog mixin handler and reads tints from the block
 * colour registry.
 */
package rustic.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestClient.client;
import static rustic.RusticTestClient.frame;
import static rustic.RusticTestGame.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.common.RusticFluidFog;
import rustic.common.RusticFluidSpec;
import rustic.common.client.RusticAlmanacScreen;
import rustic.common.game.RusticLatticeBlock;
import rustic.common.game.RusticVantaOil;
import rustic.fabric.mixin.RusticFluidFogMixin;

/** The client start: what RusticFabricClient registers, met as a player on the client meets it. */
class RusticFabricClientTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Draws one frame with the mouse at 0,0 and keeps only text draws, as strings; the checks
	 * compare against translation keys, which is what getString gives here.
	 */
	private static List<String> drawnText(RusticAlmanacScreen screen) {
		return frame(screen, 0, 0).drawn.stream().filter(drawn -> drawn.kind().equals("text"))
				.map(drawn -> drawn.what() instanceof Component text ? text.getString() : String.valueOf(drawn.what())).toList();
	}

	@Test
	void theAlmanacOpensFromItsBookAndGoesToACategoryAnEntryAndBack() {
		Minecraft minecraft = client(POS);
		minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, stack("book", 1));
		minecraft.player.getMainHandItem().use(minecraft.level, minecraft.player, InteractionHand.MAIN_HAND);
		var screen = (RusticAlmanacScreen) minecraft.screen;
		// The almanac page is 146 × 180 and centred in the GUI, so clicks are given as offsets
		// from its top-left corner.
		int left = (Minecraft.GUI_WIDTH - 146) / 2;
		int top = (Minecraft.GUI_HEIGHT - 180) / 2;
		assertTrue(drawnText(screen).contains("book.rustic.entry.categories"));
		// The first click picks a category and the second an entry in it; the page then shows an
		// entry key.
		screen.mouseClicked(new MouseButtonEvent(left + 60, top + 30, 0), false);
		screen.mouseClicked(new MouseButtonEvent(left + 20, top + 30, 0), false);
		List<String> entry = drawnText(screen);
		assertTrue(entry.stream().anyMatch(text -> text.startsWith("book.rustic.entry.")), entry.toString());
		// Key 256 is GLFW Escape; two presses lead back to the categories page.
		screen.keyPressed(new KeyEvent(256, 0, 0));
		screen.keyPressed(new KeyEvent(256, 0, 0));
		assertTrue(drawnText(screen).contains("book.rustic.entry.categories"));
	}

	@Test
	void vantaBottlesElixirsAndCoatedWeaponsExplainThemselves() {
		client(POS);
		List<Component> lines = new ArrayList<>();
		// All registered listeners append to one list across the three stacks, with a null context
		// and flag.
		ItemTooltipCallback.EVENT.invoker().getTooltip(stack("fluid_bottle_vanta_oil", 1), null, null, lines);
		ItemTooltipCallback.EVENT.invoker().getTooltip(stack("elixir", 1), null, null, lines);
		ItemStack sword = new ItemStack(Items.IRON_SWORD);
		// Coats the sword with a Poison effect of 900 ticks so its tooltip lists the coating.
		RusticVantaOil.set(sword, new MobEffectInstance(MobEffects.POISON, 900));
		ItemTooltipCallback.EVENT.invoker().getTooltip(sword, null, null, lines);
		// The first four lines come in order from the bottle, the elixir and the coated sword;
		// index 5 begins the weapon's hit description.
		assertEquals(List.of("tooltip.rustic.vanta_bottle_use", "tooltip.rustic.vanta_bottle_recipe",
				"tooltip.rustic.elixir_vanta_use", "tooltip.rustic.vanta_oil"),
				lines.subList(0, 4).stream().map(Component::getString).toList());
		assertTrue(lines.get(5).getString().startsWith("tooltip.rustic.vanta_weapon_hits"));
	}

	@Test
	void theFogInsideAWorldFluidTakesItsColour() throws Exception {
		Minecraft minecraft = client(POS);
		minecraft.level.setBlockAndUpdate(POS, block("honey").defaultBlockState());
		Camera camera = new Camera();
		camera.setPosition(Vec3.atCenterOf(POS));
		// The game colours the fog through WaterFogEnvironment only in a fluid of #minecraft:water.
		var water = FogRenderer.fluidEnvironment(minecraft.level, camera);
		// The water environment's own base colour seeds the callback, so a changed return value
		// shows the handler replaced it.
		var callback = new CallbackInfoReturnable<>(water.getBaseColor(minecraft.level, camera, 0, 0.0F));
		// The handler is looked up by name and made accessible; an anonymous subclass gives it an
		// instance to run on.
		var handler = RusticFluidFogMixin.class.getDeclaredMethod("rustic$fluidColor", net.minecraft.client.multiplayer.ClientLevel.class,
				Camera.class, int.class, float.class, CallbackInfoReturnable.class);
		handler.setAccessible(true);
		handler.invoke(new RusticFluidFogMixin() {
		}, minecraft.level, camera, 0, 0.0F, callback);
		// In honey, the colour becomes the honey fog colour.
		assertEquals(RusticFluidFog.color(RusticFluidSpec.HONEY), callback.getReturnValue());
	}

	@Test
	void latticeLeavesGrapeLeavesAndBushesAreTinted() {
		Minecraft minecraft = client(POS);
		var lattice = block("iron_lattice").defaultBlockState();
		// Tint layer 1 of the iron lattice is its leaves.
		var leafLayer = BlockColorRegistry.get(block("iron_lattice")).get(1);
		// Spruce leaves get a fixed 0xFF619961, while the default leaf style gets opaque white,
		// 0xFFFFFFFF, which leaves the texture unchanged.
		assertEquals(0xFF619961, leafLayer.color(lattice.setValue(RusticLatticeBlock.LEAF_STYLE, RusticLatticeBlock.LeafStyle.SPRUCE)));
		assertEquals(0xFFFFFFFF, leafLayer.color(lattice));
		int foliage = 0xFF000000 | minecraft.level.getBiome(POS).value().getFoliageColor();
		// Oak-style leaves take the biome's foliage colour, with alpha forced to 0xFF by the OR on
		// the line above.
		assertEquals(foliage, leafLayer.colorInWorld(lattice.setValue(RusticLatticeBlock.LEAF_STYLE, RusticLatticeBlock.LeafStyle.OAK),
				minecraft.level, POS));
		// Grape leaves and wildberry bushes tint layer 0 with the same foliage colour.
		for (String id : new String[] {"grape_leaves", "wildberry_bush"})
			assertEquals(foliage, BlockColorRegistry.get(block(id)).get(0).colorInWorld(block(id).defaultBlockState(), minecraft.level, POS));
		// Olive planks register no tint.
		assertTrue(BlockColorRegistry.get(block("planks_olive")).isEmpty());
	}
}
