package rustic.neoforge;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

@EventBusSubscriber(modid = "rustic")
public final class RusticNeoForgeSeedDrops {

    private RusticNeoForgeSeedDrops() {}

    @SubscribeEvent
    public static void afterVineBreak(BreakBlockEvent event) {
        // Only vines broken on a server level count; client-side breaks never drop anything.
        if (!(event.getLevel() instanceof ServerLevel world) || !event.getState().is(Blocks.VINE)) {
            return;
        }
        // A 1 in 10 chance per broken vine, on top of the vine's own drops.
        if (world.getRandom().nextInt(10) == 0) {
            Block.popResource(world, event.getPos(), new ItemStack(RusticNeoForge.grapeSeedItem()));
        }
    }
}
