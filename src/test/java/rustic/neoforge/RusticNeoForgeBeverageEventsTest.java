/*
 * Posts NeoForge events straight onto NeoForge.EVENT_BUS and checks how the mod's beverage and
 * effect listeners change or cancel them: drinks that sober or cure, magic damage, death,
 * sleeping, mounting, jumping, falling and bottling honey. Each test reads its outcome from the
 * posted event (canceled state, new damage, sleep problem) or from the player and level
 * afterwards.
 */
package rustic.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestGame.*;

import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import rustic.common.game.RusticChairSeatEntity;
import rustic.common.game.RusticEffects;
import rustic.common.game.RusticSeats;

/** Through the NeoForge start, which has registered the game-event listeners on NeoForge.EVENT_BUS. */
@Tag("neoforge")
class RusticNeoForgeBeverageEventsTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	private static ItemStack potion(net.minecraft.core.Holder<net.minecraft.world.item.alchemy.Potion> potion) {
		// Builds a plain potion stack whose potion contents name the given potion, so water and
		// poison differ only in that component.
		ItemStack stack = new ItemStack(Items.POTION);
		stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
		return stack;
	}

	@Test
	void finishingAWaterBottleSobersUpButOtherPotionsDoNot() {
		ServerPlayer player = player(level(), POS, Direction.NORTH);
		player.addEffect(new MobEffectInstance(RusticEffects.tipsy(), 6000, 1));
		NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, potion(Potions.POISON)));
		// A poison potion leaves tipsy exactly as given: duration 6000 and amplifier 1.
		assertEquals(new MobEffectInstance(RusticEffects.tipsy(), 6000, 1), player.getEffect(RusticEffects.tipsy()));

		NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, potion(Potions.WATER)));
		MobEffectInstance left = player.getEffect(RusticEffects.tipsy());
		// After water either the amplifier has fallen to 0 or at least 200 ticks are gone from the
		// 6000, so both ways of sobering pass.
		assertTrue(left.getAmplifier() == 0 || left.getDuration() <= 5800, "tipsy " + left);
	}

	@Test
	void milkCuresAllButStrongTipsyAndItsSickness() {
		ServerPlayer player = player(level(), POS, Direction.NORTH);
		player.addEffect(new MobEffectInstance(RusticEffects.tipsy(), 6000, 2));
		player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 400));
		player.addEffect(new MobEffectInstance(MobEffects.SPEED, 400));
		holding(player, new ItemStack(Items.MILK_BUCKET));
		// The milk is put in use first, as it is when the game's cure runs.
		player.startUsingItem(InteractionHand.MAIN_HAND);
		// Where the game's milk cure runs: each effect is offered for removal while the milk is in use.
		for (MobEffectInstance effect : List.copyOf(player.getActiveEffects()))
			if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(player, effect.getEffect())).isCanceled())
				player.removeEffect(effect.getEffect());
		assertTrue(player.hasEffect(RusticEffects.tipsy()));
		assertTrue(player.hasEffect(MobEffects.NAUSEA));
		assertFalse(player.hasEffect(MobEffects.SPEED));
	}

	@Test
	void magicResistanceHalvesTheMagicDamageLeftAfterArmour() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		player.addEffect(new MobEffectInstance(RusticEffects.magicResistance(), 600));
		var damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(player, level.damageSources().magic(), 6F));
		// The player wears no armour, so all 6 points remain after armour and the handler halves
		// them to 3.
		assertEquals(3F, damage.getNewDamage());
	}

	@Test
	void undyingCancelsThePlayersDeath() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		player.addEffect(new MobEffectInstance(RusticEffects.undying(), 600, 1));
		player.setHealth(0);
		assertTrue(NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, level.damageSources().generic())).isCanceled());
		// Canceling the death also leaves the player at 1 health; a player without undying dies
		// normally.
		assertEquals(1F, player.getHealth());

		ServerPlayer mortal = player(level, POS, Direction.NORTH);
		mortal.setHealth(0);
		assertFalse(NeoForge.EVENT_BUS.post(new LivingDeathEvent(mortal, level.damageSources().generic())).isCanceled());
	}

	@Test
	void fullmetalRefusesBedsAndLivingMountsCancelsJumpsAndLandsLikeAnAnvil() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS, Direction.NORTH);
		player.addEffect(new MobEffectInstance(RusticEffects.fullmetal(), 600));
		assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM,
				NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(player, null)).getProblem());

		ServerPlayer mount = player(level, POS.east(), Direction.NORTH);
		// Mounting a living entity (here another player) is canceled, while the mod's chair seat
		// entity may still be mounted.
		assertTrue(NeoForge.EVENT_BUS.post(new EntityMountEvent(player, mount, true)).isCanceled());
		assertFalse(NeoForge.EVENT_BUS.post(new EntityMountEvent(player, new RusticChairSeatEntity(RusticSeats.type(), level), true))
				.isCanceled());

		player.setDeltaMovement(new Vec3(0.2, 0.42, 0));
		NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
		// The jump keeps the horizontal 0.2 but its upward 0.42 is set to 0.
		assertEquals(new Vec3(0.2, 0, 0), player.getDeltaMovement());

		NeoForge.EVENT_BUS.post(new LivingFallEvent(player, 1.0));
		// A fall of 1 block plays the anvil landing sound and nothing else.
		assertEquals(List.of(SoundEvents.ANVIL_LAND), level.playedSounds);
		// The mount player has no fullmetal, so its sleep check reports no problem.
		assertNull(NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(mount, null)).getProblem());
	}

	@Test
	void aGlassBottleScoopsAHoneySourceButNotFlowingHoney() {
		ServerLevel level = level();
		ServerPlayer player = holding(player(level, POS, Direction.NORTH), new ItemStack(Items.GLASS_BOTTLE));
		// The player at POS faces north, so the honey goes on the block north of it.
		BlockPos honey = POS.north();
		level.setBlockAndUpdate(honey, block("honey").defaultBlockState().setValue(LiquidBlock.LEVEL, 1));
		// Where the game posts it: the player uses the held bottle on the block.
		assertFalse(rightClick(player, honey, Direction.NORTH));
		assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));

		level.setBlockAndUpdate(honey, block("honey").defaultBlockState());
		assertTrue(rightClick(player, honey, Direction.NORTH));
		assertTrue(level.getBlockState(honey).isAir());
		assertTrue(player.getMainHandItem().is(item("fluid_bottle_honey")));

		// The click passes through the fluid and lands on the block below it.
		holding(player, new ItemStack(Items.GLASS_BOTTLE));
		level.setBlockAndUpdate(honey.below(), Blocks.STONE.defaultBlockState());
		level.setBlockAndUpdate(honey, block("honey").defaultBlockState());
		assertTrue(rightClick(player, honey.below(), Direction.UP));
		assertTrue(level.getBlockState(honey).isAir());
		assertTrue(player.getMainHandItem().is(item("fluid_bottle_honey")));
	}

	/** Posts the right-click on the face of the block, and tells whether a handler took it. */
	private static boolean rightClick(ServerPlayer player, BlockPos pos, Direction face) {
		// A handler that scoops the honey cancels the event, so true here means the bottle was
		// used.
		return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos,
				new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false))).isCanceled();
	}
}
