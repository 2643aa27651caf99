/*
 * Posts NeoForge game events to the listeners registered at the mod's start and checks the oiling
 * features. Olive oil makes food feed more. Vanta oil on a weapon poisons whatever is hit, spends
 * part of its coat on each hit, and shows in the item's tooltip.
 */
package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rustic.RusticTestGame.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import rustic.common.game.RusticOilingContent;
import rustic.common.game.RusticVantaOil;

/** Through the NeoForge start, which has registered the game-event listeners on NeoForge.EVENT_BUS. */
@Tag("neoforge")
class RusticNeoForgeOilingEventsTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	private static ItemStack coatedSword() {
		ItemStack sword = new ItemStack(Items.IRON_SWORD);
		// A 900-tick poison coat, of which each hit in the tests below spends 300 ticks.
		RusticVantaOil.set(sword, new MobEffectInstance(MobEffects.POISON, 900));
		return sword;
	}

	@Test
	void oiledBreadFeedsTwoMoreThanItsOwnFive() {
		ServerPlayer player = player(level(), POS, Direction.NORTH);
		player.getFoodData().setFoodLevel(10);
		// Builds the oiled bread through the olive oiling recipe, from a two-by-one grid of an
		// olive oil bottle and bread.
		ItemStack bread = RusticOilingContent.olive().codec().decode(Map.of())
				.assemble(CraftingInput.of(2, 1, List.of(stack("fluid_bottle_olive_oil", 1), new ItemStack(Items.BREAD))));
		holding(player, bread);
		// Copied before eating because using the held stack consumes it, and the Finish event
		// needs the stack as it was.
		ItemStack eaten = bread.copy();
		useHeld(player);
		// Where the game posts it: the use has finished, with a copy of the stack as it was.
		NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, eaten));
		// The player starts at 10, gains 5 from the bread itself and 2 more from the oil, for 17.
		assertEquals(17, player.getFoodData().getFoodLevel());
	}

	@Test
	void aCoatedSwordPoisonsWhatThePlayerHits() {
		ServerLevel level = level();
		ServerPlayer player = holding(player(level, POS, Direction.NORTH), coatedSword());
		ServerPlayer target = player(level, POS.north(), Direction.SOUTH);
		NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
		// A hit passes 300 ticks of poison to the target and leaves 900 − 300 = 600 ticks on the
		// sword.
		assertEquals(300, target.getEffect(MobEffects.POISON).getDuration());
		assertEquals(600, RusticVantaOil.effect(player.getMainHandItem()).getDuration());
	}

	@Test
	void theTooltipOfACoatedSwordNamesTheCoatAndItsHits() {
		List<Component> lines = new ArrayList<>();
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(coatedSword(), null, lines));
		// The hit count of 3 matches a 900-tick coat at 300 ticks per hit.
		assertEquals(List.of("tooltip.rustic.vanta_oil", "tooltip.rustic.vanta_weapon_effect[effect.minecraft.poison, 1]",
				"tooltip.rustic.vanta_weapon_hits[3]"), lines.stream().map(Component::getString).toList());
	}
}
