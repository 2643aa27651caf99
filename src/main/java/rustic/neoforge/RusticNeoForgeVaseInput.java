/*
 * Client-only input hooks. Shift-scrolling with a vase in the main hand becomes a series of
 * one-step scroll packets. An attack key press while the fire power effect is active sends a
 * fire-attack packet. The fullmetal effect rewrites every movement-input update, so the player can
 * neither jump nor move.
 */
package rustic.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.ClientInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import rustic.common.game.RusticEffects;
import rustic.common.game.RusticFireAttackPayload;
import rustic.common.game.RusticVaseItem;
import rustic.common.game.RusticVaseScrollPayload;

@EventBusSubscriber(modid = "rustic", value = Dist.CLIENT)
public final class RusticNeoForgeVaseInput {

    private RusticNeoForgeVaseInput() {}

    @SubscribeEvent
    public static void scroll(InputEvent.MouseScrollingEvent event) {
        Minecraft client = Minecraft.getInstance();
        // The scroll is left alone when there is no scroll delta, no player, or an open screen. It
        // is also left alone when the player is not sneaking or the main hand holds anything other
        // than a vase.
        if (event.getScrollDeltaY() == 0.0
            || client.player == null
            || client.screen != null
            || !client.player.isShiftKeyDown()
            || !(client.player.getMainHandItem().getItem() instanceof RusticVaseItem)) {
            return;
        }
        // One single-step packet per scroll notch, capped at 8
        int steps = Math.min(8, Math.max(1, (int) Math.ceil(Math.abs(event.getScrollDeltaY()))));
        for (int i = 0; i < steps; i++) {
            ClientPacketDistributor.sendToServer(new RusticVaseScrollPayload(event.getScrollDeltaY() > 0.0 ? 1 : -1));
        }
        // Cancelling stops the scroll from also getting its normal handling.
        event.setCanceled(true);
    }

    /**
     * The attack key with fire power and not sneaking asks the server for a fireball, as the Fabric
     * client does at the start of an attack.
     */
    @SubscribeEvent
    public static void attack(InputEvent.InteractionKeyMappingTriggered event) {
        var player = Minecraft.getInstance().player;
        // The event is not cancelled, so the normal attack still happens alongside the packet.
        if (event.isAttack() && player != null && !player.isShiftKeyDown() && player.hasEffect(RusticEffects.firePower())) {
            ClientPacketDistributor.sendToServer(new RusticFireAttackPayload());
        }
    }

    @SubscribeEvent
    public static void movementInput(MovementInputUpdateEvent event) {
        // Without fullmetal, the input is left exactly as computed.
        if (!event.getEntity().hasEffect(RusticEffects.fullmetal())) return;
        ClientInput input = event.getInput();
        Input keys = input.keyPresses;
        // A new Input is built with the same key flags except jump, which is forced to false, so
        // jumping is blocked.
        input.keyPresses = new Input(keys.forward(), keys.backward(), keys.left(), keys.right(), false, keys.shift(), keys.sprint());
        // Zeroing the move vector stops walking even though the direction key flags stay set.
        input.moveVector = Vec2.ZERO;
    }
}
