/*
 * Checks three block entity renderers by what they hand to a SubmitNodeCollector: the crushing
 * tub's item layers and juice surface, a liquid barrel's surface drawn through the generic tank
 * renderer, and a cabinet's door model parts. Each test fills or opens the block on a server
 * level, syncs it to a client level and renders the client copy. It then filters the submitted
 * entries by kind.
 */
package rustic.common.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestClient.*;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.GeometrySubmit;
import net.minecraft.client.renderer.SubmitNodeCollector.ItemSubmit;
import net.minecraft.client.renderer.SubmitNodeCollector.ModelPartSubmit;
import net.minecraft.client.renderer.SubmitNodeCollector.Vertex;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import rustic.common.game.RusticCrushingTubBlockEntity;
import rustic.common.game.RusticLiquidBarrelBlockEntity;

class RusticRenderersTest {
	/**
	 * Shared origin; the barrel goes one block east of it.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Keeps only the entries of the given class, in the order they were submitted, so callers can
	 * rely on get(0).
	 */
	private static <T> List<T> submitted(SubmitNodeCollector collector, Class<T> kind) {
		return collector.submitted.stream().filter(kind::isInstance).map(kind::cast).toList();
	}

	/** The one fluid surface drawn, checked flat at the height, in the colour. */
	private static void surface(SubmitNodeCollector collector, float height, int rgb) {
		// The first geometry submit is taken as the fluid quad; a renderer that drew other
		// geometry first would break this check.
		List<Vertex> quad = submitted(collector, GeometrySubmit.class).get(0).vertices();
		assertEquals(4, quad.size());
		for (Vertex vertex : quad) {
			assertEquals(height, vertex.y(), 1e-5);
			// Packs the vertex channels into 0xRRGGBB and leaves alpha out of the comparison.
			assertEquals(rgb, vertex.red() << 16 | vertex.green() << 8 | vertex.blue());
		}
	}

	@Test
	void tanksDrawTheirFluidSurfaceAtTheFillHeightAndTheTubItsItems() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "crushing_tub");
		// Using 16 grapes on the tub stores them as items; the render below expects two layers,
		// one for each started 8.
		use(holding(player, stack("grapes", 16)), POS);
		((RusticCrushingTubBlockEntity) level.getBlockEntity(POS)).fill("grape_juice", 4000);
		place(player, POS.east(), "liquid_barrel");
		((RusticLiquidBarrelBlockEntity) level.getBlockEntity(POS.east())).fill("grape_juice", 12000);
		ClientLevel client = client(POS.north()).level;
		sync(level, client, POS, POS.east());

		var context = new BlockEntityRendererProvider.Context(new ItemModelResolver());
		SubmitNodeCollector tub = render(new RusticCrushingTubRenderer(context), client.getBlockEntity(POS));
		List<ItemSubmit> layers = submitted(tub, ItemSubmit.class);
		assertEquals(2, layers.size(), "one layer per started 8 grapes");
		assertTrue(layers.get(0).stack().is(item("grapes")));
		// Expected height is a base of 1/16 plus half a block times the fill of 4000/8000: 0.0625
		// + 0.25 = 0.3125, in grape juice colour.
		surface(tub, 1 / 16F + 0.5F * 4000 / 8000, 0x713A78);

		// Capacity is 16000; the expected height 2/16 + 13/16 × 12000/16000 = 0.125 + 0.609375 =
		// 0.734375 uses the last two arguments.
		SubmitNodeCollector barrel = render(new RusticTankSurfaceRenderer<RusticLiquidBarrelBlockEntity>(16000, 3 / 16F, 13 / 16F, 2 / 16F, 13 / 16F),
				client.getBlockEntity(POS.east()));
		surface(barrel, 2 / 16F + 13 / 16F * 12000 / 16000, 0x713A78);
	}

	@Test
	void anOpenedSpruceCabinetSwingsItsDoorAQuarterTurnInItsWoodTint() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "cabinet_spruce");
		// An empty hand makes the use below open the cabinet.
		holding(player, ItemStack.EMPTY);
		// The click lands on the north face, the side the player stands on.
		use(player, POS, Direction.NORTH);
		tick(level, 1);
		ClientLevel client = client(POS.north()).level;
		sync(level, client, POS);
		var renderer = new RusticCabinetRenderer();

		// Rendered right after sync and before any client tick, the door still shows its closed
		// pose.
		ModelPartSubmit closed = submitted(render(renderer, client.getBlockEntity(POS)), ModelPartSubmit.class).get(0);
		// Ten client ticks let the door swing to its open pose.
		tick(client, 10);
		List<ModelPartSubmit> open = submitted(render(renderer, client.getBlockEntity(POS)), ModelPartSubmit.class);
		assertEquals(2, open.size(), "door and handle");
		// The door is drawn with the opaque ARGB spruce tint 0xFF72502E.
		assertEquals(0xFF72502E, open.get(0).color());
		// The door's local +Z direction is passed through each pose; a dot product of zero means
		// the two directions are perpendicular, a quarter turn apart.
		Vector3f closedFace = closed.pose().transformDirection(new Vector3f(0, 0, 1));
		Vector3f openFace = open.get(0).pose().transformDirection(new Vector3f(0, 0, 1));
		assertEquals(0.0F, closedFace.dot(openFace), 1e-5);
	}
}
