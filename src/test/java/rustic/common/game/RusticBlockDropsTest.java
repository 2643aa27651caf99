/*
 * Breaks Rustic blocks as a survival or creative player and compares the item entities each break
 * adds. The broken helper takes the level's entity count, calls gameMode.destroyBlock, and reads
 * every entity added after it, so each check sees only its own drops. The cases cover the pickaxe
 * rule, two-part doors, grown herbs, a crop on a stake, creative breaking, and a liquid barrel
 * that keeps its contents as an item.
 */
package rustic.common.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class RusticBlockDropsTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/** Breaks the block as the player; what dropped, as "id xcount". */
	private static List<String> broken(ServerPlayer player, BlockPos pos) {
		// Depends on new entities being appended after the existing ones. Each added entity is
		// cast to ItemEntity, so the break must add item entities only.
		var entities = player.level().getEntities();
		int before = entities.size();
		player.gameMode.destroyBlock(pos);
		return entities.subList(before, entities.size()).stream().map(entity -> ((ItemEntity) entity).getItem())
				.map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + " x" + stack.getCount()).toList();
	}

	@Test
	void survivalBreaksGiveTheBlockOrTheSeedsBackOnce() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "planks_olive");
		assertEquals(List.of("planks_olive x1"), broken(player, POS));
		// Stone blocks need a pickaxe (the #minecraft:mineable/pickaxe tag) for their drops.
		place(player, POS, "slate_brick");
		assertEquals(List.of(), broken(player, POS));
		place(player, POS, "slate_brick");
		holding(player, new ItemStack(Items.IRON_PICKAXE));
		assertEquals(List.of("slate_brick x1"), broken(player, POS));
		place(player, POS, "cabinet_oak");
		assertEquals(List.of("cabinet_oak x1"), broken(player, POS));
		place(player, POS, "olive_door");
		// Breaking the upper door half yields a single door and removes the lower half as well.
		assertEquals(List.of("olive_door x1"), broken(player, POS.above()), "the upper half");
		assertTrue(level.getBlockState(POS).isAir());

		level.setBlockAndUpdate(POS.below(), Blocks.GRASS_BLOCK.defaultBlockState());
		// Using chamomile on the grass plants the herb at POS. AGE is forced to 3 before the
		// break, which gives back one chamomile.
		holding(player, stack("chamomile", 1));
		use(player, POS.below());
		level.setBlockAndUpdate(POS, level.getBlockState(POS).setValue(RusticHerbBlock.AGE, 3));
		assertEquals(List.of("chamomile x1"), broken(player, POS));

		level.setBlockAndUpdate(POS.below(), Blocks.FARMLAND.defaultBlockState());
		level.setBlockAndUpdate(POS, block("crop_stake").defaultBlockState());
		holding(player, stack("tomato_seeds", 1));
		// Tomato seeds used on the stake's north face turn it into tomato_crop. Breaking that
		// returns only the seeds and puts the bare stake back.
		use(player, POS, Direction.NORTH);
		assertTrue(level.getBlockState(POS).is(block("tomato_crop")));
		assertEquals(List.of("tomato_seeds x1"), broken(player, POS));
		assertTrue(level.getBlockState(POS).is(block("crop_stake")));
	}

	@Test
	void aCreativeBreakGivesNothing() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "iron_lattice");
		holding(player, new ItemStack(Blocks.OAK_LEAVES));
		use(player, POS);
		// The lattice carries oak leaves before the creative break, yet neither the lattice nor
		// the leaves drop.
		player.getAbilities().instabuild = true;
		assertEquals(List.of(), broken(player, POS));
		assertTrue(level.getBlockState(POS).isAir());
	}

	@Test
	void aBrokenLiquidBarrelPlacedAgainHoldsTheSameWine() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "liquid_barrel");
		for (int i = 0; i < 3; i++) {
			ItemStack bottle = stack("fluid_bottle_wine", 1);
			RusticFluidTransfers.quality(bottle, 0.6F);
			holding(player, bottle);
			use(player, POS);
		}
		player.gameMode.destroyBlock(POS);
		// This check takes the level's first entity as the barrel's drop. Placing it two blocks
		// east restores 3000 units of wine, 1000 per bottle, at quality 0.6.
		ItemStack dropped = ((ItemEntity) level.getEntities().get(0)).getItem();
		place(player, POS.east(2), dropped);
		var barrel = (RusticLiquidBarrelBlockEntity) level.getBlockEntity(POS.east(2));
		assertEquals("wine", barrel.fluid());
		assertEquals(3000, barrel.amount());
		assertEquals(0.6F, barrel.quality(), 1e-5);
	}
}
