// Stand-in for the game's MouseButtonEvent: a mouse button pressed at a GUI position (button 0 is the left one).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
