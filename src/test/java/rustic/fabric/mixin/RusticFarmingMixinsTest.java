/*
 * Calls the farming mixin handlers directly on anonymous subclasses and reads their answer through
 * a CallbackInfoReturnable the helper appends: a Boolean when the handler cancels with its own
 * result, null when it leaves the game's check to run. The cactus test builds the ground and
 * neighbours in a live level one block at a time, so each later case also carries the blocks
 * placed before it.
 */
package rustic.fabric.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * Nothing applies mixins here, so each handler is called where Mixin injects it: the head of
 * CactusBlock.canSurvive, SugarCaneBlock.canSurvive and Chicken.isFood.
 */
class RusticFarmingMixinsTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/** The answer the handler gives in place of the game's own, or null when the game's own stands. */
	private static Boolean inject(Object mixin, String handler, Object... arguments) throws ReflectiveOperationException {
		// The callback starts at false; only its cancelled state tells whether the handler
		// answered, so an unanswered call returns null, not false.
		CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>(false);
		// The callback goes last, after the target method's own arguments, as the handlers take
		// it.
		Object[] withCallback = java.util.Arrays.copyOf(arguments, arguments.length + 1);
		withCallback[arguments.length] = cir;
		for (Method method : mixin.getClass().getSuperclass().getDeclaredMethods())
			if (method.getName().equals(handler)) {
				method.setAccessible(true);
				method.invoke(mixin, withCallback);
				return cir.isCancelled() ? cir.getReturnValue() : null;
			}
		throw new NoSuchMethodException(handler);
	}

	@Test
	void cactusAndSugarCaneStayOnFertileSoilButACactusBesideABlockDoesNot() throws ReflectiveOperationException {
		ServerLevel level = level();
		level.setBlockAndUpdate(POS.below(), block("fertile_soil").defaultBlockState());
		level.setBlockAndUpdate(POS, Blocks.CACTUS.defaultBlockState());
		assertTrue(inject(new CactusBlockMixin() {
		}, "rustic$fertileSoil", level.getBlockState(POS), level, POS));
		level.setBlockAndUpdate(POS, Blocks.SUGAR_CANE.defaultBlockState());
		assertTrue(inject(new SugarCaneBlockMixin() {
		}, "rustic$fertileSoil", level.getBlockState(POS), level, POS));

		level.setBlockAndUpdate(POS.east(), Blocks.STONE.defaultBlockState());
		// Fertile soil is still below, yet the cactus is refused because of the stone east of POS.
		assertFalse(inject(new CactusBlockMixin() {
		}, "rustic$fertileSoil", Blocks.CACTUS.defaultBlockState(), level, POS));
		level.setBlockAndUpdate(POS.below(), Blocks.SAND.defaultBlockState());
		assertNull(inject(new CactusBlockMixin() {
		}, "rustic$fertileSoil", Blocks.CACTUS.defaultBlockState(), level, POS), "on other ground the game decides");
	}

	@Test
	void tomatoAndChiliSeedsAreChickenFood() throws ReflectiveOperationException {
		var mixin = new ChickenEntityRusticSeedsMixin() {
		};
		assertTrue(inject(mixin, "rustic$breedingSeeds", stack("tomato_seeds", 1)));
		assertTrue(inject(mixin, "rustic$breedingSeeds", stack("chili_pepper_seeds", 1)));
		// Wheat seeds get null: the handler leaves vanilla chicken food to the game's own check.
		assertNull(inject(mixin, "rustic$breedingSeeds", new ItemStack(Items.WHEAT_SEEDS)));
	}
}
