// Stand-in for NeoForge's InputEvent: posted on NeoForge.EVENT_BUS for the player's mouse and key input; a cancelled one does not reach the game.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    /** Posted when the mouse wheel turns, before the game turns the hotbar with it. */
    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
        private final double scrollDeltaY;

        public MouseScrollingEvent(double scrollDeltaY) {
            this.scrollDeltaY = scrollDeltaY;
        }

        public double getScrollDeltaY() {
            return scrollDeltaY;
        }
    }

    /**
     * Posted when the attack (button 0), use (1) or pick-block (2) key is pressed in the world,
     * before the game acts on it.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final int button;

        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        /**
         * Only isAttack is given here. NeoForge also has isUseItem and isPickBlock.
         */
        public boolean isAttack() {
            return button == 0;
        }
    }
}
