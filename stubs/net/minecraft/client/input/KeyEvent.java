// Stand-in for the game's KeyEvent: a key press (256 is Escape).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
