package rustic;

import java.util.Arrays;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.Vec3;

/**
 * The client side of the stand-in game: the client's state built directly (a local player in a
 * client level), what the server sends it, and one frame of a screen or a renderer.
 */
public final class RusticTestClient {
	/**
	 * Static helpers only.
	 */
	private RusticTestClient() {
	}

	/** A fresh client with the mod booted: its player stands at the position in a new client level, in first person, no screen open. */
	public static Minecraft client(BlockPos at) {
		RusticTestGame.boot();
		Minecraft minecraft = Minecraft.getInstance();
		// Each call puts a new level and player on the shared client instance, so nothing from an
		// earlier test carries over.
		minecraft.level = new ClientLevel(1L);
		minecraft.player = new LocalPlayer(minecraft.level);
		minecraft.player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
		minecraft.options.setCameraType(CameraType.FIRST_PERSON);
		minecraft.setScreen(null);
		return minecraft;
	}

	/** Sends the blocks and the update data of their block entities to the client level, as the server's chunk data does. */
	public static void sync(ServerLevel server, ClientLevel client, BlockPos... positions) {
		for (BlockPos pos : positions)
			client.setBlock(pos, server.getBlockState(pos), Block.UPDATE_CLIENTS | 16);
		// Blocks are set first, so the client level already holds block entities at these
		// positions before their data is loaded.
		for (BlockPos pos : positions) {
			BlockEntity source = server.getBlockEntity(pos);
			// Positions with no block entity on the server are skipped. A server block entity is
			// expected to have a client counterpart at the same position.
			if (source != null)
				client.getBlockEntity(pos).loadWithComponents(new ValueInput(source.getUpdateTag(HolderLookup.Provider.EMPTY)));
		}
	}

	public static void tick(ClientLevel level, int ticks) {
		for (int i = 0; i < ticks; i++)
			level.tick();
	}

	/** The client's display ticks at one block, as the game runs them for blocks around the player. */
	public static void displayTicks(ClientLevel level, BlockPos pos, int ticks) {
		for (int i = 0; i < ticks; i++) {
			BlockState state = level.getBlockState(pos);
			// The state is read again on each tick. Particles come from the level's own random
			// source.
			state.getBlock().animateTick(state, level, pos, level.getRandom());
		}
	}

	/** One frame of the screen with the mouse at the position. */
	public static GuiGraphicsExtractor frame(Screen screen, int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		// A partial tick of 0 draws the frame at the start of the tick.
		screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 0.0F);
		return graphics;
	}

	/** Left-clicks the middle of the screen's widget whose message starts with the text. */
	public static boolean click(Screen screen, String message) {
		// Matches a prefix and takes the first hit in child order. A failure lists every widget
		// message to show what was there.
		AbstractWidget widget = screen.children().stream().filter(w -> w.getMessage().getString().startsWith(message)).findFirst()
				.orElseThrow(() -> new AssertionError("no widget " + message + " in "
						+ screen.children().stream().map(w -> w.getMessage().getString()).toList()));
		// Clicks the widget's centre. For example, a 200-wide widget at x 10 is clicked at x 110.
		// The false argument marks a single click.
		return screen.mouseClicked(new MouseButtonEvent(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0),
				false);
	}

	/** One frame of a block entity's renderer, at the origin of a fresh pose. */
	@SuppressWarnings("unchecked")
	public static <T extends BlockEntity, S extends BlockEntityRenderState> SubmitNodeCollector render(BlockEntityRenderer<T, S> renderer,
			BlockEntity entity) {
		S state = renderer.createRenderState();
		// The cast needs the entity to be of the renderer's type. The frame uses partial tick 1, a
		// camera at the origin, and no crumbling overlay.
		renderer.extractRenderState((T) entity, state, 1.0F, Vec3.ZERO, null);
		SubmitNodeCollector collector = new SubmitNodeCollector();
		renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
		return collector;
	}

	/** A particle's texture frames, as the game loads them from its particle definition. */
	public static SpriteSet sprites(String particle, int frames) {
		TextureAtlasSprite[] sprites = new TextureAtlasSprite[frames];
		// Sprites are named rustic:<particle>_0 to rustic:<particle>_<frames-1>.
		Arrays.setAll(sprites, i -> new TextureAtlasSprite(Identifier.fromNamespaceAndPath("rustic", particle + "_" + i)));
		return new SpriteSet() {
			@Override
			public TextureAtlasSprite get(int age, int lifetime) {
				// Maps age over lifetime onto the frames. For example, with 4 frames and lifetime
				// 20, age 10 gives 10*3/20 = frame 1 and age 20 gives frame 3. Math.max keeps a
				// lifetime of 0 from dividing by zero.
				return sprites[age * (frames - 1) / Math.max(1, lifetime)];
			}

			@Override
			public TextureAtlasSprite get(RandomSource random) {
				// Any frame, with equal chance.
				return sprites[random.nextInt(frames)];
			}

			@Override
			public TextureAtlasSprite first() {
				return sprites[0];
			}
		};
	}
}
