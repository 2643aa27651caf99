/*
 * Wires a server receiver to the attack packet; on each request it checks the player and spawns a
 * fireball along their look direction. The handler moves the work to the server thread through
 * server.execute. fire then stops for sneaking players, for players without the effect, and for
 * players whose eye is in water. It also stops when the spawn point touches a block.
 */
package rustic.fabric.registry;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1674;
import net.minecraft.class_1677;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;

/** Server side of the fire power effect: shoots a fireball, an explosive one
 * at higher amplifiers, when the player requests it while the effect is active. */
public final class RusticFirePower {
    /** Client-to-server request to shoot. */
    public static final class_2960 ATTACK_PACKET = new class_2960("rustic", "fire_power_attack");

    private RusticFirePower() {
    }

    public static void registerServerReceiver() {
        // The packet payload is ignored; only the sending player matters.
        ServerPlayNetworking.registerGlobalReceiver(ATTACK_PACKET,
                (server, player, handler, buf, responseSender) -> server.execute(() -> fire(player)));
    }

    private static void fire(class_3222 player) {
        if (player.method_5715()) {
            return;
        }
        class_1293 effect = player.method_6112(RusticStatusEffects.FIRE_POWER);
        if (effect == null) {
            return;
        }
        // Checks the fluid at the eye's block position against the water tag.
        if (player.method_37908().method_8316(class_2338.method_49638(player.method_33571())).method_15767(class_3486.field_15517)) {
            return;
        }

        class_243 look = player.method_5828(1.0F);
        // Gaussian noise scaled by 0.005 jitters only the horizontal aim; the vertical component
        // is the look vector times 40.
        double spread = 0.005D;
        double vx = look.field_1352 * 40.0D + player.method_6051().method_43059() * spread;
        double vy = look.field_1351 * 40.0D;
        double vz = look.field_1350 * 40.0D + player.method_6051().method_43059() * spread;

        class_1297 projectile;
        // Amplifier 0 gives the small fireball. Amplifier 1 and up gives the explosive one, with
        // the amplifier passed as its explosion power.
        if (effect.method_5578() > 0) {
            projectile = new class_1674(player.method_37908(), player, vx, vy, vz, effect.method_5578());
        } else {
            projectile = new class_1677(player.method_37908(), player, vx, vy, vz);
        }

        // Spawn just in front of the player, inheriting their motion.
        class_243 spawn = player.method_33571().method_1019(look);
        projectile.method_5814(spawn.field_1352, spawn.field_1351, spawn.field_1350);
        class_243 inherited = player.method_18798();
        class_243 projectileMotion = projectile.method_18798();
        // The player's vertical motion is left out while they are on the ground.
        projectile.method_18800(projectileMotion.field_1352 + inherited.field_1352,
                projectileMotion.field_1351 + (player.method_24828() ? 0.0D : inherited.field_1351),
                projectileMotion.field_1350 + inherited.field_1350);

        // Aborts with no sound if the slightly enlarged hitbox touches any block collision, so no
        // fireball spawns inside a wall.
        if (player.method_37908().method_20812(projectile, projectile.method_5829().method_1014(0.001D)).iterator().hasNext()) {
            return;
        }

        // Pitch is 0.4 / (r * 0.4 + 1.2) with r in [0, 1): r = 0 gives about 0.33 and r = 0.5
        // about 0.29. Passing null as the excluded player lets the shooter hear the sound too.
        player.method_37908().method_43128(null, player.method_23317() + look.field_1352, player.method_23320() + look.field_1351, player.method_23321() + look.field_1350,
                class_3417.field_15013, class_3419.field_15254, 1.0F,
                0.4F / (player.method_6051().method_43057() * 0.4F + 1.2F));
        player.method_37908().method_8649(projectile);
    }
}
