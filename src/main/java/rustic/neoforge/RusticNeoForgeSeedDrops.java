package rustic.neoforge;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

import rustic.common.game.RusticSeedDrops;

@EventBusSubscriber(modid = "rustic")
public final class RusticNeoForgeSeedDrops {

    private RusticNeoForgeSeedDrops() {}

    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        // Only blocks broken on a server level count; client-side breaks never drop anything.
        // Vines may drop a grape stem and grass tomato or chili seeds, as the config says.
        if (event.getLevel() instanceof ServerLevel world) {
            RusticSeedDrops.afterBreak(world, event.getPlayer(), event.getPos(), event.getState());
        }
    }
}
