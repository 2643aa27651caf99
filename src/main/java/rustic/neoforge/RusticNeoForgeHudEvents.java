/*
 * Client-only handlers draw the fullmetal overlay and armour HUD after the GUI is rendered. They
 * also replace the field-of-view modifier while the player has the fullmetal effect. The
 * annotation registers these static methods on the client bus without any manual registration.
 */
package rustic.neoforge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import rustic.common.client.RusticArmorHud;
import rustic.common.client.RusticFullmetalFov;
import rustic.common.client.RusticFullmetalOverlay;
import rustic.common.game.RusticEffects;

@EventBusSubscriber(modid = "rustic", value = Dist.CLIENT)
public final class RusticNeoForgeHudEvents
{
    private RusticNeoForgeHudEvents() {}

    @SubscribeEvent
    public static void afterGui(RenderGuiEvent.Post event)
    {
        RusticFullmetalOverlay.render(event.getGuiGraphics());
        // The extra armour and toughness rows come after the overlay, so they stay visible on it.
        RusticArmorHud.render(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void computeFov(ComputeFovModifierEvent event)
    {
        // Without the effect, the event keeps whatever modifier is already set.
        if (!event.getPlayer().hasEffect(RusticEffects.fullmetal())) return;
        event.setNewFovModifier(RusticFullmetalFov.modifier(event.getPlayer()));
    }
}
