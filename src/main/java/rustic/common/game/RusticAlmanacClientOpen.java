package rustic.common.game;

import net.minecraft.client.Minecraft;

import rustic.common.client.RusticAlmanacScreen;

/**
 * Client-only helper that opens the almanac screen.
 */
final class RusticAlmanacClientOpen {
    private RusticAlmanacClientOpen() {
    }

    static void open() {
        // Touches client classes, so only call this on the client side.
        Minecraft.getInstance().setScreen(new RusticAlmanacScreen());
    }
}
