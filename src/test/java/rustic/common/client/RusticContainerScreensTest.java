/*
 * Each test opens a block's menu for a server player, then builds a client and a screen on that
 * same menu object. It draws one frame with the mouse at a chosen point and checks the recorded
 * drawings and the tooltip. The screen reads the server's menu directly, so no sync step is
 * needed.
 */
package rustic.common.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestClient.*;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import rustic.common.game.RusticAlchemyCondenserBlockEntity;
import rustic.common.game.RusticAlchemyMenu;
import rustic.common.game.RusticApiaryBlockEntity;
import rustic.common.game.RusticApiaryMenu;
import rustic.common.game.RusticBrewingBarrelBlockEntity;
import rustic.common.game.RusticBrewingBarrelMenu;

/** The menus are the ones the server opened for the player; the client shows them on their screens. */
class RusticContainerScreensTest {
	/**
	 * The block sits at y 64. The players stand one block north of it, facing south.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);
	/**
	 * LEFT and TOP centre a 176 by 166 background in the GUI. The offsets below are relative to
	 * its top-left corner.
	 */
	private static final int LEFT = (Minecraft.GUI_WIDTH - 176) / 2;
	private static final int TOP = (Minecraft.GUI_HEIGHT - 166) / 2;

	/**
	 * Places the block on stone put below it, then empties the hand so the right-click is a
	 * bare-hand use that opens the menu.
	 */
	private static ServerPlayer opened(ServerLevel level, String block) {
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, block);
		holding(player, ItemStack.EMPTY);
		use(player, POS);
		return player;
	}

	/**
	 * Matches kind and exact position. Items are compared by item type only, so a drawn stack of 1
	 * bee matches a wanted stack of 5. Everything else uses equals.
	 */
	private static boolean drew(GuiGraphicsExtractor frame, String kind, Object what, int x, int y) {
		return frame.drawn.stream().anyMatch(d -> d.kind().equals(kind) && d.x() == x && d.y() == y
				&& (what instanceof ItemStack stack ? ((ItemStack) d.what()).is(stack.getItem()) : what.equals(d.what())));
	}

	@Test
	void theBrewingBarrelScreenFillsItsInputTankAndNamesTheJuiceOnHover() {
		ServerLevel level = level();
		ServerPlayer player = opened(level, "brewing_barrel");
		((RusticBrewingBarrelBlockEntity) level.getBlockEntity(POS)).setItem(RusticBrewingBarrelBlockEntity.INPUT,
				stack("fluid_bottle_grape_juice", 4));
		// After four ticks, the four bottles show up in the tank as 4000 of 8000 mB.
		tick(level, 4);
		Minecraft minecraft = client(POS.north());
		minecraft.setScreen(new RusticBrewingBarrelScreen((RusticBrewingBarrelMenu) player.containerMenu,
				minecraft.player.getInventory(), Component.translatable("container.rustic.brewing_barrel")));

		GuiGraphicsExtractor frame = frame(minecraft.screen, LEFT + 70, TOP + 40);
		// The fill record must match exactly, colour included.
		assertTrue(frame.drawn.contains(new Drawn("fill", null, LEFT + 62, TOP + 43, 16, 16, 0xB0713A78)), "half a tank of grape juice");
		assertEquals("fluid.rustic.grape_juice (4000/8000 mB)", frame.tooltip().getString());
	}

	@Test
	void theCondenserScreenShowsItsWaterColumnAndAmount() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "condenser");
		// Puts a retort east and west of the condenser. Before each one, the player turns to face
		// back toward the condenser: west for the east retort.
		for (Direction side : new Direction[] { Direction.EAST, Direction.WEST }) {
			player.setYRot(side.getOpposite().get2DDataValue() * 90F);
			place(player, POS.relative(side), "retort");
		}
		holding(player, ItemStack.EMPTY);
		// The menu opens only after both retorts are in place, so it is built on the finished
		// setup.
		use(player, POS);
		((RusticAlchemyCondenserBlockEntity) level.getBlockEntity(POS)).setItem(RusticAlchemyCondenserBlockEntity.BOTTLE,
				new ItemStack(Items.WATER_BUCKET));
		// One tick turns the bucket in the BOTTLE slot into the 1000 mB checked below.
		tick(level, 1);
		Minecraft minecraft = client(POS.north());
		minecraft.setScreen(new RusticAlchemyScreen((RusticAlchemyMenu) player.containerMenu, minecraft.player.getInventory(),
				Component.translatable("container.rustic.condenser")));

		GuiGraphicsExtractor frame = frame(minecraft.screen, LEFT + 140, TOP + 30);
		assertTrue(drew(frame, "texture", Identifier.fromNamespaceAndPath("rustic", "textures/gui/condenser.png"), LEFT, TOP));
		// 1000 of 8000 mB is an eighth, so 4 pixels puts a full column at 32 pixels. The fill runs
		// from TOP+55 down to TOP+59.
		assertTrue(frame.drawn.contains(new Drawn("fill", null, LEFT + 133, TOP + 55, 16, 4, 0xAE3F76E4)), "1000 mB is 4 px of water");
		assertEquals("1000/8000 mB Wasser", frame.tooltip().getString());
	}

	@Test
	void theApiaryScreenShowsItsBeesOnItsBackgroundAndNamesThemOnHover() {
		ServerLevel level = level();
		ServerPlayer player = opened(level, "apiary");
		((RusticApiaryBlockEntity) level.getBlockEntity(POS)).setItem(0, stack("bee", 5));
		Minecraft minecraft = client(POS.north());
		minecraft.setScreen(new RusticApiaryScreen((RusticApiaryMenu) player.containerMenu, minecraft.player.getInventory(),
				Component.translatable("container.rustic.apiary")));

		// The mouse at +88, +34 lies inside the 16-pixel slot drawn from +80, +26, so the tooltip
		// names the bee.
		GuiGraphicsExtractor frame = frame(minecraft.screen, LEFT + 88, TOP + 34);
		assertTrue(drew(frame, "texture", Identifier.fromNamespaceAndPath("rustic", "textures/gui/apiary.png"), LEFT, TOP));
		assertTrue(drew(frame, "item", stack("bee", 1), LEFT + 80, TOP + 26));
		assertEquals("item.rustic.bee", frame.tooltip().getString());
	}
}
