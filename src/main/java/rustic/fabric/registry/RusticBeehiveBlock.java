/*
 * A facing block that can stay only directly below a block whose type is class_2397. During the
 * first half of each 24000-tick cycle, its random display tick may spawn a particle mote that
 * drifts toward the hive and may play a buzz sound, unless method_8520 reports true for the
 * position above. When the block above changes and the support check fails, the block turns into
 * the default state of class_2246.field_10124.
 */
package rustic.fabric.registry;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2397;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import rustic.fabric.particle.RusticParticles;

public final class RusticBeehiveBlock extends class_2383 {

    public static final class_2753 FACING = class_2741.field_12481;
    /**
     * Coordinates are in sixteenths of a block: a full-height box inset by 2 on each horizontal
     * side, 12 by 16 by 12.
     */
    private static final class_265 SHAPE = class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);

    public RusticBeehiveBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Stores the opposite (method_10153) of the direction that the placement context reports.
        return this.method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        super.method_9496(state, world, pos, random);
        // The parent tick runs first; the mote and buzz effects are skipped at night and whenever
        // method_8520 is true above the hive.
        if (!isBeeDaytime(world) || world.method_8520(pos.method_10084())) {
            return;
        }
        // A 1-in-3 mote chance, rolled independently of maybeBuzz's 1-in-4 chance, so one call can
        // produce both effects.
        if (random.method_43048(3) == 0) {
            spawnBeeMote(world, pos, random);
        }
        maybeBuzz(world, pos, random);
    }

    static boolean isBeeDaytime(class_1937 world) {
        // floorMod keeps negative times inside 0..23999; 25000 gives 1000, which is daytime, and
        // -1000 gives 23000, which is not.
        long time = Math.floorMod(world.method_8532(), 24000L);
        return time < 12000L;
    }

    static void spawnBeeMote(class_1937 world, class_2338 pos, class_5819 random) {
        // Skips quietly if the particle type has not been assigned yet.
        if (RusticParticles.BEE_MOTE == null) {
            return;
        }
        double angle = random.method_43058() * Math.PI * 2.0;
        // The spawn point lies on a horizontal circle of radius 0.5 to 2.0 around the block
        // center, and the velocity arguments are center minus spawn, so the mote heads back to the
        // hive; angle 0 with radius 1 spawns at centerX+1 with an x velocity of -1.
        double radius = 0.5 + random.method_43058() * 1.5;
        double centerX = pos.method_10263() + 0.5;
        double centerY = pos.method_10264() + 0.78 + random.method_43058() * 0.1;
        double centerZ = pos.method_10260() + 0.5;
        double x = centerX + Math.cos(angle) * radius;
        // Adds vertical jitter of up to ±0.08 around centerY, which itself is 0.78 to 0.88 above
        // the block base.
        double y = centerY + (random.method_43058() - 0.5) * 0.16;
        double z = centerZ + Math.sin(angle) * radius;
        world.method_8406(RusticParticles.BEE_MOTE, x, y, z, centerX - x, centerY - y, centerZ - z);
    }

    static void maybeBuzz(class_1937 world, class_2338 pos, class_5819 random) {
        if (random.method_43048(4) != 0) {
            return;
        }
        // Volume falls between 0.10 and 0.22 and pitch between 0.88 and 1.12.
        float volume = 0.1F + random.method_43057() * 0.12F;
        float pitch = 0.88F + random.method_43057() * 0.24F;
        world.method_8486(
                pos.method_10263() + 0.5,
                pos.method_10264() + 0.75,
                pos.method_10260() + 0.5,
                class_3417.field_20605,
                class_3419.field_15245,
                volume,
                pitch,
                false);
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // Only the block directly above is checked.
        return world.method_8320(pos.method_10084()).method_26204() instanceof class_2397;
    }

    @Override
    public class_2680 method_9559(
            class_2680 state,
            class_2350 direction,
            class_2680 neighborState,
            class_1936 world,
            class_2338 pos,
            class_2338 neighborPos) {
        // Only updates from direction field_11036 run the support check again; updates from other
        // sides go to the parent unchanged.
        if (direction == class_2350.field_11036 && !method_9558(state, world, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
}
