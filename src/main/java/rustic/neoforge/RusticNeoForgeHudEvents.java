package rustic.neoforge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import rustic.common.client.RusticFullmetalOverlay;

/**
 * Client-only subscriber, so server code never loads the GUI classes.
 */
@EventBusSubscriber(modid = "rustic", value = Dist.CLIENT)
public final class RusticNeoForgeHudEvents
{
    private RusticNeoForgeHudEvents() {}

    /**
     * Post runs after the vanilla GUI is drawn, so the overlay is painted on top of it.
     */
    @SubscribeEvent
    public static void afterGui(RenderGuiEvent.Post event)
    {
        RusticFullmetalOverlay.render(event.getGuiGraphics());
    }
}
