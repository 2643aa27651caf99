/*
 * Checks the particles that two Rustic blocks give off on the client: bee motes from a stocked
 * apiary and smoke puffs from a brewing condenser. Each test builds the block on a server level,
 * copies the chosen positions to a client level with sync, and lets the client run. It then reads
 * the AddedParticle entries the client recorded. A particle is rebuilt through its own Provider
 * from the first entry's type, position and velocity, then ticked by hand to check how it moves
 * and when it dies.
 */
package rustic.common.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rustic.RusticTestClient.*;
import static rustic.RusticTestGame.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientLevel.AddedParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import rustic.common.client.particle.RusticAlchemySmokeParticle;
import rustic.common.client.particle.RusticBeeParticle;
import rustic.common.game.RusticAlchemyCondenserBlockEntity;
import rustic.common.game.RusticAlchemySmokeContent;
import rustic.common.game.RusticApiaryBlockEntity;

/** The client level shows what is added to it with the provider the client registered for the type. */
class RusticParticlesTest {
	/**
	 * Shared origin for the apiary or condenser, with the player one block north facing south.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	@Test
	void beesCircleTheirApiaryByDayAndGoAtNight() {
		ServerLevel level = level();
		place(player(level, POS.north(), Direction.SOUTH), POS, "apiary");
		((RusticApiaryBlockEntity) level.getBlockEntity(POS)).setItem(0, stack("bee", 10));
		ClientLevel client = client(POS.north()).level;
		sync(level, client, POS);
		// Thirty display ticks at the apiary; the test only needs at least one mote among them.
		displayTicks(client, POS, 30);
		AddedParticle mote = client.particles.get(0);

		// The recorded type, position and velocity go back through the bee Provider with a
		// one-sprite set, so the particle starts where the client placed the mote.
		Particle bee = new RusticBeeParticle.Provider(sprites("bee_mote", 1)).createParticle((SimpleParticleType) mote.options(), client,
				mote.x(), mote.y(), mote.z(), mote.xd(), mote.yd(), mote.zd(), client.getRandom());
		for (int i = 0; i < 40; i++) {
			bee.tick();
			Vec3 at = bee.getPos();
			// Horizontal distance from the apiary's block centre at x + 0.5, z + 0.5; height is
			// left out, so vertical bobbing cannot fail the check.
			double radius = Math.hypot(at.x - (POS.getX() + 0.5), at.z - (POS.getZ() + 0.5));
			// On every one of the 40 ticks the bee must be alive and between 0.42 and 2.08 blocks
			// out; the message names the tick and radius that failed.
			assertTrue(bee.isAlive() && radius >= 0.42 && radius <= 2.08, "tick " + i + " radius " + radius);
		}
		// Day time 13000 must count as night: the very next tick has to kill the bee.
		client.setDayTime(13_000);
		bee.tick();
		assertFalse(bee.isAlive());
	}

	@Test
	void aBrewingCondenserPuffsSmokeOverEachRetortThatRisesForTenTicks() {
		ServerLevel level = level();
		ServerPlayer player = player(level, POS.north(), Direction.SOUTH);
		place(player, POS, "condenser");
		for (Direction side : new Direction[] { Direction.EAST, Direction.WEST }) {
			// The yaw is the opposite side's 2D data value times 90, so the player looks back
			// toward the condenser and the retort faces away; for the east side, WEST gives 1 and
			// a yaw of 90.
			player.setYRot(side.getOpposite().get2DDataValue() * 90F);
			place(player, POS.relative(side), "retort");
		}
		var condenser = (RusticAlchemyCondenserBlockEntity) level.getBlockEntity(POS);
		// A water bucket in the bottle slot plus one tick gives the condenser water before the
		// real bottle goes in.
		condenser.setItem(RusticAlchemyCondenserBlockEntity.BOTTLE, new ItemStack(Items.WATER_BUCKET));
		tick(level, 1);
		condenser.setItem(RusticAlchemyCondenserBlockEntity.BOTTLE, new ItemStack(Items.GLASS_BOTTLE));
		condenser.setItem(RusticAlchemyCondenserBlockEntity.FUEL, new ItemStack(Items.COAL));
		// Wind thistle and sugar are the basic speed recipe, so the condenser is really brewing
		// when the client looks.
		condenser.setItem(RusticAlchemyCondenserBlockEntity.INGREDIENT_A, stack("wind_thistle", 1));
		condenser.setItem(RusticAlchemyCondenserBlockEntity.INGREDIENT_A + 1, new ItemStack(Items.SUGAR));
		tick(level, 2);
		ClientLevel client = client(POS.north()).level;
		// Both condenser halves and both retorts are copied, so the client sees the complete
		// machine.
		sync(level, client, POS, POS.above(), POS.east(), POS.west());
		tick(client, 3);
		// After three client ticks there must be exactly one puff per retort.
		assertEquals(2, client.particles.size());
		for (AddedParticle puff : client.particles) {
			assertEquals(RusticAlchemySmokeContent.type(), puff.options());
			// Each puff sits exactly one block east or west of the condenser centre, over a
			// retort.
			assertEquals(1.0, Math.abs(puff.x() - (POS.getX() + 0.5)), 1e-9, "over a retort");
		}

		AddedParticle puff = client.particles.get(0);
		// The smoke is rebuilt from the first puff with an eight-sprite set.
		Particle smoke = new RusticAlchemySmokeParticle.Provider(sprites("alchemy_smoke", 8)).createParticle(RusticAlchemySmokeContent.type(),
				client, puff.x(), puff.y(), puff.z(), puff.xd(), puff.yd(), puff.zd(), client.getRandom());
		for (int i = 0; i < 10; i++)
			smoke.tick();
		// After ten ticks the smoke is still alive and has risen more than half a block from where
		// it spawned.
		assertTrue(smoke.isAlive() && smoke.getPos().y > puff.y() + 0.5);
		smoke.tick();
		// The eleventh tick kills it, so its life is exactly ten ticks.
		assertFalse(smoke.isAlive());
	}
}
