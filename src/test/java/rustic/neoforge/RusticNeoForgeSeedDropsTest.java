package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

class RusticNeoForgeSeedDropsTest {
	/**
	 * The handler gets its item from RusticNeoForge.grapeSeedItem(), and RusticNeoForge is not in the
	 * build until the client stand-ins are; so the handler's own source is compiled here beside a
	 * RusticNeoForge whose grapeSeedItem() hands out the registered rustic:grape_stem, as the real one does.
	 */
	private static Class<?> seedDrops(Path out) throws Exception {
		Path source = out.resolve("RusticNeoForge.java");
		Files.writeString(source, "package rustic.neoforge; public final class RusticNeoForge { public static net.minecraft.world.item.Item"
				+ " grapeSeedItem() { return net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue("
				+ "net.minecraft.resources.Identifier.fromNamespaceAndPath(\"rustic\", \"grape_stem\")); } }");
		String classPath = Path.of(NeoForge.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.toString(), "-cp", classPath,
				source.toString(), "src/main/java/rustic/neoforge/RusticNeoForgeSeedDrops.java".replace('/', File.separatorChar)));
		return new URLClassLoader(new URL[] { out.toUri().toURL() }, RusticNeoForgeSeedDropsTest.class.getClassLoader())
				.loadClass("rustic.neoforge.RusticNeoForgeSeedDrops");
	}

	@Test
	void aboutOneBrokenVineInTenDropsAGrapeStem(@TempDir Path out) throws Exception {
		NeoForge.EVENT_BUS.register(seedDrops(out));
		ServerLevel level = level();
		BlockPos pos = new BlockPos(0, 64, 0);
		for (int i = 0; i < 200; i++)
			NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, Blocks.VINE.defaultBlockState()));
		long stems = level.getEntities().stream().filter(entity -> ((ItemEntity) entity).getItem().is(item("grape_stem"))).count();
		assertEquals(level.getEntities().size(), stems);
		assertTrue(stems >= 10 && stems <= 30, "grape stems " + stems);

		for (int i = 0; i < 200; i++)
			NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, Blocks.SHORT_GRASS.defaultBlockState()));
		assertEquals(stems, level.getEntities().size());
	}
}
