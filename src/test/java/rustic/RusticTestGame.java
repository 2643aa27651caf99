package rustic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Boots the mod once through a loader's launcher, and plays in the stand-in world as a player
 * would.
 */
public final class RusticTestGame {
	/**
	 * Read and written only inside the synchronized boot().
	 */
	private static boolean booted;
	private static final ByteArrayOutputStream BOOT_LOG = new ByteArrayOutputStream();

	private RusticTestGame() {
	}

	/**
	 * Starts the mod once through the Fabric launcher, its config folder under target/; or, when
	 * the system property rustic.start is "neoforge", through the NeoForge launcher, in a fresh game
	 * folder (the working folder).
	 */
	public static synchronized void boot() {
		// The flag is set before the launch. A failed start is therefore never retried, and a
		// reentrant boot() on the same thread during the launch returns at once.
		if (booted)
			return;
		booted = true;
		// What the mod logs while it starts is kept for bootLog(), and still printed.
		PrintStream err = System.err;
		// Every byte goes to the real stderr and to BOOT_LOG. The stream flushes automatically.
		System.setErr(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				err.write(b);
				BOOT_LOG.write(b);
			}

			@Override
			public void write(byte[] bytes, int off, int len) {
				err.write(bytes, off, len);
				BOOT_LOG.write(bytes, off, len);
			}
		}, true, StandardCharsets.UTF_8));
		try {
			if ("neoforge".equals(System.getProperty("rustic.start"))) {
				// The old config file is deleted so each NeoForge start begins from the mod's
				// defaults, not a file left by an earlier run.
				java.nio.file.Files.deleteIfExists(java.nio.file.Path.of("config", "rustic-common.toml"));
				net.neoforged.fml.loading.Launcher.main(new String[0]);
				// Skips the Fabric start. The finally block still restores stderr.
				return;
			}
			// Keeps the Fabric config out of the working folder.
			System.setProperty("fabric.configDir", "target/test-config");
			Launcher.main(new String[0]);
		} catch (Exception ex) {
			// Checked launch failures surface as unchecked. Because booted stays true, later calls
			// then return without a started mod.
			throw new IllegalStateException(ex);
		} finally {
			// Only output written during the launch lands in BOOT_LOG.
			System.setErr(err);
		}
	}

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("rustic", path);
	}

	public static Block block(String id) {
		boot();
		return BuiltInRegistries.BLOCK.getValue(id(id));
	}

	public static Item item(String id) {
		boot();
		return BuiltInRegistries.ITEM.getValue(id(id));
	}

	public static ItemStack stack(String id, int count) {
		return new ItemStack(item(id), count);
	}

	/** A fresh server level with the mod booted. */
	public static ServerLevel level() {
		boot();
		return new ServerLevel(1L);
	}

	/** A survival player standing at the centre of the given block, facing the given direction. */
	public static ServerPlayer player(ServerLevel level, BlockPos at, Direction facing) {
		ServerPlayer player = new ServerPlayer(level);
		// Feet rest on the block's bottom face at its horizontal centre.
		player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
		// Yaw is the 2D data value times 90. For example, SOUTH 0 gives 0 degrees and EAST 3 gives
		// 270, matching the game's yaw for those directions.
		player.setYRot(facing.get2DDataValue() * 90F);
		return player;
	}

	/** The player holds the stack in the main hand. */
	public static ServerPlayer holding(ServerPlayer player, ItemStack stack) {
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return player;
	}

	/** Right-clicks the top face of the block with the main hand. */
	public static InteractionResult use(ServerPlayer player, BlockPos pos) {
		return use(player, pos, Direction.UP);
	}

	public static InteractionResult use(ServerPlayer player, BlockPos pos, Direction face) {
		// The hit is at the block's centre on the given face and is not marked as inside the
		// block.
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
		return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
	}

	/** Places the held block item against the top of the block below. */
	public static InteractionResult place(ServerPlayer player, BlockPos pos, String itemId) {
		return place(player, pos, stack(itemId, 1));
	}

	/** Places the stack on stone put under the position. */
	public static InteractionResult place(ServerPlayer player, BlockPos pos, ItemStack stack) {
		// Whatever was under the position becomes stone, so the placed block always has a full
		// support.
		player.level().setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
		holding(player, stack);
		// Clicking the top face of the block below puts the item at the position itself.
		return use(player, pos.below(), Direction.UP);
	}

	public static void tick(ServerLevel level, int ticks) {
		for (int i = 0; i < ticks; i++)
			level.tick();
	}

	private static Feature<?> feature(String id) {
		boot();
		return BuiltInRegistries.FEATURE.getValue(id(id));
	}

	/** Places the feature as world generation does, at the origin. */
	@SuppressWarnings("unchecked")
	public static boolean generate(ServerLevel level, String featureId, BlockPos origin) {
		// The unchecked cast assumes the feature takes no configuration.
		var feature = (Feature<NoneFeatureConfiguration>) feature(featureId);
		return feature.place(new FeaturePlaceContext<>(level, level.getRandom(), origin, NoneFeatureConfiguration.INSTANCE));
	}

	/** Puts the level's biome in the given rustic: biome tags, as tag files would. */
	public static void biomeTags(ServerLevel level, String... tags) {
		// Assumes the biome holder is a registry reference. bindTags replaces any tags bound
		// before.
		var holder = (Holder.Reference<Biome>) level.getBiome(BlockPos.ZERO);
		holder.bindTags(java.util.Arrays.stream(tags).map(tag -> TagKey.create(Registries.BIOME, id(tag))).toList());
	}

	/** Random ticks the block at the position n times, as the game's random ticks would. */
	public static void randomTicks(ServerLevel level, BlockPos pos, int n) {
		for (int i = 0; i < n; i++)
			level.getBlockState(pos).randomTick(level, pos, level.getRandom());
	}

	/** Uses bone meal on the block the way the bone meal item does; false when the block takes none. */
	public static boolean boneMeal(ServerLevel level, BlockPos pos) {
		var state = level.getBlockState(pos);
		if (!(state.getBlock() instanceof BonemealableBlock growable) || !growable.isValidBonemealTarget(level, pos, state))
			return false;
		// A failed growth roll still counts as bone meal taken, so true is returned either way.
		if (growable.isBonemealSuccess(level, level.getRandom(), pos, state))
			growable.performBonemeal(level, level.getRandom(), pos, state);
		return true;
	}

	/** Right-clicks the air with the held item, then keeps it in use until it is eaten or drunk. */
	public static InteractionResult useHeld(ServerPlayer player) {
		InteractionResult result = player.gameMode.useItem(player, player.level(), player.getMainHandItem(),
				InteractionHand.MAIN_HAND);
		// Each player tick advances the use by one tick until it finishes.
		while (player.isUsingItem())
			player.tick();
		return result;
	}

	/** The mod's event bus under the NeoForge start, on which a test posts mod-bus events where the game would. */
	public static net.neoforged.bus.api.IEventBus modBus() {
		boot();
		return net.neoforged.fml.ModList.get().getModContainerById("rustic").orElseThrow().getEventBus();
	}

	/** A JSON data file the mod ships, as the game reads it from the classpath. */
	public static com.google.gson.JsonObject dataFile(String path) {
		// A path missing from the classpath gives a null stream, and building the reader then
		// throws NullPointerException.
		try (var reader = new java.io.InputStreamReader(RusticTestGame.class.getClassLoader().getResourceAsStream(path),
				StandardCharsets.UTF_8)) {
			return com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
		} catch (java.io.IOException ex) {
			throw new java.io.UncheckedIOException(ex);
		}
	}

	/** What the mod logged while it started. */
	public static String bootLog() {
		boot();
		return BOOT_LOG.toString(StandardCharsets.UTF_8);
	}

	/**
	 * One class loader per mod name for the whole run, so each second game starts only once.
	 */
	private static final Map<String, ClassLoader> OTHER_GAMES = new HashMap<>();

	/**
	 * Runs a static method of a test class in a second game, started apart from this one (its own class loader, so
	 * its own registries and loader state) with another mod present: the stand-in mod's fabric.mod.json in
	 * src/test/resources/mods/<mod>/ comes first on that game's classpath, so that mod starts before this one.
	 */
	public static synchronized void inGameWith(String mod, Class<?> test, String method) throws Throwable {
		// The loader loads the test class again, so its statics and the game's registries are
		// separate from this game's.
		ClassLoader game = OTHER_GAMES.computeIfAbsent(mod, RusticTestGame::gameWith);
		// The method must be declared on the class itself, take no parameters, and be static,
		// because it is invoked with a null receiver.
		Method run = game.loadClass(test.getName()).getDeclaredMethod(method);
		run.setAccessible(true);
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		// Code that looks up resources through the thread's context loader sees the second game's
		// classpath until the finally block restores it.
		Thread.currentThread().setContextClassLoader(game);
		try {
			run.invoke(null);
		} catch (InvocationTargetException ex) {
			// Unwraps the exception so the test reports the original assertion or error.
			throw ex.getCause();
		} finally {
			Thread.currentThread().setContextClassLoader(context);
		}
	}

	private static ClassLoader gameWith(String mod) {
		List<URL> classpath = new ArrayList<>();
		// The mod's folder goes first, so its resources are found before those of the shared
		// classpath.
		classpath.add(RusticTestGame.class.getResource("/mods/" + mod + "/"));
		try {
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
				classpath.add(Path.of(entry).toUri().toURL());
		} catch (MalformedURLException ex) {
			throw new IllegalStateException(ex);
		}
		// With the platform loader as parent, game and mod classes come from this list rather than
		// from the first game's loader.
		return new URLClassLoader(classpath.toArray(URL[]::new), ClassLoader.getPlatformClassLoader());
	}
}
