/*
 * Registers two simple particle types under the "rustic" namespace and offers a helper that spawns
 * alchemy smoke. The fields stay null until register runs, so spawnAlchemySmoke does nothing
 * before registration. It also returns unless world.field_9236 is true.
 */
package rustic.fabric.particle;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RusticParticles
{
    public static class_2400 ALCHEMY_SMOKE;
    public static class_2400 BEE_MOTE;

    private RusticParticles()
    {
    }

    public static void register()
    {
        // The registry returns the registered object, which is cast back to class_2400 for the
        // public fields.
        ALCHEMY_SMOKE = (class_2400) class_2378.method_10230(class_7923.field_41180,
                new class_2960("rustic", "alchemy_smoke"), FabricParticleTypes.simple());
        BEE_MOTE = (class_2400) class_2378.method_10230(class_7923.field_41180,
                new class_2960("rustic", "bee_mote"), FabricParticleTypes.simple());
    }

    public static void spawnAlchemySmoke(class_1937 world, int brewPhase, double x, double y, double z)
    {
        if (!world.field_9236 || ALCHEMY_SMOKE == null)
            return;
        // brewPhase travels as the first of the three values after the position, alongside 0.125
        // and 0.0.
        world.method_8406(ALCHEMY_SMOKE, x, y, z, brewPhase, 0.125D, 0.0D);
    }
}
